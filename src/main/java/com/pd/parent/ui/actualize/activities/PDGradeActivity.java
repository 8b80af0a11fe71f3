package com.pd.parent.ui.actualize.activities;

import com.pd.parent.ui.display.activities.APDGradeActivity;

/** 年级选择界面
 */
public class PDGradeActivity extends APDGradeActivity {
	
}
