/*
 * Shows a titled page in a WebView, driven by the launching intent's extras. When the "online"
 * flag is true, the cached agreement file under Constant.CACHEDIR is read into a string and loaded
 * as HTML text; otherwise the "filePath" extra is loaded as a URL.
 */
package com.evmeria.android.ibook;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmeria.android.common.Constant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;

public class AboutActivity  extends BaseActivity implements OnClickListener {

	/**
	 * The back button is wired here, so it gets a listener only when extras were present.
	 */
	private void loadContent(String content,boolean isOnlineContent){
		findViewById(R.id.header_backbt).setOnClickListener(this);
		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.getSettings().setJavaScriptEnabled(true);

		if(isOnlineContent){
			webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
		} else{
			webView.loadUrl(content);
		}	
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_backbt:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.webpage);
		Bundle bundle = this.getIntent().getExtras();
		if(bundle!=null){
			TextView titleTV = (TextView)findViewById(R.id.webpage_title);
			titleTV.setText(bundle.getString("title"));
			String filepath=bundle.getString("filePath");
			boolean isOnlineContent=bundle.getBoolean("online", false);
			if(isOnlineContent){
				StringBuffer content=new StringBuffer();
				InputStreamReader isr=null;
				// A missing file or read error is swallowed, so the page shows whatever was read,
				// possibly nothing; the reader uses the platform default charset.
				try {
					isr=new InputStreamReader(new FileInputStream(new File(Constant.CACHEDIR+"/appshare_agreement_ol.data")));
					char[] buff=new char[1024];
					int rlen;
					try {
						while((rlen=isr.read(buff))!=-1){
							content.append(buff,0,rlen);
						}
					} catch (IOException e) {}
				} catch (FileNotFoundException e) {}
				finally{
					try {
						if(isr!=null){
							isr.close();
						}
					} catch (IOException e) {}
				}
				loadContent(content.toString(),isOnlineContent);
			}else{
				loadContent(filepath,isOnlineContent);
			}
		}
	}

}
