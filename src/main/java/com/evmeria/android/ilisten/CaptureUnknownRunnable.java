package com.evmeria.android.ilisten;

import android.widget.ArrayAdapter;

import com.evmeria.android.ibook.CaptureActivity;

/**
 * Appends "未识别" to its scan's text and rebuilds the result list adapter.
 */
final class CaptureUnknownRunnable implements Runnable {

	final CaptureResultHandler handler;
	private final int index;

	CaptureUnknownRunnable(final CaptureResultHandler handler, int index) {
		this.handler = handler;
		this.index = index;
	}

	@Override
	public final void run() {
		// The scan's index is the same in both the text and result lists.
		CaptureActivity.getResultItems(handler.activity).set(index, CaptureActivity.getScanTexts(handler.activity).get(index) + "未识别");
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(handler.activity, R.layout.message, R.id.message_text, CaptureActivity.getResultItems(handler.activity));
		CaptureActivity.getResultList(handler.activity).setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
