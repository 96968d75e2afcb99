package com.evmeria.android.ilisten;

import android.widget.ArrayAdapter;

import com.evmeria.android.ibook.CaptureActivity;

/**
 * Appends "已验证" to its scan's text and rebuilds the result list adapter.
 */
final class CaptureVerifiedRunnable implements Runnable {

	final CaptureResultHandler handler;
	private final int index;

	CaptureVerifiedRunnable(final CaptureResultHandler handler, int index) {
		this.handler = handler;
		this.index = index;
	}

	@Override
	public final void run() {
		// The scan's index is the same in both the text and result lists.
		CaptureActivity.getResultItems(handler.activity).set(index, CaptureActivity.getScanTexts(handler.activity).get(index) + "已验证");
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(handler.activity, R.layout.message, R.id.message_text, CaptureActivity.getResultItems(handler.activity));
		CaptureActivity.getResultList(handler.activity).setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
