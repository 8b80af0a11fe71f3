/*
 * Entry activity that only sets PDGlobal's shared app-running flag after standard creation.
 */
package com.pd.parent.core;

import android.os.Bundle;

import org.vwork.mobile.ui.AVActivity;

/**
 * 程序入口
 */
public class PDFirstActivity extends AVActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PDGlobal.startAppRunning();
	}

}
