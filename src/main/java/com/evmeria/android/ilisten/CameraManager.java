package com.evmeria.android.ilisten;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * The scan screen's camera (android.hardware.Camera): opens it on the preview surface, shows the preview in
 * portrait, hands single preview frames and auto-focus results to handlers, and maps the framing rectangle
 * (screen pixels) onto the preview frame.
 */
public final class CameraManager implements Camera.PreviewCallback, Camera.AutoFocusCallback {
	private static CameraManager cameraManager;

	private final Context context;
	private Camera camera;
	private Point screenResolution;
	private Point cameraResolution;
	private int previewFormat;
	private String previewFormatString;
	private Rect framingRect;
	private Rect framingRectInPreview;
	private boolean previewing;
	private boolean focusing;
	private Handler previewHandler;
	private int previewMessage;
	private Handler autoFocusHandler;
	private int autoFocusMessage;

	/**
	 * Only the first call creates the manager and keeps its context, and later calls change
	 * nothing. get() returns null before this.
	 */
	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager(context);
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	private CameraManager(Context context) {
		this.context = context;
	}

	public Camera getCamera() {
		return camera;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("no camera");
			}
		}
		// Runs on every open, so a new surface is attached even when the camera is already open.
		camera.setPreviewDisplay(holder);
		Camera.Parameters parameters = camera.getParameters();
		// Sizes and format are read on the first open only and reused afterwards.
		if (cameraResolution == null) {
			Point screen = new Point();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(screen);
			screenResolution = screen;
			// Camera sizes are landscape, so the long screen side is the target width.
			cameraResolution = findPreviewSize(parameters, Math.max(screen.x, screen.y), Math.min(screen.x, screen.y));
			previewFormat = parameters.getPreviewFormat();
			previewFormatString = parameters.get("preview-format");
		}
		parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
		camera.setParameters(parameters);
		// Only the displayed preview turns to portrait. The frames handed to callbacks stay
		// landscape.
		camera.setDisplayOrientation(90);
	}

	/** The supported (landscape) preview size closest to the screen turned to landscape. */
	private static Point findPreviewSize(Camera.Parameters parameters, int width, int height) {
		Camera.Size current = parameters.getPreviewSize();
		Point best = new Point(current.width, current.height);
		if (parameters.getSupportedPreviewSizes() != null) {
			int bestDiff = Integer.MAX_VALUE;
			for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
				// The closest size wins by summed width and height gap. E.g. for 1920x1080,
				// 1920x1080 scores 0 and 1280x720 scores 1000.
				int diff = Math.abs(size.width - width) + Math.abs(size.height - height);
				if (diff < bestDiff) {
					bestDiff = diff;
					best = new Point(size.width, size.height);
				}
			}
		}
		return best;
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
			previewing = false;
			focusing = false;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			camera.stopPreview();
			previewing = false;
		}
		previewHandler = null;
		autoFocusHandler = null;
	}

	/** The next preview frame goes once to handler as message what (obj = NV21 bytes, arg1/arg2 = preview size). */
	public void requestPreviewFrame(Handler handler, int what) {
		if (camera != null && previewing) {
			previewHandler = handler;
			previewMessage = what;
			// One-shot, so each frame must be requested again.
			camera.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Handler handler = previewHandler;
		// Cleared before sending, so each request delivers at most one frame, and a frame after
		// stopPreview goes nowhere.
		previewHandler = null;
		if (handler != null) {
			handler.obtainMessage(previewMessage, cameraResolution.x, cameraResolution.y, data).sendToTarget();
		}
	}

	/** The result of the next focus goes once to handler as message what (obj = success), 1.5 s later. */
	public void requestAutoFocus(Handler handler, int what) {
		if (camera != null && previewing) {
			autoFocusHandler = handler;
			autoFocusMessage = what;
			// While a focus is running, a new request only replaces the handler that gets its
			// result.
			if (!focusing) {
				focusing = true;
				camera.autoFocus(this);
			}
		}
	}

	@Override
	public void onAutoFocus(boolean success, Camera cam) {
		focusing = false;
		Handler handler = autoFocusHandler;
		autoFocusHandler = null;
		if (handler != null) {
			handler.sendMessageDelayed(handler.obtainMessage(autoFocusMessage, success), 1500L);
		}
	}

	/** The scan window in screen pixels, centred; null until the camera has been opened once. */
	public Rect getFramingRect() {
		if (framingRect == null && screenResolution != null) {
			// Clamped to 240..480 wide and 240..360 high. E.g. a 1080x1920 screen gives 480x360 at
			// left 300, top 780.
			int width = Math.min(Math.max(screenResolution.x * 3 / 4, 240), 480);
			int height = Math.min(Math.max(screenResolution.y * 3 / 4, 240), 360);
			int left = (screenResolution.x - width) / 2;
			int top = (screenResolution.y - height) / 2;
			framingRect = new Rect(left, top, left + width, top + height);
		}
		return framingRect;
	}

	/** The framing rect in the preview frame turned to portrait (width = preview height). */
	public Rect getFramingRectInPreview() {
		// Needs the camera to have been opened, and the result is cached. E.g. with screen
		// 1080x1920 and preview 1280x720, x scales by 720/1080 and y by 1280/1920.
		if (framingRectInPreview == null) {
			Rect rect = new Rect(getFramingRect());
			rect.left = rect.left * cameraResolution.y / screenResolution.x;
			rect.right = rect.right * cameraResolution.y / screenResolution.x;
			rect.top = rect.top * cameraResolution.x / screenResolution.y;
			rect.bottom = rect.bottom * cameraResolution.x / screenResolution.y;
			framingRectInPreview = rect;
		}
		return framingRectInPreview;
	}

	/** The luminance of a portrait-turned preview frame, cropped to the framing rect. */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect rect = getFramingRectInPreview();
		// Only these YUV layouts are cropped. Any other format throws.
		if (previewFormat == ImageFormat.NV21 || previewFormat == ImageFormat.NV16 || "yuv420p".equals(previewFormatString)) {
			return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
		}
		throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/' + previewFormatString);
	}
}
