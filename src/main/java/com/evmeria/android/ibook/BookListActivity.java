/*
 * Shows a paged list of books from the server method and parameters passed in the launch extras.
 * onCreate reads the extras and asks for page 1; requestPage adds the page and age parameters and
 * hands the reply to BookListRequestCallback. The static accessors give that callback, the handler
 * and the listeners access to the list, adapter, footer and paging state.
 */
package com.evmeria.android.ibook;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeria.android.common.IActivity;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.BookAdapter;
import com.evmeria.android.ilisten.BookListHandler;
import com.evmeria.android.ilisten.BookListItemClickListener;
import com.evmeria.android.ilisten.BookListRequestCallback;
import com.evmeria.android.ilisten.BookListScrollListener;
import com.evmeria.android.ilisten.FinishActivityClickListener;
import com.evmeria.android.ilisten.OpenSearchClickListener;

import java.util.ArrayList;
import java.util.Map;

public class BookListActivity extends BaseActivity implements IActivity {

	private ListView listView;

	private View footerView;

	private String fromLevel = "";

	private ArrayList<BaseBean> bookList;

	private BookAdapter adapter;

	private String fromSource = "other";

	private boolean hasMoreData; // 有更多的数据

	/**
	 * Holds 0 until a page is set through setPage, so the first request in onCreate asks for page
	 * 1.
	 */
	private int page = 0;

	private Map<String, String> requestParams;

	private String method = ""; // 请求接口

	private boolean loading; // 是否为加载更多数据

	private LinearLayout rootLayout;

	private Handler handler = new BookListHandler(BookListActivity.this);

	/**
	 * Only page 1 shows the loading dialog; later pages rely on the list footer. loading stays
	 * true until clearLoading is called.
	 */
	private void requestPage(int page) {
		if (page == 1) {
			this.showLoadingDialog(null);
		}
		this.destroyed = false;
		loading = true;
		// aps.findObjs requests carry no page number, and neither they nor book.searchBook get an
		// age.
		if (!"aps.findObjs".equals(method)) {
			requestParams.put("page", String.valueOf(page));
		}
		if (!"book.searchBook".equals(method)
				&& !"aps.findObjs".equals(method)) {
			try {
				// Age is capped at 10: area id "12" sends "10", "3" sends "3". A non-numeric or
				// missing id is skipped and no age is added.
				int age = Integer.parseInt(MyAppliction.getInstance().getAreaId().trim());
				if (age > 10) {
					requestParams.put("age", "10");
				} else {
					requestParams.put("age", MyAppliction.getInstance().getAreaId());
				}
			} catch (Exception e) {
			}
		}
		MyAppliction.getInstance().getHttpTools().requestToParse(method,
				requestParams, new BookListRequestCallback(BookListActivity.this));
	}

	/**
	 * The footer is inflated once and added only when the list has no footer yet.
	 */
	public static void addFooter(BookListActivity activity) {
		if (activity.footerView == null) {
			activity.footerView = activity.getLayoutInflater().inflate(R.layout.ui_page_footer_loading, null);
		}
		if (activity.listView.getFooterViewsCount() == 0) {
			activity.listView.addFooterView(activity.footerView);
		}

	}

	public static void setPage(BookListActivity activity, int page) {
		activity.page = page;
	}

	public static void setAdapter(BookListActivity activity, BookAdapter adapter) {
		activity.adapter = adapter;
	}

	public static void setBookList(BookListActivity activity,
			ArrayList bookList) {
		activity.bookList = bookList;

	}

	public static void setHasMoreData(BookListActivity activity,
			boolean hasMoreData) {
		activity.hasMoreData = hasMoreData;
	}

	public static void removeFooter(BookListActivity activity) {
		if (activity.footerView != null) {
			activity.listView.removeFooterView(activity.footerView);
		}
	}

	public static void loadPage(BookListActivity activity, int page) {
		activity.requestPage(page);
	}

	public static int getPage(BookListActivity activity) {
		return activity.page;
	}

	public static ArrayList getBookList(BookListActivity activity) {
		return activity.bookList;
	}

	public static ListView getListView(BookListActivity activity) {
		return activity.listView;
	}

	public static BookAdapter getAdapter(BookListActivity activity) {
		return activity.adapter;
	}

	public static String getFromLevel(BookListActivity activity) {
		return activity.fromLevel;
	}

	public static LinearLayout getRootLayout(BookListActivity activity) {
		return activity.rootLayout;
	}

	public static Handler getHandler(BookListActivity activity) {
		return activity.handler;
	}

	public static void clearLoading(BookListActivity activity) {
		activity.loading = false;

	}

	public static boolean isHasMoreData(BookListActivity activity) {
		return activity.hasMoreData;
	}

	public static boolean isLoading(BookListActivity activity) {
		return activity.loading;
	}

	public static String getFromSource(BookListActivity activity) {
		return activity.fromSource;
	}

	public static String getMethod(BookListActivity activity) {
		return activity.method;
	}

	@Override
	public void initpage() {
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnScrollListener(new BookListScrollListener(BookListActivity.this));
		listView.setOnItemClickListener(new BookListItemClickListener(BookListActivity.this));
		findViewById(R.id.fanHui_btn).setOnClickListener(new FinishActivityClickListener(BookListActivity.this));
		findViewById(R.id.searchNstyle).setOnClickListener(new OpenSearchClickListener(BookListActivity.this));
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_booklist);
		// Without extras, no view is set up and nothing is requested.
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			((TextView) findViewById(R.id.titleText)).setText(extras.getString("title"));
			// The sender's map is reused as requestParams, so page and age are written into it on
			// each request.
			requestParams = (Map<String, String>) extras.getSerializable("sendData");
			method = extras.getString("method");
			fromSource = extras.getString("from");
			fromLevel = extras.getString("from_lev");
			initpage();
			requestPage(page + 1);
		}
	}
    
	@Override
	public void onDestroy() {
		System.gc();
		super.onDestroy();
	}
}
