/*
 * Opens DetailActivity for the tapped book and passes its book_id and the list's source string as
 * extras.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.ibook.BookListActivity;
import com.evmeria.android.ibook.DetailActivity;

public final class BookListItemClickListener implements AdapterView.OnItemClickListener {

	final BookListActivity activity;

	public BookListItemClickListener(final BookListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v, final int position, final long id) {
		final BaseBean bookBean = (BaseBean) parent.getItemAtPosition(position);
		// A position with no BaseBean behind it gives null and opens nothing.
		if (bookBean != null) {
			final Intent i = new Intent(activity, DetailActivity.class);
			final Bundle b = new Bundle();
			b.putString("book_id", bookBean.getStr("book_id"));
			// Both values travel in one Bundle under the keys book_id and from, and the detail
			// screen must read them by the same names.
			b.putString("from", BookListActivity.getFromSource(activity));
			i.putExtras(b);
			activity.startActivity(i);
		}
	}
}
