/*
 * List of PDPower; createItemModel supplies an empty instance per element.
 */
package com.pd.model;

import org.vwork.model.AVListModel;

public class PDPowerList extends AVListModel<PDPower> {

	@Override
	protected PDPower createItemModel(){
		return new PDPower();
	}

}
