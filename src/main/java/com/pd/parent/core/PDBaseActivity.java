package com.pd.parent.core;

import org.vwork.mobile.ui.AVActivity;

/**
 * 除闪屏外所有页面的基类；onLoadingView/onLoadedView/onBackKeyClick沿用AVActivity的空实现
 */
public abstract class PDBaseActivity extends AVActivity {
}
