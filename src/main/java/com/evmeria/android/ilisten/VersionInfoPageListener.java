/*
 * Page-change listener that redraws the page indicator on each selection. It passes the page count
 * and the selected index to drawIndicatorFor and sets the returned bitmap on the indicator view.
 * Scroll callbacks do nothing.
 */
package com.evmeria.android.ilisten;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.evmeria.android.ibook.VersionInfoActivity;

public final class VersionInfoPageListener implements OnPageChangeListener {
	final VersionInfoActivity activity;

	public VersionInfoPageListener(VersionInfoActivity activity) {
		this.activity = activity;
	}

	public final void onPageScrollStateChanged(int arg0) {
	}

	public final void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public final void onPageSelected(int selectedIndex) {
		VersionInfoActivity.getIndicatorView(activity).setImageBitmap(
				VersionInfoActivity.drawIndicatorFor(activity, VersionInfoActivity
						.getPages(activity).size(), selectedIndex));
	}
}
