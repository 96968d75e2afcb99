package com.evmeria.android.ilisten;

import android.widget.ArrayAdapter;

import com.evmeria.android.ibook.CaptureActivity;

/**
 * Appends "已验证" to the current scan's text and rebuilds the result list adapter.
 */
final class CaptureVerifiedRunnable implements Runnable {

	final CaptureResultHandler handler;

	CaptureVerifiedRunnable(final CaptureResultHandler handler) {
		this.handler = handler;
	}

	@Override
	public final void run() {
		// The scan count is the index in both the text and result lists.
		CaptureActivity.getResultItems(handler.activity).set(CaptureActivity.getScanCount(handler.activity), (String) CaptureActivity.getScanTexts(handler.activity).get(CaptureActivity.getScanCount(handler.activity)) + "已验证");
		final ArrayAdapter<String> adapter = new ArrayAdapter<>(handler.activity, R.layout.message, R.id.message_text, CaptureActivity.getResultItems(handler.activity));
		CaptureActivity.getResultList(handler.activity).setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
}
