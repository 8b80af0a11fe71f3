/*
 * List of PDSecurityCode; createItemModel supplies an empty instance per element.
 */
package com.pd.model;

import org.vwork.model.AVListModel;

public class PDSecurityCodeList extends AVListModel<PDSecurityCode> {

	@Override
	protected PDSecurityCode createItemModel(){
		return new PDSecurityCode();
	}

}
