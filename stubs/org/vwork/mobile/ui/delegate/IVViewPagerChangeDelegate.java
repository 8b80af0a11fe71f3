// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui.delegate;

import org.vwork.mobile.ui.widget.VViewPager;

/** Told by VOnViewPagerChangeListener; oldPosition is -1 when there was no page before. */
public interface IVViewPagerChangeDelegate {
	public void onPageChanged(VViewPager viewPager, int oldPosition, int curPosition);
}
