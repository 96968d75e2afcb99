/*
 * Closes the book list screen when the attached view is clicked.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.BookListActivity;

public final class FinishActivityClickListener implements View.OnClickListener {

	final BookListActivity activity;

	public FinishActivityClickListener(final BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
