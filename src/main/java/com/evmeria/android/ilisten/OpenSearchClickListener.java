/*
 * Starts SearchActivity from the book list with no extras when the attached view is clicked; the
 * list activity is not finished.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.view.View;

import com.evmeria.android.ibook.BookListActivity;
import com.evmeria.android.ibook.SearchActivity;

public final class OpenSearchClickListener implements View.OnClickListener {

	final BookListActivity activity;

	public OpenSearchClickListener(final BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		final Intent intent = new Intent(activity, SearchActivity.class);
		activity.startActivity(intent);
	}
}
