/*
 * Lists topic types; createItemModel gives each element a new PDTopicType.
 */
package com.pd.model;

import org.vwork.model.AVListModel;

//分类
public class PDTopicTypeList extends AVListModel<PDTopicType> {

	@Override
	protected PDTopicType createItemModel() {
		return new PDTopicType();
	}
}
