/*
 * A stock ListView; its two extra methods keep no state, so calling them in any order changes
 * nothing.
 */
package com.pd.mobile;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 详情页的回复列表：头部由页面自己添加(addHeaderView)，本身没有下拉刷新头，
 * 只保留页面调用的开关和失败复位，二者都无事可做
 */
public class PDServicePullToRefreshNoHeaderListView extends ListView {

	public PDServicePullToRefreshNoHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshable(boolean isRefreshable) {
		// 没有下拉头，不接受下拉刷新
	}

	public void onRefreshFail() {
		// 没有下拉头，无需复位
	}
}
