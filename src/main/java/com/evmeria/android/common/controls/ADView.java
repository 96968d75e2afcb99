/*
 * Ad banner made of an ImageSwitcher filling the frame and a row of dot indicators pinned bottom
 * centre. displayAd reloads the ads from BookDbHelper, builds one dot per ad and starts the
 * rotation by sending message 1 to AdRotateHandler, which is built with this view. showImage
 * either sets a bundled drawable or asks ImageLoader for a cached file, and passes
 * ADViewImageListener to it. setNextIndicator highlights the dot of the shown ad. The rotation
 * state (ads, index, speed, handler) is public and exposed to the helper classes constructed with
 * this view.
 */
package com.evmeria.android.common.controls;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.ibook.R;
import com.evmeria.android.ilisten.ADViewClickListener;
import com.evmeria.android.ilisten.ADViewImageListener;
import com.evmeria.android.ilisten.AdImageViewFactory;
import com.evmeria.android.ilisten.AdRotateHandler;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.ilisten.ImageLoader;

import java.util.ArrayList;

/**
 * 首页广告栏: 轮播本地表 t_ad 中的广告 (book.preload 写入), 点击按广告的 target 跳转.
 */
public class ADView extends FrameLayout {

	public ArrayList<BaseBean> ads = new ArrayList<BaseBean>();
	public int index = 0;
	public ImageSwitcher imageSwitcher;
	public Handler handler = new AdRotateHandler(this);
	public long speed = 5000L;
	private LinearLayout indicators;

	public ADView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageSwitcher = new ImageSwitcher(context);
		imageSwitcher.setFactory(new AdImageViewFactory(this));
		// The switcher carries the shown ad's index as its tag, which the click listener reads.
		imageSwitcher.setOnClickListener(new ADViewClickListener(this));
		addView(imageSwitcher, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicators = new LinearLayout(context);
		addView(indicators, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
	}

	/** Reads the ads and (re)starts the rotation; a rotation already running is replaced. */
	public void displayAd() {
		// Any pending rotation message is dropped first, so calling displayAd twice does not leave
		// two rotations running.
		handler.removeMessages(1);
		ads = new BookDbHelper(getContext()).getAds();
		// The dots are rebuilt even when there are no ads, which leaves the row empty.
		indicators.removeAllViews();
		for (int i = 0; i < ads.size(); i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(4, 4, 4, 4);
			dot.setImageResource(R.drawable.point_n);
			indicators.addView(dot);
		}
		if (ads.isEmpty()) {
			return;
		}
		// The list may have shrunk since the last call; for example, index 4 with 3 ads restarts
		// at 0.
		if (index >= ads.size()) {
			index = 0;
		}
		// Starts the rotation at once; closeAd removes this same message code to stop it.
		handler.sendEmptyMessage(1);
	}

	public void closeAd() {
		handler.removeMessages(1);
	}

	/** "local_*" images are the bundled default ads; others are loaded through the image cache. */
	public void showImage(int index, String imageUrl) {
		if (imageUrl == null) {
			return;
		}
		if (imageUrl.startsWith("local_")) {
			// The name is looked up at run time as a drawable in this package.
			imageSwitcher.setImageResource(getResources().getIdentifier(imageUrl, "drawable", getContext().getPackageName()));
			return;
		}
		// When this returns null, the picture currently shown stays in place.
		Drawable drawable = ImageLoader.getInstance().loadDrawableFromDir(Constant.CACHEDIR_IMG, imageUrl, new ADViewImageListener(this), null);
		if (drawable != null) {
			imageSwitcher.setImageDrawable(drawable);
		}
	}

	public void setNextIndicator(int index) {
		// Only the dot at the given position uses point_d; an index outside the row leaves every
		// dot unselected.
		for (int i = 0; i < indicators.getChildCount(); i++) {
			((ImageView) indicators.getChildAt(i)).setImageResource(i == index ? R.drawable.point_d : R.drawable.point_n);
		}
	}
}
