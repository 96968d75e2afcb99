/*
 * A Gallery whose fling moves at most one item: a horizontal swipe of more than 110 pixels becomes
 * a single left or right key press instead of the default momentum scroll.
 */
package com.evmeria.android.common.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MyGallery extends Gallery {

	public MyGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGallery(Context context) {
		super(context);
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
		// super.onFling is never called, so swipes of 110 pixels or less move nothing; a 200-pixel
		// drag to the right sends DPAD_LEFT and goes back one item.
		if(e2.getX() - e1.getX() > 110){
			onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		}else if(e2.getX() - e1.getX() < -110){
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}


}
