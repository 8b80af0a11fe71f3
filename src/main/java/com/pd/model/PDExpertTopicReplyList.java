/*
 * List of PDExpertTopicReply, used for a reply's nested replies; createItemModel supplies empty
 * elements.
 */
package com.pd.model;

import org.vwork.model.AVListModel;

public class PDExpertTopicReplyList extends AVListModel<PDExpertTopicReply> {

	@Override
	protected PDExpertTopicReply createItemModel(){
		return new PDExpertTopicReply();
	}

}
