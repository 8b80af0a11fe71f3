/*
 * Fills a screen's title bar: sets the title and, when asked, shows the back button so that a tap
 * finishes the activity. Views the layout lacks are skipped.
 */
package com.pd.parent.core;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pd.core.R;

/**
 * 标题栏(layout title)：标题文字和返回按钮
 */
public class PDTitleLayoutController {

	/**
	 * showBack为false时不动返回按钮，由布局或页面自己决定
	 */
	public static void initTitle(final Activity activity, String title, boolean showBack) {
		// findViewById gives null when the layout has no such view, hence the checks.
		TextView txtTitle = (TextView) activity.findViewById(R.id.txt_title);
		if (txtTitle != null) {
			txtTitle.setText(title);
		}
		ImageButton btnBack = (ImageButton) activity.findViewById(R.id.btn_title);
		if (showBack && btnBack != null) {
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.finish();
				}
			});
		}
	}
}
