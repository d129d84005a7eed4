/*
 * Serves a fixed list of fragments to a ViewPager and, as that pager's page-change listener,
 * passes each page selection on to an optional OnExtraPageChangeListener.
 */
package com.ellafen.party.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Sets itself on the pager it is given and forwards page selection to the
 * OnExtraPageChangeListener.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter implements
		ViewPager.OnPageChangeListener {
	private List<Fragment> fragments;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fm, ViewPager viewPager,
			List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
		// Binding happens here, so creating the adapter is enough; setting the listener replaces
		// any page-change listener the pager had before.
		viewPager.setAdapter(this);
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	public void setOnExtraPageChangeListener(
			OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void onPageSelected(int i) {
		// The extra listener is optional, and without one a selection is ignored.
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(i);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}

	/**
	 * page选中时的额外回调
	 */
	public static class OnExtraPageChangeListener {
		/**
		 * Empty by default, so a subclass overrides only this callback.
		 */
		public void onExtraPageSelected(int i) {
		}
	}
}
