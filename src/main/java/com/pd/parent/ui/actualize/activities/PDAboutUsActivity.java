package com.pd.parent.ui.actualize.activities;

import com.pd.parent.ui.display.activities.APDAboutUsActivity;

/** 关于我们
 *
 */
public class PDAboutUsActivity extends APDAboutUsActivity {

}
