/*
 * Runs the search screen, which holds a grid of hot keywords and the back, search and voice-search
 * controls. onCreate sets the layout and wires the views through initpage, then fills the grid.
 * With a network it asks the server for hot keywords through a KeywordsCallback that holds this
 * activity; offline it shows the search words read from BookDbHelper at once. The static helpers
 * take the activity as an argument so outside classes, such as the callback, the grid listener and
 * the handler, can reach its private state and methods.
 */
package com.evmeria.android.ibook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.android.common.IActivity;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.ilisten.KeywordsCallback;
import com.evmeria.android.ilisten.PresetKeywordClickListener;
import com.evmeria.android.ilisten.OpenVoiceSearchClickListener;
import com.evmeria.android.ilisten.SearchKeywordHandler;
import com.evmeria.android.ilisten.StringListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements IActivity {
	/**
	 * Values sent as the search_mode extra to RealSearchActivity; the search button sends
	 * searchTextKey.
	 */
	public static String searchTextKey = "search_text";
	public static String searchVoiceKey = "search_voice";
	private ImageView searchIcon;
	private ImageView backButton;
	private TextView searchButton;
	private ImageButton captureButton;
	private GridView hotKeywordGrid;
	/**
	 * Starts empty and is replaced as a whole, either by setKeywords or by the offline database
	 * load in onCreate, never edited in place.
	 */
	private ArrayList<String> keywords = new ArrayList<String>();
	/**
	 * Built with this activity, so messages it handles can act on this screen.
	 */
	public Handler handler = new SearchKeywordHandler(this);

	public static ArrayList getKeywords(SearchActivity activity) {

		return activity.keywords;
	}

	public static void launchSearch(SearchActivity activity,
			String searchMode) {

		activity.startRealSearch(searchMode);
	}

	public static void setKeywords(SearchActivity activity,
			ArrayList keywords) {

		activity.keywords = keywords;
	}

	public static void showKeywords(SearchActivity activity,
			List keywords) {

		activity.showKeywords(keywords);
	}

	/**
	 * Each call opens a new RealSearchActivity; the chosen mode is its only extra.
	 */
	private void startRealSearch(String searchMode) {
		Intent intent = new Intent(this, RealSearchActivity.class);
		intent.putExtra("search_mode", searchMode);
		startActivity(intent);
	}

	/**
	 * A new adapter replaces the old one on each call, so the grid shows exactly the list passed
	 * in.
	 */
	private void showKeywords(List<String> keywords) {
		hotKeywordGrid.setAdapter(new StringListAdapter(LayoutInflater
				.from(this), keywords));
	}
	/**
	 * Always asks for page 1 with 18 results per page. For keyword "abc" the bundle has the title
	 * "搜索:abc", the method "book.searchBook" and the params {keyword=abc, page=1, pagesize=18}.
	 * The HashMap goes in as a Serializable, so BookListActivity must read sendData back as a map.
	 */
	public static void startBookSearch(SearchActivity activity, String keyword) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		params.put("page", "1");
		params.put("pagesize", String.valueOf(18));
		Bundle bundle = new Bundle();
		bundle.putString("title", "搜索:" + keyword);
		bundle.putString("method", "book.searchBook");
		bundle.putSerializable("sendData", params);
		bundle.putString("from", "search");
		bundle.putString("from_lev", "search_key");
		Intent intent = new Intent(activity,
				BookListActivity.class);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	@Override
	public void initpage() {
		searchIcon = ((ImageView) findViewById(R.id.iv_search_icon));
		searchIcon.setOnClickListener(new OpenVoiceSearchClickListener(this));
		backButton = ((ImageView) findViewById(R.id.search_back));
		backButton.setOnClickListener(this);
		captureButton = ((ImageButton) findViewById(R.id.capture_button));
		// The capture button is hidden at setup, so its onClick case runs only if something shows
		// the button again.
		captureButton.setVisibility(View.GONE);
		searchButton = ((TextView) findViewById(R.id.search_button));
		captureButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		hotKeywordGrid = ((GridView) findViewById(R.id.kewword_grid));
		hotKeywordGrid
				.setOnItemClickListener(new PresetKeywordClickListener(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			finish();
			break;
		case R.id.capture_button:
			startActivity(new Intent(this, CaptureActivity.class));
			break;
		// The soft keyboard is hidden before the real search screen opens, so it does not stay
		// over the next screen.
		case R.id.search_button:
			
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(searchButton.getWindowToken(), 0);
			startRealSearch(searchTextKey);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initpage();
		// When online, the grid stays empty until KeywordsCallback delivers the server's answer.
		// When offline, the stored words become the keyword list and are shown at once.
		if (NetworkUtils.isNetworkAvailable(this)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("keyword_type", "book-search");
			MyAppliction.getInstance().getHttpTools().requestToParseConnShort(
					"aps.getHotKeywords", params, new KeywordsCallback(this));
		} else {
			BookDbHelper dbHelper = new BookDbHelper(this);
			keywords = dbHelper.getSearchWords();
			showKeywords(keywords);
		}
	}
}
