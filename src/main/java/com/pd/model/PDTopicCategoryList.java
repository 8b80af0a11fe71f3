/*
 * Lists topic categories; createItemModel gives each new element as a PDTopicCategory.
 */
package com.pd.model;

import org.vwork.model.AVListModel;

//版块
public class PDTopicCategoryList extends AVListModel<PDTopicCategory> {

	@Override
	protected PDTopicCategory createItemModel() {
		return new PDTopicCategory();
	}
}
