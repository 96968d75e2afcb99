/*
 * Owns the background thread that decoding runs on and the hints its reader uses. The constructor
 * fixes the hints. run prepares a looper, creates the DecodeHandler, releases the latch, then
 * loops. Other threads call awaitHandler to get that handler, and it blocks until run has created
 * it.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Looper;

import com.evmeria.android.ibook.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread {

	private final CaptureActivity activity;
	private final Hashtable<DecodeHintType, Object> hints;
	private Handler handler;
	/**
	 * Counted down exactly once, in run, after handler is assigned; awaitHandler waits on it.
	 */
	private final CountDownLatch readyLatch;

	DecodeThread(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,	ResultPointCallback resultPointCallback) {
		this.activity = activity;
		readyLatch = new CountDownLatch(1);
		hints = new Hashtable<DecodeHintType, Object>(3);

		// Null or empty formats fall back to the 1D, QR and Data Matrix sets together.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector<BarcodeFormat>();
			decodeFormats.addAll(DecodeFormatManager.ONE_D_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.QR_CODE_FORMATS);
			decodeFormats.addAll(DecodeFormatManager.DATA_MATRIX_FORMATS);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		if (characterSet != null) {	
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// The callback is always stored, so the reader can report candidate points while it scans.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	/**
	 * Blocks until the handler exists. If interrupted, it returns handler as it stands, which may
	 * still be null.
	 */
	final Handler awaitHandler() {
		try {
			readyLatch.await();
		}
		catch (final InterruptedException ie) {
			// interrupted: return the handler as it is
		}
		return handler;
	}

	@Override
	public final void run() {
		// The looper must exist before the handler is created on this thread. The latch is
		// released only after the handler is assigned, so waiters never see it unset.
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		readyLatch.countDown();
		Looper.loop();
	}
}
