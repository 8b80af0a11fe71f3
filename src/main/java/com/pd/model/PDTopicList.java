/*
 * Lists topics, with createItemModel supplying a fresh PDTopic for each element.
 */
package com.pd.model;

import org.vwork.model.AVListModel;

public class PDTopicList extends AVListModel<PDTopic> {

	@Override
	protected PDTopic createItemModel() {
		return new PDTopic();
	}
}
