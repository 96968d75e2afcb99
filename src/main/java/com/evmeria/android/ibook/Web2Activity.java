/*
 * Shows a web page whose address and title come from the start intent. JavaScript, zoom controls
 * and a wide viewport are on, and page loading is handled by Web2ApkDownloadClient; the back key
 * first steps back through the page history.
 */
package com.evmeria.android.ibook;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmeria.android.ilisten.Web2ApkDownloadClient;
import com.evmeria.android.utils.ActivityManager;

public class Web2Activity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private String title = "";

	public static String getPageTitle(Web2Activity activity) {
		return activity.title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:{
			// Hands back to ActivityManager.sendBackKey rather than calling finish.
			ActivityManager.sendBackKey();
		}break;		
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_network_web_layout);

		Bundle bundle = getIntent().getExtras();
		// Without extras nothing is loaded and the back image gets no listener.
		if (bundle != null) {			
			title = bundle.getString("title");
			((TextView) findViewById(R.id.top_title)).setText(title);
			
			String url = bundle.getString("url");
			
			webView = (WebView) findViewById(R.id.network_web_webview);
			webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);			
			// 得到设置属性
			WebSettings webSettings = webView.getSettings();			
			// 设置WebView属性,能够执行Javascript脚本
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setUseWideViewPort(true);
			
			webView.setWebViewClient(new Web2ApkDownloadClient(Web2Activity.this));		
			webView.loadUrl(url);

			findViewById(R.id.back_image).setOnClickListener(this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;
		// Back goes to the previous page while the WebView has history; otherwise the key goes to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			consume = true;
		} else {
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}	
}
