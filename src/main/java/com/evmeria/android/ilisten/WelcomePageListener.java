/*
 * Page-change listener that redraws the background image on each selection. It passes the page
 * count and the selected index to drawPoints and sets the returned bitmap. Scroll callbacks do
 * nothing.
 */
package com.evmeria.android.ilisten;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.evmeria.android.ibook.WelcomeActivity;

public final class WelcomePageListener implements OnPageChangeListener {
	final WelcomeActivity activity;
	
	public WelcomePageListener(WelcomeActivity activity) {
		this.activity = activity;
	}

	public final void onPageScrollStateChanged(int arg0) {
	}

	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public final void onPageSelected(int selectedIndex) {
		WelcomeActivity.getBgImage(activity).setImageBitmap(
				WelcomeActivity.drawPoints(activity, WelcomeActivity
						.getPageViews(activity).size(), selectedIndex));
	}
}
