/*
 * Drives the ISBN scanner screen end to end under Robolectric. setUp opens the search screen,
 * clicks its capture button, builds CaptureActivity from the intent that click started, and hands
 * the preview surface to the registered SurfaceHolder callbacks so the camera starts previewing.
 * Tests push NV21 frames into the shadow camera's preview callback; frame paints a real EAN-13 bar
 * pattern into the luminance plane so the actual decoder reads it. Results come from the result
 * list's adapter rows, and backend lookups are awaited with TestApp.waitFor while the main looper
 * is advanced so delayed row updates run. The MediaPlayer shadow's settings are static, so
 * tearDown clears the create listener after closing the screen.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.evmeria.android.core.TestApp;
import com.evmeria.android.ilisten.CameraManager;
import com.evmeria.android.scanner.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;

/** The ISBN scanner, opened from the search screen, fed camera frames through the real decode path. */
@RunWith(RobolectricTestRunner.class)
public class CaptureTest {
	/**
	 * A code the backend knows, shown as verified; UNKNOWN is one it does not know, shown as
	 * unrecognised.
	 */
	private static final String BOOK_1001 = "9787500000013";
	private static final String UNKNOWN = "9787500009993";
	private Application app;
	private ActivityController<CaptureActivity> controller;
	private CaptureActivity capture;
	private SurfaceHolder holder;
	/**
	 * Filled by the create listener set in setUp, so players.get(0) is the first MediaPlayer the
	 * screen makes.
	 */
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		// Clears recorded calls and data changes from earlier tests, so lastParams and methods
		// only see this test's requests.
		TestApp.backend.reset();
		app = RuntimeEnvironment.getApplication();
		// Gives every data source the screen sets a duration of 100 ms and no preparation delay,
		// so the beep can be prepared and started.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
		search.findViewById(R.id.capture_button).performClick();
		// Building from the started intent gives the screen exactly the extras the search screen
		// sent.
		controller = Robolectric.buildActivity(CaptureActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		capture = controller.get();
		SurfaceView preview = capture.findViewById(R.id.preview_view);
		holder = preview.getHolder();
		// The callback list is copied before iterating, so a callback that registers or removes
		// callbacks cannot break the loop. The fake holder does not call them on its own.
		for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks()))
			callback.surfaceCreated(holder);
	}

	@After
	public void tearDown() {
		// Pausing releases the camera, as pauseReleasesTheCameraAndResumeScansAgain shows, so the
		// next test's screen does not find this test's camera still held by the CameraManager
		// singleton.
		controller.pause().stop().destroy();
		// The listener is static; leaving it set would keep adding later tests' players to this
		// instance's list.
		ShadowMediaPlayer.setCreateListener(null);
	}

	@Test
	public void previewShowsTheViewfinderOverTheCamera() {
		ShadowCamera camera = shadowOf(CameraManager.get().getCamera());
		assertTrue(camera.isPreviewing());
		assertSame(holder, camera.getPreviewDisplay());
		// The landscape camera frame is rotated 90 degrees for the portrait screen, matching how
		// frame lays out the bars.
		assertEquals(90, camera.getDisplayOrientation());

		ViewfinderView finder = capture.findViewById(R.id.viewfinder_view);
		ShadowCanvas canvas = draw(finder);
		Rect frame = CameraManager.get().getFramingRect();
		int mask = app.getColor(R.color.viewfinder_mask);
		// The first four rectangles are the dimmed mask around the framing rectangle; rectangle 0
		// is the band above it, ending at frame.top.
		for (int i = 0; i < 4; i++)
			assertEquals(mask, canvas.getDrawnRect(i).paint.getColor());
		assertEquals(frame.top, (int) canvas.getDrawnRect(0).bottom);
		// Rectangle 4 is the frame's border, which starts at the framing rectangle's top edge.
		assertEquals(app.getColor(R.color.viewfinder_frame), canvas.getDrawnRect(4).paint.getColor());
		assertEquals(frame.top, (int) canvas.getDrawnRect(4).top);
		ShadowCanvas.RectPaintHistoryEvent laser = canvas.getLastDrawnRect();
		// Alpha is masked off, so only the laser colour's RGB has to match the resource.
		assertEquals(app.getColor(R.color.viewfinder_laser) & 0xffffff, laser.paint.getColor() & 0xffffff);
		// The laser's top sits one pixel above the middle of the frame: for example, with
		// frame.top 100 and height 200 it is at 199.
		assertEquals(frame.top + frame.height() / 2, (int) laser.top + 1);
		assertFalse(canvas.hasDrawnCircle());

		scan(BOOK_1001, 1);
		assertTrue(draw(finder).hasDrawnCircle()); // the points where the decoder found the code
	}

	@Test
	public void decodedIsbnBeepsIsListedAsCheckedThenVerified() {
		feed(frame(null)); // a frame without a code changes nothing and the next frame is taken
		scan(BOOK_1001, 1);
		// While the lookup is outstanding, the row shows the code followed by the pending label.
		assertEquals(Arrays.asList(BOOK_1001 + "验证中..."), rows());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(players.get(0)).getState());
		// A successful decode also vibrates for 200 ms.
		assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		// The lookup runs off the main thread, so its request params only appear once it has
		// reached the backend.
		TestApp.waitFor(() -> TestApp.backend.lastParams("aps.findObjs") != null);
		Map<String, String> params = TestApp.backend.lastParams("aps.findObjs");
		assertEquals(BOOK_1001, params.get("key"));
		assertEquals("book", params.get("obj_type"));
		assertEquals("book_isbn", params.get("find_type"));
		awaitVerdict(0);
		assertEquals(Arrays.asList(BOOK_1001 + "已验证"), rows());
	}

	@Test
	public void eachQuickScanGetsItsOwnVerdict() {
		// scan waits for the row count, not for text, so the second call keeps feeding until a
		// second row exists. The two verdicts land in scan order.
		scan(UNKNOWN, 1);
		scan(BOOK_1001, 2);
		awaitVerdict(0);
		awaitVerdict(1);
		assertEquals(Arrays.asList(UNKNOWN + "未识别", BOOK_1001 + "已验证"), rows());
	}

	@Test
	public void idleScreenClosesItselfAndAScanRestartsTheClock() {
		// After a scan, the old timeout future is cancelled and a fresh one is scheduled; the
		// delay check shows the clock started again.
		ScheduledFuture<?> idle = idleTimer();
		assertTrue(idle.getDelay(TimeUnit.SECONDS) > 290);
		scan(BOOK_1001, 1);
		assertTrue(idle.isCancelled());
		idle = idleTimer();
		assertTrue(idle.getDelay(TimeUnit.SECONDS) > 290);
		assertFalse(capture.isFinishing());
		((RunnableFuture<?>) idle).run(); // the time is up
		assertTrue(capture.isFinishing());
	}

	@Test
	public void pauseReleasesTheCameraAndResumeScansAgain() {
		Camera camera = CameraManager.get().getCamera();
		// Pausing releases the camera and clears the singleton's reference; resuming opens a new
		// camera and restarts the preview, and the scan shows the decode path is attached again.
		controller.pause();
		assertTrue(shadowOf(camera).isReleased());
		assertNull(CameraManager.get().getCamera());
		controller.resume();
		assertNotNull(CameraManager.get().getCamera());
		assertTrue(shadowOf(CameraManager.get().getCamera()).isPreviewing());
		scan(BOOK_1001, 1);
	}

	/** Keeps the camera showing the code until the screen lists the given number of scans. */
	private void scan(String code, int rows) {
		// The frame is built once. On each poll the lambda first checks the row count, which
		// short-circuits the feed, and otherwise feeds the frame again, because feed always
		// returns false. A single delivered frame is not assumed to be decoded.
		byte[] frame = frame(code);
		TestApp.waitFor(() -> rows().size() == rows || feed(frame));
	}

	private boolean feed(byte[] frame) {
		// Delivers the frame to whatever preview callback the screen last set on the camera.
		shadowOf(CameraManager.get().getCamera()).invokePreviewCallback(frame);
		return false;
	}

	/** Lets the lookup's reply and the 500 ms before its row changes pass. */
	private void awaitVerdict(int row) {
		TestApp.waitFor(() -> {
			// Each poll moves the main looper's clock on by 500 ms, so the delayed row change can
			// run. The wait ends when the row no longer carries the pending label.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return !rows().get(row).endsWith("验证中...");
		});
	}

	private List<String> rows() {
		ListView list = capture.findViewById(R.id.result_list);
		List<String> rows = new ArrayList<String>();
		// Before the first scan the list has no adapter, and this returns an empty list.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
			rows.add(list.getAdapter().getItem(i).toString());
		return rows;
	}

	private ScheduledFuture<?> idleTimer() {
		// Reads the private timer through reflection: first the inactivityTimer field of the
		// screen, then its timeoutFuture.
		return ReflectionHelpers.getField(ReflectionHelpers.getField(capture, "inactivityTimer"), "timeoutFuture");
	}

	private static ShadowCanvas draw(ViewfinderView finder) {
		// Draws onto a bitmap the size of the view; the ShadowCanvas records each draw call in
		// order for the assertions.
		Canvas canvas = new Canvas(Bitmap.createBitmap(finder.getWidth(), finder.getHeight(), Bitmap.Config.ARGB_8888));
		finder.draw(canvas);
		return Shadow.extract(canvas);
	}

	/**
	 * An NV21 preview frame as the camera delivers it (landscape), showing an EAN-13 code across the scan window
	 * of the frame turned to portrait; null gives a blank frame.
	 */
	private static byte[] frame(String ean) {
		Camera.Size size = CameraManager.get().getCamera().getParameters().getPreviewSize();
		int width = size.width, height = size.height;
		// NV21 holds a full luminance plane followed by interleaved chroma at a quarter
		// resolution, so it is 3/2 bytes per pixel. For example, 640×480 gives 307200 + 153600 =
		// 460800 bytes.
		byte[] data = new byte[width * height * 3 / 2];
		// White luminance and neutral chroma (0x80) make a blank white frame; a null code leaves
		// it like this.
		Arrays.fill(data, 0, width * height, (byte) 0xff);
		Arrays.fill(data, width * height, data.length, (byte) 0x80);
		if (ean != null) {
			Rect window = CameraManager.get().getFramingRectInPreview();
			// The code is encoded at height 1, so the matrix is a single row of modules sized to
			// the scan window's width.
			BitMatrix code = new EAN13Writer().encode(ean, BarcodeFormat.EAN_13, window.width(), 1);
			// left centres the bars in the window. Each dark module at column c then blacks out a
			// whole landscape row. For example, with height 480, left 100 and c 0, row 379 is
			// filled, bytes 379×width up to 380×width.
			int left = window.left + (window.width() - code.getWidth()) / 2;
			// Column c of the portrait frame is row (height - 1 - c) of the landscape one.
			for (int c = 0; c < code.getWidth(); c++)
				if (code.get(c, 0))
					Arrays.fill(data, (height - 1 - left - c) * width, (height - left - c) * width, (byte) 0);
		}
		return data;
	}
}
