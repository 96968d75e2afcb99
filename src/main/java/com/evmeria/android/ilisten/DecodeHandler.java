/*
 * Runs on the decode thread's looper and turns camera preview frames into barcode results. Each
 * decode message carries a frame plus its width and height. The frame is rotated, wrapped as a
 * luminance source, and passed to a multi-format reader. The outcome is posted back to the capture
 * activity's scan handler as a succeeded message with the result and a greyscale snapshot, or as a
 * failed message. A quit message stops the looper.
 */
package com.evmeria.android.ilisten;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.evmeria.android.ibook.CaptureActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

	private static final String TAG = DecodeHandler.class.getSimpleName();

	/**
	 * Its scan handler receives the success or failure message for every decoded frame.
	 */
	private final CaptureActivity activity;
	/**
	 * A single reader is reused for every frame; its hints are fixed in the constructor.
	 */
	private final MultiFormatReader reader = new MultiFormatReader();

	DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
		reader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case R.id.decode:
				// obj is the raw frame, arg1 its width and arg2 its height.
				decode((byte[]) message.obj, message.arg1, message.arg2);
				break;
			case R.id.quit:
				// Quitting this thread's looper makes Looper.loop return, which ends
				// DecodeThread.run.
				Looper.myLooper().quit();
				break;
		}
	}

	private void decode(final byte[] data, final int width, final int height) {
		final long start = System.currentTimeMillis();

		// rotate the preview frame by 90 degrees
		final byte[] rotatedData = new byte[data.length];
		// The frame is rotated 90 degrees clockwise: pixel (x, y) moves to row x, column
		// height-1-y. For example, with width 4 and height 3, pixel (0, 0) lands at index 2. Only
		// the first width×height bytes are moved.
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				rotatedData[x * height + height - y - 1] = data[x + y * width];
			}
		}

		// Width and height are swapped because the rotated image is height pixels wide and width
		// pixels tall.
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, height, width);

		final BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		Result barcodeResult = null;
		try {
			// A ReaderException just means no barcode was found in this frame. The finally block
			// resets the reader, so state from one frame never carries into the next.
			barcodeResult = reader.decodeWithState(bitmap);
		}
		catch (final ReaderException e) {
			// continue
		}
		finally {
			reader.reset();
		}

		if (barcodeResult != null) {
			final long end = System.currentTimeMillis();
			Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + barcodeResult.toString());
			// The Result rides in obj, and the cropped greyscale image goes in the bundle under
			// barcode_bitmap.
			final Message message = Message.obtain(activity.getScanHandler(), R.id.decode_succeeded, barcodeResult);
			final Bundle bundle = new Bundle();
			bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
			message.setData(bundle);
			message.sendToTarget();
		}
		else {
			Message.obtain(activity.getScanHandler(), R.id.decode_failed).sendToTarget();
		}
	}
}
