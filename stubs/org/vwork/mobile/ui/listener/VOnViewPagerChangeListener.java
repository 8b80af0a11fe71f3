// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui.listener;

import android.support.v4.view.ViewPager;

import org.vwork.mobile.ui.delegate.IVViewPagerChangeDelegate;
import org.vwork.mobile.ui.widget.VViewPager;

/**
 * Tells the delegate each page change as (old, new). The pager reports no change for the page it
 * starts on, so that page is told at once as (-1, current) when the pager already has pages.
 */
public class VOnViewPagerChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final IVViewPagerChangeDelegate mDelegate;
	private final VViewPager mViewPager;
	private int mPosition = -1;

	public VOnViewPagerChangeListener(IVViewPagerChangeDelegate delegate, VViewPager viewPager) {
		mDelegate = delegate;
		mViewPager = viewPager;
		if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0)
			onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onPageSelected(int position) {
		int old = mPosition;
		mPosition = position;
		mDelegate.onPageChanged(mViewPager, old, position);
	}
}
