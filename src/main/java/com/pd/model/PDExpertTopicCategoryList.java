/*
 * List of PDExpertTopicCategory; createItemModel supplies an empty instance per element.
 */
package com.pd.model;

import org.vwork.model.AVListModel;

public class PDExpertTopicCategoryList extends AVListModel<PDExpertTopicCategory> {

	@Override
	protected PDExpertTopicCategory createItemModel(){
		return new PDExpertTopicCategory();
	}

}
