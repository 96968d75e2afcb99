/*
 * Full-screen viewer for an array of picture URLs passed as "pics" with a starting "index". A
 * CustomGallery shows them through PicWallAdapter, a counter shows the position, and helper
 * listeners handle selection, loaded drawables and closing. onTouch does two-finger zoom: a second
 * finger down records the distance between fingers, each move that changes it by more than 5 px
 * scales and resizes the selected view, and a finger lifting ends zooming. Static helpers let the
 * listeners reset the zoom state.
 */
package com.evmeria.android.ibook;

import android.app.Activity;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Gallery;
import android.widget.TextView;

import com.evmeria.android.common.controls.CustomGallery;
import com.evmeria.android.ilisten.PicWallAdapter;
import com.evmeria.android.ilisten.PicWallCloseListener;
import com.evmeria.android.ilisten.PicWallDrawableCallback;
import com.evmeria.android.ilisten.PicWallItemSelectedListener;

/**
 * 文章插图
 */
public class PicWallActivity extends Activity implements View.OnTouchListener {

	/**
	 * Static, so each instance overwrites the same values in onCreate from the default display.
	 */
	public static int screenWidth;
	public static int screenHeight;

	private String[] picUrls;
	private int index;

	private TextView counterText;
	private View currentView;
	private CustomGallery gallery;

	private boolean zooming = false;

	/**
	 * two fingers distance recent two times
	 */
	private float lastDistance = 0f;
	private float currentDistance = 0f;

	private float scale = 1f;

	/**
	 * Straight-line distance between pointers 0 and 1, so callers use it once a second finger is
	 * down. Example: fingers at (100,200) and (400,600) give dx 300, dy 400, distance 500.
	 */
	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	/* some intermediate methods */

	public static View getCurrentView(PicWallActivity activity) {
		return activity.currentView;
	}

	public static TextView getCounterText(PicWallActivity activity) {
		return activity.counterText;
	}

	public static String[] getPicUrls(PicWallActivity activity) {
		return activity.picUrls;
	}

	public static void resetScale(PicWallActivity activity) {
		activity.scale = 1f;
	}

	public static void stopZooming(PicWallActivity activity) {
		activity.zooming = false;
	}

	public static void resetLastDistance(PicWallActivity activity) {
		activity.lastDistance = 0f;
	}

	public static void resetCurrentDistance(PicWallActivity activity) {
		activity.currentDistance = 0f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.picwallsubpage);

		screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();

		// -1 marks a missing index. A missing or empty pics array, or a missing index, finishes
		// the activity before any view is set up.
		index = getIntent().getIntExtra("index", -1);
		picUrls = getIntent().getStringArrayExtra("pics");

		if (picUrls == null || picUrls.length == 0 || index == -1) {
			finish();
			return;
		}

		counterText = (TextView) findViewById(R.id.picbk_Text);
		// The counter is 1-based: index 0 of 5 pictures shows 1/5.
		counterText.setText("插图（" + (index + 1) + "/" + picUrls.length + "）");

		currentView = findViewById(R.id.multiLayout_RelativeLayout);

		gallery = (CustomGallery) findViewById(R.id.pics_gallery);
		gallery.setVerticalFadingEdgeEnabled(false);// 取消竖直渐变边框
		gallery.setHorizontalFadingEdgeEnabled(false);// 取消水平渐变边框

		PicWallAdapter adapter = new PicWallAdapter(this, picUrls);
		adapter.setListener(new PicWallDrawableCallback(this));

		gallery.setAdapter(adapter);
		gallery.setSelection(index);
		gallery.setOnItemSelectedListener(new PicWallItemSelectedListener(this));

		((TextView) findViewById(R.id.picbk_close)).setOnClickListener(new PicWallCloseListener(this));

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_POINTER_DOWN:
				lastDistance = spacing(event);
				// A second finger starts a zoom only when the two fingers are more than 5 px
				// apart.
				if (lastDistance > 5f)
					zooming = true;
				break;

			case MotionEvent.ACTION_MOVE:

				if (!zooming)
					return false;

				currentDistance = spacing(event);

				if (currentDistance < 5f)
					return false;

				// Example: last 300 and current 385 give a change of 85 and a changePercent of
				// 85/854 ≈ 0.0995, so a scale of 1 becomes about 1.0995 and the view is laid out
				// at about 528 by 939 pixels.
				float change = currentDistance - lastDistance;

				if (change == 0)
					return false;

				// Changes of 5 px or less leave lastDistance as it is, so small moves add up until
				// together they pass 5 px.
				if (Math.abs(change) > 5) {

					// scale relative to a fixed 480x854 reference size
					float changePercent = change / 854f;

					// Animates from the old to the new scale about the view's centre; fill-after
					// keeps the end state while the layout params below resize the view.
					Animation animation = new ScaleAnimation(scale, scale + changePercent, scale, scale
							+ changePercent, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
							ScaleAnimation.RELATIVE_TO_SELF, 0.5f);

					scale = scale + changePercent;

					animation.setDuration(100);
					animation.setFillAfter(true);
					animation.setFillEnabled(true);

					View parentLayout = gallery.getSelectedView();
					Gallery.LayoutParams layoutParams = new Gallery.LayoutParams((int) (480f * scale),
							(int) (scale * 854f));

					parentLayout.setLayoutParams(layoutParams);

					lastDistance = currentDistance;
				}

				// Moves during a zoom are consumed even when under the threshold; all other events
				// return false.
				return true;

			case MotionEvent.ACTION_POINTER_UP:
				zooming = false;
				break;
		}
		return false;
	}

}
