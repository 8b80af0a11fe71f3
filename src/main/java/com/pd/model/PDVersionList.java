/*
 * List model whose createItemModel supplies an empty PDVersion per item.
 */
package com.pd.model;

import org.vwork.model.AVListModel;

public class PDVersionList extends AVListModel<PDVersion>{

	@Override
	protected PDVersion createItemModel() {
		return new PDVersion();
	}
}
