package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.ibook.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Runs the scan on the main thread: starts the decode thread and the camera preview, asks the camera for
 * frames (to the decode thread) and for auto-focus, and hands a decoded barcode to the activity.
 */
public final class ScanHandler extends Handler {
	/**
	 * Scan states: PREVIEW while frames are decoded, SUCCESS after a result, DONE once quit.
	 */
	private static final int PREVIEW = 0;
	private static final int SUCCESS = 1;
	private static final int DONE = 2;

	private final CaptureActivity activity;
	private final DecodeThread decodeThread;
	private int state;

	public ScanHandler(CaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
		this.activity = activity;
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet, new ViewfinderResultCallback(activity.getViewfinderView()));
		decodeThread.start();
		state = PREVIEW;
		CameraManager.get().startPreview();
		// Frames go to the decode thread, so it is started above before the first request.
		CameraManager.get().requestPreviewFrame(decodeThread.awaitHandler(), R.id.decode);
		CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
		activity.drawViewfinder();
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.auto_focus:
			// Keeps focusing while frames are being decoded.
			if (state == PREVIEW) {
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
			}
			break;
		case R.id.decode_succeeded:
			// Leaving PREVIEW stops the auto-focus loop, and no new frame is requested after
			// success.
			state = SUCCESS;
			activity.handleDecodeResult((Result) message.obj);
			break;
		case R.id.decode_failed:
			// A failed frame requests the next one, so decoding continues frame by frame until
			// success or quit.
			state = PREVIEW;
			CameraManager.get().requestPreviewFrame(decodeThread.awaitHandler(), R.id.decode);
			break;
		}
	}

	public void quit() {
		state = DONE;
		CameraManager.get().stopPreview();
		// The decode thread is told to stop and joined before the removals, so no result is posted
		// after them.
		Message.obtain(decodeThread.awaitHandler(), R.id.quit).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
			// go on quitting
		}
		// Drops results and focus callbacks still queued, so handleMessage does no more work for
		// this scan.
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
		removeMessages(R.id.auto_focus);
	}
}
