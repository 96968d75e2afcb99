/*
 * ImageView that loads its bitmap off the UI thread. Each request builds a BitmapLoadTask from a
 * BitmapProvider, attaches a handler bound to this view, and runs it on a thread pool that all
 * instances share. A new request cancels the view's pending task first.
 */
package com.evmeria.android.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evmeria.android.ilisten.BitmapLoadTask;
import com.evmeria.android.ilisten.BitmapProvider;
import com.evmeria.android.ilisten.ImageViewHandler;
import com.evmeria.android.ilisten.UrlBitmapProvider;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SmartImageView extends ImageView {
	/**
	 * Static, so at most six loads run at once across every instance; further tasks wait in the
	 * pool's queue.
	 */
	private static ExecutorService executor = Executors.newFixedThreadPool(6);
	private BitmapLoadTask loadTask;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void loadImage(BitmapProvider provider, Integer defaultImg,
			Integer loadingImg) {
		if (loadingImg != null) {
			setImageResource(loadingImg);
		}

		// The previous task is cancelled and dropped before the new one starts, so each view holds
		// at most one task.
		if (loadTask != null) {
			loadTask.cancel();
			loadTask = null;
		}

		loadTask = new BitmapLoadTask(getContext(), provider);
		loadTask.setHandler(new ImageViewHandler(this, defaultImg));
		executor.execute(loadTask);
	}

	public final void loadUrl(String url, Integer default_img) {
		// The same resource serves as the loading placeholder and as the handler's default image.
		loadImage(new UrlBitmapProvider(url), default_img, default_img);
	}


	public void setImage(BitmapProvider bitmapProvider) {
		loadImage(bitmapProvider, null, null);
	}

	public void setImageUrl(String url) {
		setImage(new UrlBitmapProvider(url));
	}

}
