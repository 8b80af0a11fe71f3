// Stand-in for the missing org.vwork framework: written from the app's callers.
package org.vwork.mobile.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;

import org.vwork.mobile.ui.delegate.IVViewPagerAdapterDelegate;
import org.vwork.mobile.ui.widget.VViewPager;

/** The delegate's fragments as pages, through the hosting activity's support fragment manager. */
public class VViewPagerAdapter extends FragmentPagerAdapter {
	private final Fragment[] mFragments;

	public VViewPagerAdapter(IVViewPagerAdapterDelegate delegate, VViewPager viewPager) {
		super(((FragmentActivity) viewPager.getContext()).getSupportFragmentManager());
		mFragments = delegate.createViewPagerFragments(viewPager);
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments[position];
	}

	@Override
	public int getCount() {
		return mFragments.length;
	}
}
