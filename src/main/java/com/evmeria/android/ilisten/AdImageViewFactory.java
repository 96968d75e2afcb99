/*
 * Supplies the views for a ViewSwitcher that shows ad images: each call builds a new ImageView on
 * the ad view's context that fills its frame in both directions.
 */
package com.evmeria.android.ilisten;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.evmeria.android.common.controls.ADView;

public final class AdImageViewFactory implements ViewSwitcher.ViewFactory {
	final ADView adView;

	public AdImageViewFactory(ADView adView) {
		this.adView = adView;
	}

	@Override
	public View makeView() {
		ImageView iv = new ImageView(adView.getContext());
		iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// FIT_XY stretches the image to fill both width and height and ignores its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return iv;
	}
}
