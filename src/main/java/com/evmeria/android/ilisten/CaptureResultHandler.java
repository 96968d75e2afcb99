/*
 * Waits 500 ms after each lookup result, then marks the scan at index arg1 as verified for code 1
 * with a list, or as unrecognised for -1 and -2.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.ibook.CaptureActivity;

import java.util.ArrayList;

public final class CaptureResultHandler extends Handler {

	final CaptureActivity activity;

	public CaptureResultHandler(final CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 1:// success
			final ArrayList bookbean = (ArrayList) msg.obj;
			// A code 1 with a null list leaves the row unchanged.
			if (bookbean != null) {
				postDelayed(new CaptureVerifiedRunnable(this, msg.arg1), 500);
			}
			break;
		case -1:// 未识别
		case -2:// 未识别
			postDelayed(new CaptureUnknownRunnable(this, msg.arg1), 500);
			break;
		}
	}
}
