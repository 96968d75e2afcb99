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

/**
 * Paged book list. The intent supplies method, request params and labels; pages start at 1.
 */
public class BookListActivity extends BaseActivity implements IActivity {

	private ListView listView;

	private View footerView;

	private String fromLevel = "";

	private ArrayList<BaseBean> bookList;

	private BookAdapter adapter;

	private String fromSource = "other";

	private boolean hasMoreData; // 有更多的数据

	private int page = 0;

	private Map<String, String> requestParams;

	private String method = ""; // 请求接口

	private boolean loading; // 是否为加载更多数据

	private LinearLayout rootLayout;

	private Handler handler = new BookListHandler(BookListActivity.this);

	private void requestPage(int page) {
		// Only the first page shows the blocking dialog; later pages rely on the list footer.
		if (page == 1) {
			this.showLoadingDialog(null);
		}
		this.destroyed = false;
		loading = true;
		// aps.findObjs requests carry no page number, and neither it nor book.searchBook gets an
		// age.
		if (!"aps.findObjs".equals(method)) {
			requestParams.put("page", String.valueOf(page));
		}
		if (!"book.searchBook".equals(method)
				&& !"aps.findObjs".equals(method)) {
			try {
				int age = Integer.parseInt(MyAppliction.getInstance().getAreaId().trim());
				// Age is capped at 10. A missing or non-numeric area id throws and the age
				// parameter is skipped.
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

	public static void addFooter(BookListActivity activity2) {
		if (activity2.footerView == null) {
			activity2.footerView = activity2.getLayoutInflater().inflate(R.layout.ui_page_footer_loading, null);
		}
		// Guard so scrolling does not stack duplicate footers.
		if (activity2.listView.getFooterViewsCount() == 0) {
			activity2.listView.addFooterView(activity2.footerView);
		}

	}

	public static void setPage(BookListActivity activity2, int page2) {
		activity2.page = page2;
	}

	public static void setAdapter(BookListActivity activity2, BookAdapter adapter2) {
		activity2.adapter = adapter2;
	}

	public static void setBookList(BookListActivity activity2,
			ArrayList bookList2) {
		activity2.bookList = bookList2;

	}

	public static void setHasMoreData(BookListActivity activity2,
			boolean hasMoreData2) {
		activity2.hasMoreData = hasMoreData2;
	}

	public static void removeFooter(BookListActivity activity2) {
		if (activity2.footerView != null) {
			activity2.listView.removeFooterView(activity2.footerView);
		}
	}

	public static void loadPage(BookListActivity activity, int page) {
		activity.requestPage(page);
	}

	public static int getPage(BookListActivity activity2) {
		return activity2.page;
	}

	public static ArrayList getBookList(BookListActivity activity2) {
		return activity2.bookList;
	}

	public static ListView getListView(BookListActivity activity2) {
		return activity2.listView;
	}

	public static BookAdapter getAdapter(BookListActivity activity2) {
		return activity2.adapter;
	}

	public static String getFromLevel(BookListActivity activity2) {
		return activity2.fromLevel;
	}

	public static LinearLayout getRootLayout(BookListActivity activity2) {
		return activity2.rootLayout;
	}

	public static Handler getHandler(BookListActivity activity2) {
		return activity2.handler;
	}

	public static void clearLoading(BookListActivity activity2) {
		activity2.loading = false;

	}

	public static boolean isHasMoreData(BookListActivity activity2) {
		return activity2.hasMoreData;
	}

	public static boolean isLoading(BookListActivity activity2) {
		return activity2.loading;
	}

	public static String getFromSource(BookListActivity activity2) {
		return activity2.fromSource;
	}

	public static String getMethod(BookListActivity activity2) {
		return activity2.method;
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
		// Without extras the page is never initialised and nothing is requested, leaving listView
		// null.
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			((TextView) findViewById(R.id.titleText)).setText(extras.getString("title"));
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
