/*
 * Opens a URL from the start intent in a full-screen WebView with WebInnerViewClient after
 * checking the address. On devices whose model name contains one of the listed strings, the window
 * keeps its title bar and shows the top bar with a back button instead of going full screen.
 */
package com.evmeria.android.ibook;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evmeria.android.common.IActivity;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ilisten.WebInnerCloseListener;
import com.evmeria.android.ilisten.WebInnerViewClient;

public class WebInnerActivity extends BaseActivity implements IActivity{
	private String url;
	private WebView webView;
	
	private static boolean isSupportedModel(){
		String model = Build.MODEL;
		// A model that contains any listed substring counts as unsupported.
		return !(model.contains("M040")||model.contains("魅族 M9")||model.contains("M032")||model.contains("M031")||model.contains("M030")||model.contains("MEIZU MX"));
	}	
	
	@Override
	public void initpage() {
		// The back image gets its WebInnerCloseListener only here; on other models the top bar
		// keeps its layout visibility.
		if(!isSupportedModel()){
			findViewById(R.id.topbarlayout).setVisibility(View.VISIBLE);
			findViewById(R.id.back_image).setOnClickListener(new WebInnerCloseListener(this));
		}		
		
		webView = (WebView) findViewById(R.id.network_web_webview);
		// 得到设置属性
		WebSettings webSettings = webView.getSettings();

		// 设置WebView属性,能够执行Javascript脚本
		webSettings
				.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);

		webView.setWebViewClient(new WebInnerViewClient(this));		
		webView.loadUrl(url);		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(isSupportedModel()){
			// Window features must be set before setContentView, so this check runs first.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		
		setContentView(R.layout.web_inner_layout);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
			// An empty or invalid url shows a toast and finishes, returning before initpage so no
			// WebView is set up.
			if (StringUtils.isEmpty(bundle.getString("url"))
					|| !URLUtil.isValidUrl(url)) {
				showToast("网址错误");
				finish();
				return;
			}
		} else {
			showToast("网址为空");
			finish();
			return;
		}
		initpage();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consume = false;
		consume = super.onKeyDown(keyCode, event);
		return consume;
	}
}
