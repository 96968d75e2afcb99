package com.evmeria.android.common.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 包住界面内容：从左边缘向右滑动超过三分之一屏宽（或快速右划）时滑出并关闭界面，否则弹回
 */
public class SwipeBackLayout extends FrameLayout {

	private static final int EDGE_SIZE_DP = 20;
	private static final int MIN_FLING_VELOCITY_DP = 400;

	private Activity activity;
	private final Scroller scroller;
	private final int edgeSize;
	private final int touchSlop;
	private final int minFlingVelocity;
	private VelocityTracker velocityTracker;
	private boolean enableGesture = true;
	private boolean tracking;
	private boolean dragging;
	private boolean finishing;
	private float downX;
	private float downY;

	public SwipeBackLayout(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		scroller = new Scroller(context);
		// dp to px, rounded. At density 3, 20 dp becomes 60 px and 400 dp/s becomes 1200 px/s.
		edgeSize = (int) (EDGE_SIZE_DP * density + 0.5f);
		minFlingVelocity = (int) (MIN_FLING_VELOCITY_DP * density + 0.5f);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * 把界面的内容视图挪进本布局，本布局放到窗口的根视图里
	 */
	public void attachToActivity(Activity activity) {
		this.activity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		// The content has to leave the decor before addView, because a view can have only one
		// parent.
		decor.removeView(content);
		addView(content);
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		enableGesture = enable;
	}

	public void scrollToFinishActivity() {
		finishing = true;
		// A negative scrollX moves the content right. Scrolling to -width puts it just past the
		// right edge, and computeScroll then finishes the activity.
		scroller.startScroll(getScrollX(), 0, -getWidth() - getScrollX(), 0);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enableGesture || finishing) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Only a press within edgeSize of the left edge can start a swipe.
			tracking = downX <= edgeSize;
			dragging = false;
			if (tracking) {
				resetVelocityTracker();
				velocityTracker.addMovement(ev);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// The move must go right past the touch slop and exceed the vertical travel, so
			// vertical scrolling stays with the children.
			if (tracking && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
				dragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			break;
		}
		// Once this is true, the children get a cancel and the rest of the gesture comes to
		// onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!enableGesture || finishing || !tracking) {
			return super.onTouchEvent(ev);
		}
		if (velocityTracker == null) {
			resetVelocityTracker();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			dragging = true;
			// The content follows the finger but never moves left of its resting place.
			scrollTo(-(int) Math.max(0, ev.getX() - downX), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With 1000 as the unit, velocity is in px per second.
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			tracking = false;
			dragging = false;
			// A cancel always springs back. Only a release beyond a third of the width or a fast
			// rightward fling finishes. E.g. at width 1080 that means beyond 360 px.
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (-getScrollX() > getWidth() / 3 || velocity > minFlingVelocity)) {
				scrollToFinishActivity();
			} else {
				scroller.startScroll(getScrollX(), 0, -getScrollX(), 0);
				invalidate();
			}
			break;
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		} else if (finishing && activity != null && !activity.isFinishing()) {
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}
	}

	private void resetVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
		}
		velocityTracker = VelocityTracker.obtain();
	}
}
