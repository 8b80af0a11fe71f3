// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui.delegate;

import android.support.v4.app.Fragment;

import org.vwork.mobile.ui.widget.VViewPager;

/** Serves a VViewPagerAdapter: its pages, asked for once. */
public interface IVViewPagerAdapterDelegate {
	public Fragment[] createViewPagerFragments(VViewPager viewPager);
}
