/*
 * Click listener that finishes the given WebInnerActivity when its view is clicked.
 */
package com.evmeria.android.ilisten;

import android.view.View;

import com.evmeria.android.ibook.WebInnerActivity;

public final class WebInnerCloseListener implements View.OnClickListener {
	final WebInnerActivity activity;

	public WebInnerCloseListener(WebInnerActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.finish();
	}

}
