/*
 * Builds the "more" settings page, with entries for about, feedback, share, software update, cache
 * clearing and new-version features, all routed through onClick by view id. initpage starts
 * CacheSizeCalculator on a background thread. It then either requests the product list or, if
 * MyAppliction already holds baseBeans, posts message 5 to handler. Static accessors give helper
 * classes the grid, the status text and the cache size. The back key does not finish the page; it
 * asks the parent MainActivity to select its index tab.
 */
package com.evmeria.android.ibook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evmeria.android.common.IActivity;
import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.guestfeedback.GuestFeedbackActivity;
import com.evmeria.android.ilisten.AppListItemClickListener;
import com.evmeria.android.ilisten.CacheClearer;
import com.evmeria.android.ilisten.CacheSizeCalculator;
import com.evmeria.android.ilisten.CacheUtils;
import com.evmeria.android.ilisten.DebugLog;
import com.evmeria.android.ilisten.MoreActivityHandler;
import com.evmeria.android.ilisten.NoOpRunnable;
import com.evmeria.android.ilisten.PreloadProductTask;
import com.evmeria.android.ilisten.ProductListCallback;
import com.evmeria.android.utils.ActivityManager;

import java.util.HashMap;
import java.util.Map;

public class MoreActivity extends BaseActivity implements IActivity {

	private RelativeLayout backLayout;// 返回
	private TextView statusText;
	private GridView appsGridView;

	/**
	 * Starts at 0 until a helper stores a value through setCacheSize; getCacheSize reads it back.
	 */
	private long cacheSize = 0;

	/**
	 * MoreActivityHandler receives message 5 when the product list is already loaded, and the
	 * static accessors below let it and the worker tasks reach the private views and the cache
	 * size.
	 */
	public Handler handler = new MoreActivityHandler(this);

	public static GridView getGridView(MoreActivity activity) {
		return activity.appsGridView;
	}

	public static void setCacheSize(MoreActivity activity, long size) {
		activity.cacheSize = size;
	}
	
	public static long getCacheSize(MoreActivity activity) {
		return activity.cacheSize;
	}

	public static TextView getStatusText(MoreActivity activity) {
		return activity.statusText;
	}

	/**
	 * Must run after setContentView, since every findViewById here expects the moresubpage layout;
	 * onCreate calls it right after.
	 */
	public void initpage() {

		backLayout = (RelativeLayout) findViewById(R.id.more_back_layout);
		backLayout.setOnClickListener(this);

		findViewById(R.id.about).setOnClickListener(this);// 关于我们

		findViewById(R.id.feedback).setOnClickListener(this);// 我要反馈
		findViewById(R.id.app_share_layout).setOnClickListener(this);// 分享
		
		((TextView)findViewById(R.id.setting_update_text)).setText("软件更新 (V1.6.0521030)");

		TextView versionFeature = (TextView)findViewById(R.id.version_feature);
		versionFeature.setText("V1.6.0521030 新功能介绍");
		
		findViewById(R.id.setting_update_text).setOnClickListener(this);
		findViewById(R.id.setting_update_layout).setOnClickListener(this);
		findViewById(R.id.cache_clear).setOnClickListener(this);
		
		// Assigned before the CacheSizeCalculator thread starts, so getStatusText returns this
		// view, not null, to anything started after this point.
		statusText = (TextView) findViewById(R.id.cache_status);
		(new Thread(new CacheSizeCalculator(this))).start();

		findViewById(R.id.version_feature).setOnClickListener(this);
		findViewById(R.id.test_hidden_texts).setOnClickListener(this);
		// Shares the version_feature click branch but is hidden, so no touch can reach it unless
		// it is made visible again.
		findViewById(R.id.test_hidden_texts).setVisibility(View.GONE);

		
		// Assigned before the branch below, so getGridView already returns this view when message
		// 5 is handled on a later pass of the main looper.
		appsGridView = (GridView) findViewById(R.id.apps_list);
		appsGridView.setOnItemClickListener(new AppListItemClickListener(this));
		
		
		// The product list is fetched only once per process. Later visits reuse the cached
		// baseBeans and go straight to the handler with message 5.
		if (MyAppliction.getInstance().baseBeans == null ) {
			DebugLog.log(this.getClass(), "getApp");
			// Query for aps.getProductList: type "android" and filter "appshare". The response
			// goes to ProductListCallback, which is built with this activity.
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "android");
			map.put("filter", "appshare");
			MyAppliction.getInstance().getHttpTools().requestToParse("aps.getProductList",
					map, new ProductListCallback(this));
		} else {
			handler.sendEmptyMessage(5);
		}

	}

	/**
	 * Dispatches on view id; ids not listed do nothing. The update text and update layout share
	 * one branch, and so do test_hidden_texts and version_feature.
	 */
	public void onClick(View view) {

		String chooserTitle = null;
		switch (view.getId()) {
			case R.id.about: // 关于我们

				Bundle b = new Bundle();
				b.putString("title", "关于我们");
				startActivity(new Intent(MoreActivity.this,AboutUsDetail.class));
				
				break;
	
			case R.id.app_share_layout:
				// 统计事件
				AppAgent.onEvent(this, "click_share", "more_act");

				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_share_sina_title));
				intent.putExtra(Intent.EXTRA_TEXT,
						"推荐一个由 @示例工作室 出品的手机软件《小书虫》，帮助家长挑选优质的儿童读物和育儿书籍，下载地址：http://www.publisher.example/product.html#bookworm");

				// chooserTitle is still null here, so the chooser title is always "分享".
				startActivity(Intent.createChooser(intent, StringUtils.isEmpty(chooserTitle) ? "分享" : chooserTitle));
	
				break;
	
			case R.id.setting_update_text:
			case R.id.setting_update_layout: // 软件更新
	
				// When offline the net-error page opens and no loading dialog is shown.
				if (!NetworkUtils.isNetworkAvailable(this)) {
					openNetErrorPage();
				} else {
					showLoadingDialog(null);
	
					// Screen size in pixels is read here on the UI thread and passed into
					// PreloadProductTask, which then runs in the app's thread pool.
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
	
					int screenWidth = dm.widthPixels;
					int screenHeight = dm.heightPixels;
	
					MyAppliction.getInstance().executeInThreadPool(
							new PreloadProductTask(this, screenWidth, screenHeight));
					
					(new Thread(new NoOpRunnable(this))).start();
				}
	
				break;
	
			case R.id.more_back_layout:

				
				ActivityManager.goBack(this);

				break;
	
			case R.id.test_hidden_texts:
			case R.id.version_feature: // 版本新功能介绍
				startActivity(new Intent(MoreActivity.this, VersionInfoActivity.class));
	
				break;
	
			case R.id.cache_clear:// 清空缓存
	
				// Without mounted external storage the click returns at once: no event is logged
				// and no dialog is shown.
				if (!CacheUtils.isExternalStorageMounted()) {
					return;
				}
	
				AppAgent.onEvent(this, "click_cleancache");
	
				// The progress dialog, with an empty title, is shown before the CacheClearer
				// thread starts.
				showTitledProgressDialog("");
				(new Thread(new CacheClearer(this))).start();
	
				break;
	
			case R.id.feedback:
				startActivity(new Intent(MoreActivity.this, GuestFeedbackActivity.class));
				
				break;
		}
		
		
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.moresubpage);
		initpage();
	}

	/**
	 * Back is consumed by returning true, and the parent MainActivity switches to its index tab;
	 * the cast expects this activity to run inside MainActivity. Other keys get the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MainActivity mainActivity = (MainActivity) getParent();
			mainActivity.selectIndexTab();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

}
