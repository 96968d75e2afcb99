/*
 * Pager adapter backed by the activity's list of page views, where each view also serves as its
 * own key object. instantiateItem adds the view at the position and returns it. destroyItem
 * removes the view at the same position, and isViewFromObject compares by identity.
 */
package com.evmeria.android.ilisten;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evmeria.android.ibook.VersionInfoActivity;

public final class VersionInfoPagerAdapter extends PagerAdapter {
	final VersionInfoActivity activity;

	public VersionInfoPagerAdapter(VersionInfoActivity activity) {
		this.activity = activity;
	}

	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(VersionInfoActivity
				.getPages(activity).get(position));
	}

	public final void finishUpdate(View arg0) {
	}

	public final int getCount() {
		return VersionInfoActivity.getPages(activity).size();
	}

	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(VersionInfoActivity
				.getPages(activity).get(position), 0);
		return VersionInfoActivity.getPages(activity).get(position);
	}

	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public final void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	/**
	 * No state is saved, which is why restoreState has nothing to read and is left empty.
	 */
	public final Parcelable saveState() {
		return null;
	}

	public final void startUpdate(View arg0) {
	}

}
