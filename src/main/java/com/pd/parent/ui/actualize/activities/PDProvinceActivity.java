/*
 * First step of area selection: it turns the tapped row into a PDUserArea with the province name
 * and index, and passes it to the city screen.
 */
package com.pd.parent.ui.actualize.activities;

import android.content.Intent;

import com.pd.parent.core.PDUserArea;
import com.pd.parent.ui.display.activities.APDProvinceActivity;

import org.vwork.utils.base.VParams;

/**
 * 省份
 */
public class PDProvinceActivity extends APDProvinceActivity {

	@Override
	public void onListViewItemClick(int position) {
		PDUserArea userArea = new PDUserArea();
		// The index is kept with the name, and the position must be a valid index into
		// mProvinceArray.
		userArea.setProvince(mProvinceArray[position]);
		userArea.setProvincePosition(position);
		VParams data = this.createTransmitData(PDCityActivity.KEY_USER_AREA, userArea);
		Intent city = this.createIntent(PDCityActivity.class, data);
		startActivity(city);
	}

}
