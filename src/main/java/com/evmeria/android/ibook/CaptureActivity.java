/*
 * Runs a barcode-scanning screen. The camera preview surface drives camera setup, a ScanHandler
 * delivers decoded results to handleDecodeResult, and each non-blank result starts an ISBN lookup
 * thread while a row is added to the on-screen result list. Lifecycle order matters: onResume
 * opens the camera at once if the surface already exists, otherwise surfaceCreated opens it later,
 * and onPause quits the handler and closes the camera driver. scanCount, scanTexts and resultItems
 * grow together, one entry per decoded result. Static accessors expose these and other private
 * fields to code outside the class, and a beep and vibration confirm each scan.
 */
package com.evmeria.android.ibook;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.CameraManager;
import com.evmeria.android.ilisten.IsbnLookupThread;
import com.evmeria.android.ilisten.CaptureRequestRunnable;
import com.evmeria.android.ilisten.CaptureResultHandler;
import com.evmeria.android.ilisten.BeepCompletionListener;
import com.evmeria.android.ilisten.ScanHandler;
import com.evmeria.android.ilisten.InactivityTimer;
import com.evmeria.android.scanner.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private boolean hasSurface;
	private ScanHandler scanHandler;
	private boolean vibrate;
	private ViewfinderView viewfinderView;

	private ListView resultList;
	private LinearLayout resultLayout;
	private ArrayList<String> resultItems;
	private ArrayList<TextView> textViews = new ArrayList<TextView>();
	private Map<String, String> requestParams;

	private Handler handler = new CaptureResultHandler(this);
	private ArrayList<String> scanTexts;
	/**
	 * Starts at -1 so the first increment in handleDecodeResult yields 0, the index of the first
	 * scanTexts entry; after n scans it equals n - 1.
	 */
	private int scanCount = -1;
	private InactivityTimer inactivityTimer;

	final int pageSize = 20;
	private final String verifiedText = "已验证";
	private final String verifyingText = "验证中...";
	private final String unrecognizedText = "未识别";

	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private TextView statusView;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;

	private final MediaPlayer.OnCompletionListener beepListener = new BeepCompletionListener(this);

	public static ScanHandler getScanHandler(CaptureActivity captureActivity) {
		return captureActivity.scanHandler;
	}

	/**
	 * Opens the camera on the given surface. If opening throws, it returns before any ScanHandler
	 * is created, so no decoding starts; an existing handler is kept, not replaced.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		System.out.println("initCamera");
		try {
			CameraManager.get().openDriver(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			return;
		}

		if (scanHandler == null) {
			this.scanHandler = new ScanHandler(this, decodeFormats, characterSet);
		}
	}

	/**
	 * 查询图书信息
	 */
	public static void searchBookByIsbn(final CaptureActivity captureActivity, String result, int index) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", result);
		params.put("obj_type", "book");
		params.put("find_type", "book_isbn");
		// Stored on the activity so getRequestParams can read the parameters of the latest lookup;
		// each call overwrites the previous map.
		captureActivity.requestParams = params;

		// The request runs on the application thread pool, off the UI thread, and index is passed
		// along with the parameters.
		MyAppliction.getInstance().executeInThreadPool(new CaptureRequestRunnable(captureActivity, params, index));

	}

	public static ArrayList<String> getResultItems(CaptureActivity captureActivity) {
		return captureActivity.resultItems;
	}

	public static int getScanCount(CaptureActivity captureActivity) {
		return captureActivity.scanCount;
	}

	public static ArrayList<String> getScanTexts(CaptureActivity captureActivity) {
		return captureActivity.scanTexts;
	}

	public static ListView getResultList(CaptureActivity captureActivity) {
		return captureActivity.resultList;
	}

	public static Map getRequestParams(CaptureActivity captureActivity) {
		return captureActivity.requestParams;
	}

	public static Handler getHandler(CaptureActivity captureActivity) {
		return captureActivity.handler;
	}

	public final ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public final void handleDecodeResult(Result obj) {
		// Each decoded result restarts the inactivity timer.
		inactivityTimer.resetTimer();
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200L);
		}
		// Trace for the first result: scanCount goes from -1 to 0 and the text is added at index
		// 0, so get(scanCount) below reads the text just added.
		scanCount++;

		if (null == scanTexts) {
			scanTexts = new ArrayList<String>();
		}

		scanTexts.add(obj.getText());

		// Blank or whitespace-only text starts no lookup, but it still gets a list row below.
		if (null != scanTexts.get(scanCount) && !"".equals(scanTexts.get(scanCount).trim())) {
			new IsbnLookupThread(this).start();
		}

		characterSet = null;

		// Quitting and replacing the handler restarts decoding for the next barcode, using the
		// charset just cleared.
		if (scanHandler != null) {
			scanHandler.quit();
			this.scanHandler = new ScanHandler(this, decodeFormats, characterSet);
		}

		resultList.setVisibility(View.VISIBLE);
		if (null == resultItems) {
			resultItems = new ArrayList<String>();
		}
		// The suffix is the same text as verifyingText. Rows are appended in scan order, so row i
		// matches scanTexts entry i.
		resultItems.add(scanTexts.get(scanCount) + "验证中...");

		// A new adapter is built over the whole list on every scan.
		ArrayAdapter<String> resultAdapter = new ArrayAdapter<String>(this, R.layout.capture_result_item, R.id.scan_result_text, resultItems);
		resultList.setAdapter(resultAdapter);
		resultAdapter.notifyDataSetChanged();
	}

	public final Handler getScanHandler() {
		return scanHandler;
	}

	public final void drawViewfinder() {
		viewfinderView.clearResultBitmap();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		// CameraManager is initialised here, before initCamera or onPause call
		// CameraManager.get().
		CameraManager.init(getApplication());
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		statusView = (TextView) findViewById(R.id.status_view);
		hasSurface = false;
		inactivityTimer = new InactivityTimer(this);
		resultLayout = (LinearLayout) findViewById(R.id.result);
		resultList = (ListView) findViewById(R.id.result_list);
	}

	@Override
	protected void onDestroy() {
		System.out.println("onDestroy");
		// The timer is stopped before its executor is shut down, so no new task is handed to a
		// closing executor.
		inactivityTimer.cancelTimer();
		// Shutting the executor down stops further work on the timer's thread.
		inactivityTimer.executor.shutdown();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		System.out.println("onPause");
		super.onPause();
		// Nulling the handler lets initCamera create a fresh one after resume.
		if (scanHandler != null) {
			scanHandler.quit();
			scanHandler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	protected void onResume() {
		System.out.println("onResume");
		super.onResume();
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		// If the surface survived the pause, the camera opens now. Otherwise this activity
		// registers for surfaceCreated, which opens it once the surface exists.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		// The next ScanHandler is created with null formats and charset.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep plays only in normal ringer mode; silent and vibrate modes turn it off.
		if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);
			AssetFileDescriptor file = getResources()
					.openRawResourceFd(R.raw.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				// The beep plays at one tenth of full volume on both channels.
				mediaPlayer.setVolume(0.1F, 0.1F);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On failure the player is dropped, and handleDecodeResult skips the beep because
				// it checks for null.
				mediaPlayer = null;
			}
		}

		vibrate = true;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		// The flag keeps a repeated callback from opening the camera twice.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(surfaceHolder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		System.out.println("surfaceDestroyed");
		// Clearing the flag makes the next onResume wait for surfaceCreated again.
		hasSurface = false;
	}

}
