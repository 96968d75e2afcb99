/*
 * Shows an HTML string passed in the start intent inside a WebView, with the title taken from the
 * same extras.
 */
package com.evmeria.android.ibook;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmeria.android.utils.ActivityManager;

public class Web3Activity extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private String title = "";

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_image:{
			ActivityManager.sendBackKey();
		}break;		
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_network_web_layout);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {			
			title = bundle.getString("title");
			((TextView) findViewById(R.id.top_title)).setText(title);
			
			String html = bundle.getString("html");
			System.out.println("html = " + html);
			// Only for this title: any text starting with <h, such as a heading or an html tag,
			// hides the separator; otherwise the separator is shown.
			if("详细介绍".equals(title)){
				if(html!=null&&html.contains("<h")){
					findViewById(R.id.separater_web).setVisibility(View.GONE);
				}else{
					findViewById(R.id.separater_web).setVisibility(View.VISIBLE);
				}
			}
			System.out.println("html = " + html);
			webView = (WebView) findViewById(R.id.network_web_webview);
			// The string is rendered directly as UTF-8 text/html rather than fetched from an
			// address.
			webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");			

			findViewById(R.id.back_image).setOnClickListener(this);
		}
	}	
}
