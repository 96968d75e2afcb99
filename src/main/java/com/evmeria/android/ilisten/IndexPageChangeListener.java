/*
 * Keeps IndexActivity's four tab labels, indicator and current page in step with the ViewPager. On
 * each selection the chosen tab turns white and the others light grey, and the matching page is
 * refreshed if it needs it. The indicator and current page are then set with a one-based index.
 * Only onPageSelected has any behaviour.
 */
package com.evmeria.android.ilisten;

import android.graphics.Color;
import android.support.v4.view.ViewPager;

import com.evmeria.android.ibook.IndexActivity;

public final class IndexPageChangeListener implements ViewPager.OnPageChangeListener {
    final IndexActivity activity;

    public IndexPageChangeListener(final IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(final int position) {
        DebugLog.log(getClass(), "onPageSelected");
        // Page 0 reloads the index view only when it exists and reports that it can reload.
        if (position == 0) {
            IndexActivity.getTabOne(activity).setTextColor(Color.WHITE);
            IndexActivity.getTabTwo(activity).setTextColor(Color.LTGRAY);
            IndexActivity.getTabThree(activity).setTextColor(Color.LTGRAY);
            IndexActivity.getTabFour(activity).setTextColor(Color.LTGRAY);
            if (IndexActivity.getIndexView(activity) != null && IndexActivity.getIndexView(activity).isCanReload()) {
                IndexActivity.getIndexView(activity).reload();
            }
        }
        else if (position == 1) {
            // Page 1 fetches categories only while the list adapter is still empty, so revisiting
            // the tab does not fetch them again.
            IndexActivity.getTabTwo(activity).setTextColor(Color.WHITE);
            IndexActivity.getTabOne(activity).setTextColor(Color.LTGRAY);
            IndexActivity.getTabThree(activity).setTextColor(Color.LTGRAY);
            IndexActivity.getTabFour(activity).setTextColor(Color.LTGRAY);
            if (IndexActivity.getListAdapter(activity).getCount() == 0) {
                IndexActivity.loadCategories(activity);
            }
        }
        else if (position == 2) {
            // Page 2 highlights tab four, while any other position, such as 3, highlights tab
            // three. The tab order therefore differs from the page order for the last two pages.
            IndexActivity.getTabFour(activity).setTextColor(Color.WHITE);
            IndexActivity.getTabThree(activity).setTextColor(Color.LTGRAY);
            IndexActivity.getTabTwo(activity).setTextColor(Color.LTGRAY);
            IndexActivity.getTabOne(activity).setTextColor(Color.LTGRAY);
            if (IndexActivity.getSubjectView(activity) != null) {
                IndexActivity.getSubjectView(activity).tryReloadData();
            }
        }
        else {
            IndexActivity.getTabThree(activity).setTextColor(Color.WHITE);
            IndexActivity.getTabTwo(activity).setTextColor(Color.LTGRAY);
            IndexActivity.getTabOne(activity).setTextColor(Color.LTGRAY);
            IndexActivity.getTabFour(activity).setTextColor(Color.LTGRAY);
        }
        // Indicator and current page use position + 1; for example, page 0 maps to 1.
        IndexActivity.moveIndicator(activity, position + 1);
        IndexActivity.setCurrentPage(activity, position + 1);
    }
}
