/*
 * A ListView adapter for feedback items. It picks the guest or team row layout from each item's
 * inOrOut value and fills in the text and the date. It reads a list that the caller owns; setItems
 * only swaps the reference, so the caller must call notifyDataSetChanged afterwards, as
 * FeedbackHandler does.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeria.android.view.MyTextView;

import java.util.List;

public final class FeedbackAdapter extends BaseAdapter {
	
	private List<FeedbackItem> items;
    private LayoutInflater inflater;

	public FeedbackAdapter(Context context, List<FeedbackItem> list) {
		inflater = LayoutInflater.from(context);
		items = list;
	}

	private FeedbackItem itemAt(int position) {
		return items.get(position);
	}

	public final void setItems(List<FeedbackItem> list) {
		items = list;
	}

	public final int getCount() {
		// A null list counts as empty, so the list shows no rows before the first setItems.
		return items != null ? items.size() : 0;
	}

	public final Object getItem(int position) {
		return itemAt(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored and a new row is inflated on every call, so each row's layout always
	 * matches its item's side.
	 */
	public final View getView(int position, View view, ViewGroup viewgroup) {
		FeedbackItem item = itemAt(position);
		MyTextView contentView = null;
		 TextView dateView = null;
		View layout;
		// inOrOut 0 uses the guest layout with the q_ views; every other value uses the team
		// layout with the a_ views.
		if (item.inOrOut == 0) {
			layout = inflater.inflate(R.layout.guestbook_guest_item, null);
			contentView = (MyTextView) layout.findViewById(R.id.q_text);
			dateView = (TextView) layout.findViewById(R.id.q_date);
			layout.setTag(contentView);// 将控件绑定
		} else {
			layout = inflater.inflate(R.layout.guestbook_team_item, null);
			contentView = (MyTextView) layout.findViewById(R.id.a_text);
			dateView = (TextView) layout.findViewById(R.id.a_date);
			layout.setTag(contentView);// 将控件绑定
		}
		String date = "";
		if (item.date != null)
			date = item.date;
		contentView.setText(item.content);
		// Each space is doubled, so "12:00 x" is shown as "12:00  x", which widens the gap between
		// the date and time parts.
		dateView.setText(date.replace(" ", "  "));
		return layout;
	}
}
