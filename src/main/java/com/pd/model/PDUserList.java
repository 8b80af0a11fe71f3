/*
 * List model whose createItemModel supplies an empty PDUser per item.
 */
package com.pd.model;

import org.vwork.model.AVListModel;

public class PDUserList extends AVListModel<PDUser>{

	@Override
	protected PDUser createItemModel() {
		return new PDUser();
	}
}
