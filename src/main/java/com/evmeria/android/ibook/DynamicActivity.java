/*
 * Shows a paged list of shared items fetched from book.getShareList, 21 per page, with
 * pull-to-refresh and automatic load-more. Each request carries a code that DynamicRequestCallback
 * receives: 259 for the first load with a loading dialog, 257 for refresh and 258 for the next
 * page. When there is no network, message 261 goes to DynamicHandler instead. The callback and
 * handler update the items, adapter, page and view visibility through the static accessors. items
 * is the list the adapter was built with, so filling it and notifying the adapter updates the
 * screen.
 */
package com.evmeria.android.ibook;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.common.view.xlistview.XListView;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.DynamicHandler;
import com.evmeria.android.ilisten.DynamicRequestCallback;
import com.evmeria.android.ilisten.ShareListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DynamicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, XListView.IXListViewListener {
	private XListView listView;
	private ImageView refreshButton;
	private TextView emptyView;
	/**
	 * The same list object is given to ShareListAdapter in onCreate.
	 */
	private List<BaseBean> items = new ArrayList<BaseBean>();
	private ShareListAdapter adapter;
	/**
	 * Page numbers start at 1: reload and onRefresh reset to 1, onLoadMore adds one, and setPage
	 * lets the callback change it.
	 */
	private int page;
	/**
	 * Set to true in onCreate and only read through isLoaded.
	 */
	private boolean loaded = false;

	/**
	 * Does nothing when offline; unlike loadPage, it sends no 261 message.
	 */
	private void reload() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			showLoadingDialog(null);
			this.page = 1;
			loadPage(259);
		}
	}

	private void loadPage(int what) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			// Goes through the handler with no delay, so the no-network case is handled in
			// DynamicHandler like a reply.
			this.handler.sendEmptyMessageDelayed(261, 0L);
		} else {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("pagesize", "21");
			params.put("page", String.valueOf(this.page));
			String api = "book.getShareList";
			MyAppliction.getInstance().getHttpTools().requestToParse(api, params, new DynamicRequestCallback(this, what));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh_btn:
			// When online, the click goes through the list view's own refresh.
			if (NetworkUtils.isNetworkAvailable(DynamicActivity.this))
				this.listView.refresh();
			else
				handler.sendEmptyMessage(261);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dynamic_main);
		this.refreshButton = ((ImageView) findViewById(R.id.refresh_btn));
		this.refreshButton.setOnClickListener(this);
		this.emptyView = ((TextView) findViewById(R.id.share_text));
		this.listView = ((XListView) findViewById(R.id.share_listview));
		this.listView.setOnItemClickListener(this);
		this.listView.setXListViewListener(this);
		this.listView.setPullLoadEnable(true);
		this.listView.setAutoLoadMore(true);

		this.loaded = true;

		// Starts with the list hidden behind an empty message; showList swaps them once data is
		// shown.
		showEmptyMessage("");
		this.adapter = new ShareListAdapter(DynamicActivity.this, this.listView, this.items);
		this.listView.setAdapter(this.adapter);
		// The first load comes from onResume, which follows at once with the list still empty.
	}

	@Override
	public void onItemClick(AdapterView<?> view, View clickView, int position, long id) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		System.out.println("DynamicActivity--->onKeyDown");

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("DynamicActivity--->onKeyDown--->back");
			((MainActivity) getParent()).selectIndexTab();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onLoadMore() {
		// The page moves forward before the request, so after the first page the next call asks
		// for page 2.
		this.page += 1;
		loadPage(258);
	}

	@Override
	public void onRefresh() {
		this.page = 1;
		loadPage(257);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only while the list is empty, so returning to this screen keeps items already
		// loaded.
		if ((this.items == null) || (this.items.size() == 0))
			reload();
	}

	private void showEmptyMessage(String msg) {
		this.emptyView.setText(msg);
		this.emptyView.setVisibility(View.VISIBLE);
		this.listView.setVisibility(View.GONE);
	}

	public static XListView getListView(DynamicActivity activity) {
		return activity.listView;
	}

	public static int getPage(DynamicActivity activity) {
		return activity.page;
	}

	public static boolean isLoaded(DynamicActivity activity) {
		return activity.loaded;
	}

	/**
	 * Stops both refresh and load-more indicators and stamps the current time as the last refresh.
	 */
	public static void finishLoading(DynamicActivity activity) {

		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		XListView xListView = getListView(activity);
		long curTime = System.currentTimeMillis();
		Date date = new Date(curTime);
		// "HH" is the 24-hour clock, so an afternoon refresh shows its own hour.
		xListView.setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
	}

	public static List getItems(DynamicActivity activity) {
		return activity.items;
	}

	public static ShareListAdapter getAdapter(DynamicActivity activity) {
		return activity.adapter;
	}

	public static void showMessage(DynamicActivity activity, String message) {
		activity.showEmptyMessage(message);
	}

	public static void setPage(DynamicActivity activity, int page) {
		activity.page = page;
	}

	/**
	 * The reverse of showEmptyMessage: shows the list and hides the empty text.
	 */
	public static void showList(DynamicActivity activity) {
		activity.listView.setVisibility(View.VISIBLE);
		activity.emptyView.setVisibility(View.GONE);
	}

	public static Handler getHandler(DynamicActivity activity) {
		return activity.handler;
	}

	/**
	 * Initialized with the other fields before onCreate, so any request path can post to it.
	 */
	private Handler handler = new DynamicHandler(this);

}
