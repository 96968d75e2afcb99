/*
 * A search screen: init(activity) stores the activity, wires the search box, clear and ISBN-scan
 * buttons, fills a grid with the search words saved on the device, asks for hot keywords when the
 * network is up, and starts a keyword-loading thread. Two word views take turns on screen:
 * fillPreWordView shows the grid and hides the suggestion list, and fillAutoWord does the reverse.
 * search hides the keyboard and opens BookListActivity with the query packed into the intent
 * extras.
 */
package com.evmeria.android.common.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.BaseActivity;
import com.evmeria.android.ibook.BookListActivity;
import com.evmeria.android.ibook.R;
import com.evmeria.android.ilisten.AssociationItemClickListener;
import com.evmeria.android.ilisten.AutoWordFilterRunnable;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.ilisten.CaptureClickListener;
import com.evmeria.android.ilisten.KeywordCallback;
import com.evmeria.android.ilisten.KeywordLoadRunnable;
import com.evmeria.android.ilisten.SearchClearClickListener;
import com.evmeria.android.ilisten.SearchEdtOnClickListener;
import com.evmeria.android.ilisten.SearchEditorActionListener;
import com.evmeria.android.ilisten.SearchHandler;
import com.evmeria.android.ilisten.SearchItemClickListener;
import com.evmeria.android.ilisten.SearchKeyListener;
import com.evmeria.android.ilisten.SearchTextWatcher;
import com.evmeria.android.ilisten.SearchTouchListener;
import com.evmeria.android.ilisten.StringListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 搜索关键子页面
 * 
 */
public class SearchView extends LinearLayout {

	public ImageView searchBtn;
	public ImageView searchClearBtn;
	public EditText searchEdt;
	/**
	 * 显示键盘上部控件
	 */
	public LinearLayout hotSearchLable;
	public ImageButton scannerIsbnBtn;

	private boolean isShowResultView = false;

	private GridView prewordGridView;
	/**
	 * Null until init runs; every method that builds adapters or checks the network uses it.
	 */
	public BaseActivity context;

	public boolean isHiddenInputSoft = false;

	// 扩展字段
	private ListView associationalwordList;
	public ArrayList<String> localKeyWords;

	public ArrayList<String> autoWords;

	/**
	 * Created while the fields are set up, so it holds this view even before init.
	 */
	public Handler handler = new SearchHandler(this);

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Does nothing when the network is down, so the grid keeps only the saved words.
	 */
	private void getKeyWord() {
		if (NetworkUtils.isNetworkAvailable(context)) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("keyword_type", "book-search");
			MyAppliction.getInstance().getHttpTools()
					.requestToParse("aps.getHotKeywords", param, new KeywordCallback(SearchView.this));
		}
	}

	/**
	 * Each call starts a new thread, so fast typing can leave several filters running at the same
	 * time.
	 */
	public final void getAutoWordList(String str) {
		new Thread(new AutoWordFilterRunnable(SearchView.this, str)).start();
	}

	public final void fillPreWordView(List<String> arraylist) {
		// A null list becomes empty, so both adapters always get a list.
		if (arraylist == null) {
			arraylist = new ArrayList<String>();
		}
		ArrayAdapter<String> arrayadapter1 = new ArrayAdapter<String>(context, R.layout.list_autonline_item, R.id.list_item_text, arraylist);
		associationalwordList.setAdapter(arrayadapter1);
		// INVISIBLE rather than GONE keeps the list's space in the layout while the grid is shown.
		associationalwordList.setVisibility(View.INVISIBLE);
		prewordGridView.setVisibility(View.VISIBLE);
		StringListAdapter stringlistadapter = new StringListAdapter(LayoutInflater.from(context), arraylist);
		prewordGridView.setAdapter(stringlistadapter);
	}

	public final void fillAutoWord(List<String> arraylist) {
		prewordGridView.setVisibility(View.INVISIBLE);
		associationalwordList.setVisibility(View.VISIBLE);
		if (arraylist == null) {
			arraylist = new ArrayList<String>();
		}
		ArrayAdapter<String> arrayadapter = new ArrayAdapter<String>(context, R.layout.list_autonline_item, R.id.list_item_text, arraylist);
		associationalwordList.setAdapter(arrayadapter);
	}

	private void initKeyWordControl() {
		// Runs after initPage because fillPreWordView needs the list and grid it finds.
		BookDbHelper dbHelper = new BookDbHelper(context);
		localKeyWords = dbHelper.getSearchWords();
		if (localKeyWords == null) {
			localKeyWords = new ArrayList<String>();
		}
		fillPreWordView(localKeyWords);
		getKeyWord();
	}

	// 初始化所有控件
	private void initPage() {
		// Every lookup needs the inflated children, so this must run before any listener or
		// adapter is used.
		hotSearchLable = (LinearLayout) findViewById(R.id.search_hotword_label);
		searchClearBtn = (ImageView) findViewById(R.id.search_clear_btn);
		searchBtn = (ImageView) findViewById(R.id.search_btn);
		scannerIsbnBtn = (ImageButton) findViewById(R.id.bt_scannerISBN); // 扫描ISBN
		scannerIsbnBtn.setOnClickListener(new CaptureClickListener(SearchView.this));
		searchEdt = (EditText) findViewById(R.id.search_edt);
		searchEdt.setOnKeyListener(new SearchKeyListener(SearchView.this));
		searchEdt.setOnEditorActionListener(new SearchEditorActionListener(SearchView.this));
		searchEdt.addTextChangedListener(new SearchTextWatcher(SearchView.this));
		searchEdt.setOnClickListener(new SearchEdtOnClickListener(SearchView.this));
		searchClearBtn.setOnClickListener(new SearchClearClickListener(SearchView.this));
		associationalwordList = (ListView) findViewById(R.id.associationalword_lv);
		associationalwordList.setOnItemClickListener(new AssociationItemClickListener(SearchView.this));
		associationalwordList.setOnTouchListener(new SearchTouchListener(SearchView.this));
		prewordGridView = (GridView) findViewById(R.id.preword_gv);
		prewordGridView.setOnItemClickListener(new SearchItemClickListener(SearchView.this));
	}

	public final void search(String str) {
		// A failure while hiding the keyboard is printed and ignored, so the search still opens.
		try {
			((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdt.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A HashMap is used because Bundle.putSerializable needs a Serializable value.
		HashMap<String, String> hashmap = new HashMap<String, String>();
		hashmap.put("keyword", str);
		hashmap.put("page", "1");
		// Asks for page 1 with 18 results per page.
		hashmap.put("pagesize", String.valueOf(18));
		Bundle bundle = new Bundle();
		// For the query java the title becomes "搜索:java".
		bundle.putString("title", "搜索:" + str);
		bundle.putString("method", "book.searchBook");
		bundle.putSerializable("sendData", hashmap);
		bundle.putString("from", "search");
		bundle.putString("from_lev", "search_key");
		Intent intent = new Intent(context, BookListActivity.class);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public void init(BaseActivity activity) {
		context = activity;
		initPage();
		initKeyWordControl();
		// Starts after the saved words are shown; each call to init starts another thread.
		new Thread(new KeywordLoadRunnable(SearchView.this)).start();
	}

	public boolean isShowResultView() {
		return isShowResultView;
	}

}
