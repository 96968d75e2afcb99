package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.evmeria.android.common.controls.CustomGallery;
import com.evmeria.android.common.controls.MyImageView;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;

/** The illustrations full-screen (PicWallActivity), opened as a tap on an illustration of the book page opens it. */
@RunWith(RobolectricTestRunner.class)
public class PicWallTest {

	private static Intent intent(int index, String... pics) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicWallActivity.class);
		if (pics.length > 0)
			intent.putExtra("pics", pics);
		// A negative index leaves the extra out, so its absence can be tested.
		return index < 0 ? intent : intent.putExtra("index", index);
	}

	private static String picture(String name) {
		return MyAppliction.webUrl + "img/" + name + ".png";
	}

	/** Opens the wall and waits until the shown picture has arrived. */
	private static PicWallActivity open(int index, String... pics) {
		PicWallActivity wall = Robolectric.buildActivity(PicWallActivity.class, intent(index, pics)).setup().get();
		CustomGallery gallery = (CustomGallery) wall.findViewById(R.id.pics_gallery);
		// Pictures load asynchronously, and the selected view has no drawable until then.
		TestApp.waitFor(() -> ((MyImageView) gallery.getSelectedView()).getDrawable() != null);
		return wall;
	}

	private static String counter(PicWallActivity wall) {
		return ((TextView) wall.findViewById(R.id.picbk_Text)).getText().toString();
	}

	/**
	 * The down time is shared by every event of one gesture and is set where the gesture begins.
	 */
	private long down;

	/** Sends a touch event, the given time after the gesture began, with a finger at each x (all at y 200). */
	private void touch(View view, int action, long after, float... xs) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 200;
		}
		// Precision is 1; meta state, buttons, device, edge flags, source and flags are all 0.
		MotionEvent event = MotionEvent.obtain(down, down + after, action, xs.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void picturesShowFullScreenWithACounterAndSwipe() {
		PicWallActivity wall = open(1, picture("p1"), picture("p2"), picture("p3"));
		assertTrue((wall.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// The counter is one-based: index 1 of three pictures reads 2/3.
		assertEquals("插图（2/3）", counter(wall));
		CustomGallery gallery = (CustomGallery) wall.findViewById(R.id.pics_gallery);
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(View.GONE, wall.findViewById(R.id.multiLayout_RelativeLayout).getVisibility());

		// a slow drag to the left by one picture shows the next one (drags that end between two pictures and
		// flings settle through the framework Gallery's fling runnable, which never ends on Robolectric's paused clock)
		int width = gallery.getWidth();
		down = SystemClock.uptimeMillis();
		// Moving from the right edge to x 0 covers exactly one gallery width, which is one
		// picture.
		touch(gallery, MotionEvent.ACTION_DOWN, 0, width);
		touch(gallery, MotionEvent.ACTION_MOVE, 1000, width / 2);
		touch(gallery, MotionEvent.ACTION_MOVE, 2000, 0);
		touch(gallery, MotionEvent.ACTION_UP, 3000, 0);
		// Runs what the gallery posted on lift before the counter is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("插图（3/3）", counter(wall));
		assertEquals(2, gallery.getSelectedItemPosition());

		wall.findViewById(R.id.picbk_close).performClick();
		assertTrue(wall.isFinishing());
	}

	@Test
	public void missingPicturesClose() {
		// With no pictures, or with pictures but no index, the wall closes at once.
		assertTrue(Robolectric.buildActivity(PicWallActivity.class, intent(0)).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(PicWallActivity.class, intent(-1, picture("p1"))).setup().get().isFinishing());
	}

	/**
	 * Pointer index 1 in the index bits marks the second finger going down or up.
	 */
	private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

	/** Two fingers down at x0 and x1, then moved to x2 and x3. */
	private void pinch(View view, float x0, float x1, float x2, float x3) {
		down = SystemClock.uptimeMillis();
		touch(view, MotionEvent.ACTION_DOWN, 0, x0);
		touch(view, SECOND_DOWN, 20, x0, x1);
		touch(view, MotionEvent.ACTION_MOVE, 40, x0, x1);
		// The spread sets the scale: moving the fingers from 100 apart to 200 apart doubles it.
		touch(view, MotionEvent.ACTION_MOVE, 60, x2, x3);
	}

	private void lift(View view, float x0, float x1) {
		touch(view, SECOND_UP, 80, x0, x1);
		touch(view, MotionEvent.ACTION_UP, 100, x0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void twoFingersZoomThePicture() {
		PicWallActivity wall = open(0, picture("p1"), picture("p2"));
		CustomGallery gallery = (CustomGallery) wall.findViewById(R.id.pics_gallery);
		MyImageView image = (MyImageView) gallery.getSelectedView();
		assertEquals(1f, image.getScale(), 0.01f);

		pinch(gallery, 100, 200, 50, 250);
		assertEquals(2f, image.getScale(), 0.01f);
		lift(gallery, 50, 250);
		// A zoom above the fitted size stays after lifting.
		assertEquals(2f, image.getScale(), 0.01f);
		// zooming is no paging
		assertEquals("插图（1/2）", counter(wall));

		// pinched below the fitted size, the picture grows back once the fingers are lifted
		pinch(gallery, 50, 250, 100, 150);
		// Starting from 2, going from 200 apart to 50 apart gives 2 × 50 / 200 = 0.5.
		assertEquals(0.5f, image.getScale(), 0.01f);
		lift(gallery, 100, 150);
		// Growing back runs over time, so the test polls until the scale returns to 1.
		TestApp.waitFor(() -> Math.abs(image.getScale() - 1f) < 0.01f);
	}
}
