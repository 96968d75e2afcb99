/*
 * Recommendation screen that loads pages of system-recommended books into a gallery and shows the
 * selected book's title, details, summary, author and rating. loadBooks runs the
 * "book.getBookList" request on the application's background executor. It posts the outcome to
 * RecommendHandler as what 1 (retcode "0" with books), -1 (any other normal reply) or -2
 * (non-normal response state). The handler and gallery listeners receive this activity and use the
 * static accessors to read and update books, adapter, page number, selected index and the
 * requesting and dataLoaded flags. onResume reloads page 1 when no books are held or when
 * Constant.UPDATE_AGE_TJ is set, but only if no request is pending.
 */
package com.evmeria.android.ibook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.IActivity;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.controls.MyGallery;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.RecommendHandler;
import com.evmeria.android.ilisten.RecommendItemClickListener;
import com.evmeria.android.ilisten.RecommendItemSelectedListener;
import com.evmeria.android.ilisten.RecommendSearchClickListener;
import com.evmeria.android.ilisten.BitmapBookIconAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class RecommendActivity extends BaseActivity implements IActivity {

	private TextView titleView, detailView, summaryView,authorView;
	private RatingBar ratingBar;
	private MyGallery gallery;
	private BitmapBookIconAdapter adapter;
	/**
	 * requesting becomes true in loadBooks and false only through clearRequesting. dataLoaded
	 * changes only through setDataLoaded.
	 */
	private boolean dataLoaded, requesting;
	private int selectedIndex = 0;
	/**
	 * Reset to 0 before each reload from page 1; other code reads and writes it through the
	 * accessors.
	 */
	private int pageNumber = 0;
	private ArrayList<BaseBean> books;
	private Handler handler = new RecommendHandler(this);


	/**
	 * 获取推荐列表
	 * @param pageNum
	 */
	private void loadBooks(int pageNum) {
		
		// Only the first page shows the loading dialog; later pages load without it.
		if (pageNum == 1)
			this.showLoadingDialog(null);
		requesting = true;
		// Clears the inherited destroyed flag, which onResume checks together with requesting to
		// decide whether a reload is allowed.
		destroyed = false;
		// The request runs on the app's worker thread; the handler brings the result back.
		MyAppliction.getInstance().executeInBackground(new Runnable() { public void run() {
        HashMap<String, String> searchCon = new HashMap<String, String>();
        // Ten books per page. The "age" parameter is filled from getAreaId.
        searchCon.put("pagesize", "10");
        searchCon.put("page", String.valueOf(pageNum));
        searchCon.put("listtype", "sysrecommend");
        searchCon.put("age", MyAppliction.getInstance().getAreaId());//有年龄限制
        Response resp = MyAppliction.getInstance().getHttpTools().requestToParse("book.getBookList", searchCon);
        Message msg;
		// The message carries the "books" value whether or not the retcode is good, so the handler
		// can tell the -1 and 1 cases only by what.
		if(ResponseState.NORMAL == resp.status){
			msg = new Message();
			msg.obj = resp.getMap().get("books");
			if ("0".equals(resp.getMap().getStr("retcode")) && msg.obj != null) {
				msg.what = 1;
			}else{
				msg.what = -1;
			}
			handler.sendMessage(msg);
		}else{
			handler.sendEmptyMessage(-2);
		}
		}});
	}

	@Override
	public void initpage() {
		titleView = (TextView) findViewById(R.id.bookInfoTitle);
		detailView = (TextView) findViewById(R.id.bookInfoDetail);
		summaryView = (TextView) findViewById(R.id.bookInfoSummary);
		ratingBar = (RatingBar) findViewById(R.id.bookInfoRatingBar);
		authorView = (TextView) findViewById(R.id.bookInfoAuthor);
		gallery = (MyGallery) this.findViewById(R.id.recommGallery);
		gallery.setOnItemClickListener(new RecommendItemClickListener(this));
		gallery.setOnItemSelectedListener(new RecommendItemSelectedListener(this));
		findViewById(R.id.recommBtnSearch).setOnClickListener(new RecommendSearchClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On return for request code 11, the gallery adapter is told to redraw, if it exists yet.
		if (requestCode == 11) {
			if (adapter != null)
				adapter.notifyDataSetChanged();
			
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Clicks are handled by the dedicated listeners that initpage sets.
	 */
	@Override
	public void onClick(View view) {

		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
		initpage();
		// Without a network, the error page opens and no request is sent.
		if(!NetworkUtils.isNetworkAvailable(this)){
        	this.openNetErrorPage();
        }else{
        	this.loadBooks(1);
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, and the parent MainActivity is asked to select its index tab instead
		// of this screen closing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			((MainActivity) this.getParent()).selectIndexTab();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	protected void onResume() {
		// On the first resume after onCreate, requesting is already true and destroyed false, so a
		// second load of page 1 is not started.
		if (books == null && (!requesting || destroyed)) {
			pageNumber = 0;
			this.loadBooks(1);
		}
		// A one-shot notice: the flag is cleared so the toast shows once per update.
		if(Constant.UPDATE_AGE){
			Constant.UPDATE_AGE = false;
			Toast.makeText(this,"小书虫已根据年龄过滤读物", Toast.LENGTH_LONG).show();
		}
		// An age change forces a fresh page-1 load, but only when no request is running, and the
		// flag stays set until then.
		if(Constant.UPDATE_AGE_TJ && (!requesting || destroyed)){
			Constant.UPDATE_AGE_TJ = false;
			pageNumber = 0;
			this.loadBooks(1);
		}
		super.onResume();
	}
	
	public static int getPageNumber(RecommendActivity activity) {
		return activity.pageNumber;
	}

	public static void setPageNumber(RecommendActivity activity, int pageNumber) {
		activity.pageNumber = pageNumber;
	}

	public static void setSelectedIndex(RecommendActivity activity, int selectedIndex) {
		activity.selectedIndex = selectedIndex;
	}

	public static TextView getAuthorView(RecommendActivity activity) {
		return activity.authorView;
	}

	public static TextView getSummaryView(RecommendActivity activity) {
		return activity.summaryView;
	}

	public static TextView getTitleView(RecommendActivity activity) {
		return activity.titleView;
	}

	public static TextView getDetailView(RecommendActivity activity) {
		return activity.detailView;
	}

	public static RatingBar getRatingBar(RecommendActivity activity) {
		return activity.ratingBar;
	}

	public static int getSelectedIndex(RecommendActivity activity) {
		return activity.selectedIndex;
	}

	public static MyGallery getGallery(RecommendActivity activity) {
		return activity.gallery;
	}

	public static boolean isDataLoaded(RecommendActivity activity) {
		return activity.dataLoaded;
	}

	public static boolean isRequesting(RecommendActivity activity) {
		return activity.requesting;
	}

	public static BitmapBookIconAdapter getAdapter(RecommendActivity activity) {
		return activity.adapter;
	}

	public static ArrayList getBooks(RecommendActivity activity) {
		return activity.books;
	}
	
	public static void setBooks(RecommendActivity activity, ArrayList books) {
		activity.books = books;
	}

	public static void requestPage(RecommendActivity activity, int page) {
		activity.loadBooks(page);
	}

	public static void setAdapter(RecommendActivity activity, BitmapBookIconAdapter adapter) {
		activity.adapter = adapter;
	}

	public static void clearRequesting(RecommendActivity activity) {
		activity.requesting = false;
	}
	
	public static void setDataLoaded(RecommendActivity activity, boolean dataLoaded) {
		activity.dataLoaded = dataLoaded;
	}

}
