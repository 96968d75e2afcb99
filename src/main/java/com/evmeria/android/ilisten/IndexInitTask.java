/*
 * Runnable that loads the categories and then initialises the subject view's data, both through
 * IndexActivity's static accessors.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.IndexActivity;

public final class IndexInitTask implements Runnable {
    final IndexActivity activity;

    public IndexInitTask(final IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        IndexActivity.loadCategories(activity);
        IndexActivity.getSubjectView(activity).initData();
    }
}
