/*
 * A RelativeLayout home page that shows two book lists fetched over HTTP: a small editor-picked
 * list and an 18-per-page recommended grid. The owner must call setContext before initData, reload
 * or fillViewPager, because each of them uses activity. initpage must run once the child views
 * exist, since it looks them up by id and gives every listener this view. Each request raises
 * isloading and hands its result to a callback built on this view, and isCanReload and reload
 * decide from the two lists and the shared Constant flags whether to fetch again.
 */
package com.evmeria.android.common.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.IndexActivity;
import com.evmeria.android.ibook.R;
import com.evmeria.android.ibook.RealSearchActivity;
import com.evmeria.android.ilisten.BookIconAdapter;
import com.evmeria.android.ilisten.GridItemClickListener;
import com.evmeria.android.ilisten.HomeRecommendItemClickListener;
import com.evmeria.android.ilisten.IndexViewHandler;
import com.evmeria.android.ilisten.ImageLoader;
import com.evmeria.android.ilisten.IndexViewAdapter;
import com.evmeria.android.ilisten.IndexViewTouchListener;
import com.evmeria.android.ilisten.LoadMoreTouchListener;
import com.evmeria.android.ilisten.RecommendBooksCallback;
import com.evmeria.android.ilisten.RecommendBooksResultCallback;
import com.evmeria.android.ilisten.SearchButtonClickListener;
import com.evmeria.android.ilisten.SearchClickListener;
import com.evmeria.android.ilisten.ShowAllClickListener;
import com.evmeria.android.ilisten.TouchFlagListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class IndexView extends RelativeLayout {

	private  TextView searchEdt;
	private  ImageView voiceSearch;
	public  ScrollView scrollView;
	public ArrayList<BaseBean> editorrecommendData; // 编辑推荐图书列表
	public ArrayList<BaseBean> homerecommendData; // 首页推荐列表
	private BaseAdapter homerecommendAdapter;// 首页推荐adapter
	public LayoutInflater inflater;// 布局填充器
	
	public NoScrollGridView gridView;
	public BookIconAdapter adapter;
	public ImageLoader asyncImageLoader = ImageLoader.getInstance();
	public int page = 0;
	public NoScrollGridView homerecommendGallery;
	/**
	 * Static, so it holds whichever instance last ran initpage; it is null until initpage has run
	 * at least once.
	 */
	public static TextView indexShowallBtn;
	/**
	 * Static page size for the editor-picked request, set back to 2 by every initData call.
	 */
	public static int pageSize = 2;

	/**
	 * Raised at the start of both getData and getGVdata; isCanReload and isLoading read it.
	 */
	public boolean isloading;
	public boolean isautoload;
	public boolean isTouch = false;
	public int mLastY;
	public IndexActivity activity;
	public IndexView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public IndexView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public IndexView(Context context) {
		super(context);
	}

	/**
	 * Built while the fields are set up, so it holds this view from construction on.
	 */
	public Handler handler = new IndexViewHandler(this);

	/**
	 * Sends both requests at once, each opening the activity's loading dialog, so activity must
	 * already be set.
	 */
	public void initData() {
		pageSize = 2;
		getData();
		getGVdata(1);
	}

	public void initpage() {
		voiceSearch=(ImageView) findViewById(R.id.voice_search);
		voiceSearch.setOnClickListener(new SearchClickListener(IndexView.this));
		searchEdt=(TextView) findViewById(R.id.search_edt);
		searchEdt.setOnClickListener(new SearchButtonClickListener(IndexView.this));
		scrollView = (ScrollView) findViewById(R.id.main_sv);
		scrollView.setOnTouchListener(new LoadMoreTouchListener(IndexView.this));
		homerecommendGallery=(NoScrollGridView) findViewById(R.id.homerecommendGallery);
		homerecommendGallery.setOnItemClickListener(new HomeRecommendItemClickListener(IndexView.this));
		gridView = (NoScrollGridView) findViewById(R.id.book_end_mine_defineGV);
		gridView.setOnTouchListener(new TouchFlagListener(IndexView.this));
		gridView.setOnItemClickListener(new GridItemClickListener(IndexView.this));
		indexShowallBtn=(TextView) findViewById(R.id.index_showall_btn);
		indexShowallBtn.setOnClickListener(new ShowAllClickListener(IndexView.this));
		indexShowallBtn.setOnTouchListener(new IndexViewTouchListener(IndexView.this));
	}
	
	// 编辑推荐
	public final void getData() {
		// Both flags change before the request goes out, so isCanReload answers false from here
		// while a list is still null.
		isloading=true;
		isTouch = false;
		activity.showLoadingDialog(null);
		Map<String, String> param = new HashMap<String, String>();
		param.put("listtype", "editorrecommend");
		param.put("page","1");
		// Always page 1; with the default pageSize of 2 the request asks for two books.
		param.put("pagesize", pageSize+"");
		param.put("age",MyAppliction.getInstance().getAreaId());
		MyAppliction.getInstance().getHttpTools().requestToParse("book.getBookList", param, new RecommendBooksResultCallback(IndexView.this));
	}
	//更多图书
	public final void getGVdata(int pageNumber) {
		isloading=true;
		isTouch = false;
		activity.showLoadingDialog(null);
		System.out.println("homerecommend");
		Map<String, String> param = new HashMap<String, String>();
		param.put("listtype", "homerecommend");
		// The page number is passed as given; reload always asks for page 0 + 1 = 1, while the
		// size stays fixed at 18.
		param.put("page", String.valueOf(pageNumber));
		param.put("pagesize","18");
		param.put("age",MyAppliction.getInstance().getAreaId());
		MyAppliction.getInstance().getHttpTools().requestToParse("book.getBookList", param, new RecommendBooksCallback(IndexView.this));
	}
	
	public final void fillViewPager() {
		// The inflater is kept in a public field before the adapter is made, and taking it from
		// activity needs setContext first.
		inflater = LayoutInflater.from(activity);
		// Needs initpage to have found homerecommendGallery, and a null homerecommendData is
		// handed on as is.
		homerecommendAdapter=new IndexViewAdapter(IndexView.this, homerecommendData);
		homerecommendGallery.setAdapter(homerecommendAdapter);
	}
	public final void jumpToActivity(String type) {
		Intent intent = new Intent(activity,RealSearchActivity.class);
		intent.putExtra("search_mode",type);
		activity.startActivity(intent);
	}
	/**
	 * Acts on the static button, so it is bound to the last view that ran initpage.
	 */
	public static void setBtnvisible() {
		indexShowallBtn.setVisibility(View.VISIBLE);
	}
	/**
	 * True only when a list is still null and no request is running; two lists that exist, even
	 * empty ones, give false.
	 */
	public boolean isCanReload() {
		if (homerecommendData == null || editorrecommendData == null) {
			return !isloading;
		}
		return false;
	}

	public boolean isLoading() {
		return this.isloading;
	}

	// 刷新数据
	public void reload() {
		// Each of the two checks can fire on the same call, so an empty list together with a
		// raised flag sends the same request twice. getData fills homerecommendData and getGVdata
		// fills editorrecommendData (IndexViewHandler).
		if (homerecommendData == null || homerecommendData.size() == 0) {
			getData();
		}
		if (Constant.UPDATE_AGE_JP_BJ) {
			// The flag is cleared before the request, so the next reload does not send it again.
			Constant.UPDATE_AGE_JP_BJ = false;
			getData();
		}
		// 更多图书
		if (editorrecommendData == null || editorrecommendData.size() == 0) {
			// Going back to page 0 lets later pages count up from the first page again.
			page = 0;
			getGVdata(page + 1);
		}
		if (Constant.UPDATE_AGE_JP_SC) {
			Constant.UPDATE_AGE_JP_SC = false;
			page = 0;
			getGVdata(page + 1);
		}
	}

	public void setContext(IndexActivity activity) {
		this.activity = activity;
	}


}
