/*
 * Menu screen that maps each button to a page or action in onClick. The about and agreement
 * buttons open AboutActivity with a title plus either an asset path or the online flag, suggestion
 * and share hand off to AppHelper and ShareUtils, and the wexiangroup button opens a fixed VIEW
 * URI when an app can handle it.
 */
package com.evmeria.android.ibook;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.IActivity;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.ilisten.AppInfo;
import com.evmeria.android.ilisten.AppHelper;
import com.evmeria.android.ilisten.ShareUtils;

import java.io.File;
import java.util.List;

public class AboutUsDetail extends BaseActivity implements IActivity{

	private TextView backButton;

	@Override
	public void initpage() {
		findViewById(R.id.aboutus_button).setOnClickListener(this);
		findViewById(R.id.download_button).setOnClickListener(this);
		findViewById(R.id.share_button).setOnClickListener(this);
		findViewById(R.id.suggestion_button).setOnClickListener(this);
		
		// The wexiangroup button is kept only when the package is installed and its category sorts
		// before "5" in a case-insensitive string compare: "4" shows it, "5" hides it, and "10"
		// shows it because '1' sorts before '5'.
		AppInfo appInfo = AppHelper.getInstalledAppInfo("com.tencent.mm");
		if(appInfo!=null&&appInfo.category.compareToIgnoreCase("5")<0){
			findViewById(R.id.wexiangroup_button).setOnClickListener(this);
		}else{
			findViewById(R.id.wexiangroup_button).setVisibility(View.GONE);
		}
	
		backButton = (TextView) findViewById(R.id.header_backbt);
		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.header_backbt:
				finish();
				break;
			case R.id.aboutus_button:
			{
				Bundle bundle = new Bundle();
				bundle.putString("title", "关于我们");
				bundle.putString("filePath", "file:///android_asset/about_us.html");
				Intent intent = new Intent(AboutUsDetail.this, AboutActivity.class);  
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
			case R.id.suggestion_button:
				AppHelper.openSuggestion(this, null, getResources().getStringArray(R.array.widget_suggestion));
				break;
			case R.id.share_button:
				ShareUtils.share(this);
				break;
			case R.id.download_button:
			{
				Bundle bundle = new Bundle();
				bundle.putString("title", "网络服务协议");
				File file = new File(Constant.CACHEDIR + "/appshare_agreement_ol.data");
				// With a cached agreement file present, only the online flag is passed and
				// AboutActivity reads that same file itself; otherwise the bundled asset page is
				// loaded.
				if (file.exists()) {
					bundle.putBoolean("online", true);
				} else {
					bundle.putString("filePath", "file:///android_asset/appshare_agreement.html");
				}
				Intent intent = new Intent(AboutUsDetail.this, AboutActivity.class);  
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
			case R.id.wexiangroup_button:
			{
				if(!NetworkUtils.isNetworkAvailable(AboutUsDetail.this)){
					openNetErrorPage();
				}else{
					// Resolving the URI first means startActivity is only called when some
					// activity handles it; this screen finishes whether or not one was found.
					List<ResolveInfo> list = getPackageManager().queryIntentActivities(new Intent(Intent.ACTION_VIEW,  
			                Uri.parse("weixin://qr/uHU6NWbEKlhVh3dWnyCc")), 0);  

					if(list!=null&&list.size()>0){
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");    
					     Uri content_url = Uri.parse("weixin://qr/uHU6NWbEKlhVh3dWnyCc");   
					     intent.setData(content_url);  
					     startActivity(intent);
					}
					finish();
				}
			}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initpage, whose findViewById calls depend on it.
		setContentView(R.layout.aboutus_set);
		initpage();
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and consumes the key event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
