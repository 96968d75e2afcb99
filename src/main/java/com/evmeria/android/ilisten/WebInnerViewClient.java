/*
 * Web view client that keeps every link inside the same web view. It shows a loading dialog from
 * the start of a page until that page finishes.
 */
package com.evmeria.android.ilisten;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evmeria.android.ibook.WebInnerActivity;

public final class WebInnerViewClient extends WebViewClient {
	final WebInnerActivity activity;

	public WebInnerViewClient(WebInnerActivity activity) {
		this.activity = activity;
	}

	public final void onPageFinished(WebView view, String url) {
		activity.dismissProgressDialog();
		super.onPageFinished(view, url);
	}

	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.showLoadingDialog("加载中,请稍后...");
		super.onPageStarted(view, url, favicon);
	}

	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the URL as handled here after it was loaded in this view.
		return true;
	}

}
