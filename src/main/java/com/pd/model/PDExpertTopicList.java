/*
 * List of PDExpertTopic; createItemModel supplies an empty instance per element.
 */
package com.pd.model;

import org.vwork.model.AVListModel;

public class PDExpertTopicList extends AVListModel<PDExpertTopic> {

	@Override
	protected PDExpertTopic createItemModel(){
		return new PDExpertTopic();
	}

}
