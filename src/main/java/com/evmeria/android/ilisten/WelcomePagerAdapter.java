/*
 * Pager adapter backed by the welcome activity's list of page views, where each view is also its
 * own key object. instantiateItem adds the view at the position and returns it. destroyItem
 * removes the view at the same position, and isViewFromObject compares by identity.
 */
package com.evmeria.android.ilisten;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evmeria.android.ibook.WelcomeActivity;

public final class WelcomePagerAdapter extends PagerAdapter {
	final WelcomeActivity activity;
	
	public WelcomePagerAdapter(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(WelcomeActivity.getPageViews(activity).get(
				position));
	}

	public final void finishUpdate(View arg0) {
	}

	public final int getCount() {
		return WelcomeActivity.getPageViews(activity).size();
	}

	public final Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(WelcomeActivity.getPageViews(activity)
				.get(position), 0);
		return WelcomeActivity.getPageViews(activity).get(position);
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
