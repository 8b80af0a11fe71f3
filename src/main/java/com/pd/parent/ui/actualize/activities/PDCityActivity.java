package com.pd.parent.ui.actualize.activities;

import com.pd.parent.ui.display.activities.APDCityActivity;

/**
 * 城市列表
 *
 */
public class PDCityActivity extends APDCityActivity {

}
