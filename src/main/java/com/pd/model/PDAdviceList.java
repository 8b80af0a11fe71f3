/*
 * List model whose items are created as empty PDAdvice instances.
 */
package com.pd.model;

import org.vwork.model.AVListModel;

public class PDAdviceList extends AVListModel<PDAdvice> {

	@Override
	protected PDAdvice createItemModel() {
		return new PDAdvice();
	}

}
