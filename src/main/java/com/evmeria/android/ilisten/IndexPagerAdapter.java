/*
 * Supplies IndexActivity's page views to the ViewPager. The count is fixed at four, and each page
 * is taken from the activity's pages array by position and added to or removed from the container.
 * Saving and restoring state do nothing.
 */
package com.evmeria.android.ilisten;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evmeria.android.ibook.IndexActivity;

public final class IndexPagerAdapter extends PagerAdapter {
    final IndexActivity activity;

    public IndexPagerAdapter(final IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void destroyItem(final View container, final int position, final Object object) {
        ((ViewPager) container).removeView(IndexActivity.getPages(activity)[position]);
    }

    @Override
    public final void finishUpdate(final View container) {
    }

    @Override
    public final int getCount() {
        // Must not exceed the length of the pages array, since positions index that array
        // directly.
        return 4;
    }

    @Override
    public final Object instantiateItem(final View container, final int position) {
        ((ViewPager) container).addView(IndexActivity.getPages(activity)[position], 0);
        // The page view itself is returned as the page key, and the ViewPager later passes it back
        // to destroyItem.
        return IndexActivity.getPages(activity)[position];
    }

    @Override
    public final boolean isViewFromObject(final View container, final Object object) {
        return container == object;
    }

    @Override
    public final void restoreState(final Parcelable state, final ClassLoader classLoader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(final View container) {
    }
}
