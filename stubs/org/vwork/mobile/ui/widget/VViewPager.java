// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The support ViewPager under the name the layouts use. */
public class VViewPager extends ViewPager {
	public VViewPager(Context context) {
		super(context);
	}

	public VViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
