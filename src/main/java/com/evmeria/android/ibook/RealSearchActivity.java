/*
 * Search screen that takes a keyword by typing or by speech, shows stored search history or
 * keyword suggestions in one list, and opens the book list for a chosen keyword. onCreate reads
 * the "search_mode" extra and logs in the speech user. It then builds helper listeners from the
 * ilisten package, shows the history list and starts KeywordLoaderRunnable on a new thread. Each
 * helper gets this activity, and the static accessors below take the activity as an argument and
 * expose its private fields and list display to them. From onCreate until onDestroy the activity
 * is also the process-wide default uncaught-exception handler.
 */
package com.evmeria.android.ibook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.evmeria.android.ilisten.ContentBean;
import com.evmeria.android.ilisten.SearchResultHandler;
import com.evmeria.android.ilisten.SearchInputClickListener;
import com.evmeria.android.ilisten.SearchClearListener;
import com.evmeria.android.ilisten.SearchSuggestionClickListener;
import com.evmeria.android.ilisten.RealSearchTouchListener;
import com.evmeria.android.ilisten.SearchFilterRunnable;
import com.evmeria.android.ilisten.VoiceRecognizerListener;
import com.evmeria.android.ilisten.VoiceSpeechListener;
import com.evmeria.android.ilisten.KeywordLoaderRunnable;
import com.evmeria.android.ilisten.SearchVoiceClickListener;
import com.evmeria.android.ilisten.SearchCloseListener;
import com.evmeria.android.ilisten.RealSearchKeyListener;
import com.evmeria.android.ilisten.RealSearchEditorActionListener;
import com.evmeria.android.ilisten.RealSearchTextWatcher;
import com.evmeria.android.ilisten.BookDbHelper;
import com.iflytek.cloud.speech.SpeechListener;
import com.iflytek.cloud.speech.SpeechUser;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class RealSearchActivity extends BaseActivity implements Thread.UncaughtExceptionHandler{
	private EditText searchInput;
	private ListView resultList;
	private ImageView voiceButton;
	private ImageView backButton;
	private ImageView clearButton;
	private ImageView searchIcon;
	/**
	 * Records the mode passed to the most recent displayResults call.
	 */
	private int listMode;
	/**
	 * Mode tags for displayResults: historyMode picks the search_textview row layout, and any
	 * other value picks search_textview_key.
	 */
	private final int historyMode = 4096;
	private final int resultMode = 4097;
	private BookDbHelper historyDb;
	/**
	 * Set only through setKeywords, so getKeywords returns null until some caller has stored a
	 * list.
	 */
	private ArrayList<String> keywords;
	private RecognizerDialog voiceDialog;
	private String searchMode;
	/**
	 * Both flags change only through the static setters below; nothing in this class reads them
	 * itself.
	 */
	private boolean searching = false;
	private boolean speechActive = false;
	public Handler handler = new SearchResultHandler(this);
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	protected void onStop()
	{
		// Closes an open recognizer dialog when the screen leaves view.
		if(voiceDialog!=null)
		{
			voiceDialog.cancel();
		}
		super.onStop();
	}

	private SpeechListener loginListener = new VoiceSpeechListener(this);
	
	
	/**
	 * 语音搜索的回调listener
	 */
	RecognizerDialogListener dialogListener=new VoiceRecognizerListener(this);


	/**
	 * 启动语音搜索
	 */
	public final void startVoiceInput() {
		// onCreate already creates the dialog, so this null check matters only if this method runs
		// before that.
		if(voiceDialog==null){
			voiceDialog=new RecognizerDialog(this);
		}
		// Parameters are set again on every call: no cloud grammar, the "iat" domain and a 16000
		// Hz sample rate.
		voiceDialog.setParameter("cloud_grammar", null);
		voiceDialog.setParameter("domain", "iat");
		voiceDialog.setParameter("sample_rate", "16000");
		// Empties the input box before the dialog opens.
		searchInput.setText(null);
		voiceDialog.setListener(dialogListener);
		voiceDialog.show();
		Toast.makeText(this, this.getString(R.string.str_voicesearch_tips), Toast.LENGTH_SHORT).show();
	}


	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra leaves searchMode null, and then neither the keyboard branch nor the
		// voice branch below runs.
		searchMode = intent.getStringExtra("search_mode");
		setContentView(R.layout.real_search);
		historyDb = new BookDbHelper(this);
		// Logs in with the appid string resource, and loginListener receives the outcome.
		SpeechUser.getUser().login(this, null, null, "appid="+this.getString(R.string.appid) , loginListener );
		voiceDialog=new RecognizerDialog(RealSearchActivity.this);
		voiceButton = (ImageView) findViewById(R.id.searchSubmitButton);
		voiceButton.setOnClickListener(new SearchVoiceClickListener(this));
		backButton = (ImageView) this.findViewById(R.id.searchBackButton);
		clearButton = (ImageView) this.findViewById(R.id.searchVoiceButton);
		searchIcon = (ImageView) this.findViewById(R.id.searchClearButton);
		searchInput = (EditText) this.findViewById(R.id.searchInput);
		backButton.setOnClickListener(new SearchCloseListener(this));
		searchInput.setOnKeyListener(new RealSearchKeyListener(this));		
		searchInput.setOnEditorActionListener(new RealSearchEditorActionListener(this));
		searchInput.addTextChangedListener(new RealSearchTextWatcher(this));
		searchInput.setOnClickListener(new SearchInputClickListener(this));
		clearButton.setOnClickListener(new SearchClearListener(this));
		resultList = (ListView) findViewById(R.id.searchResultList);
		resultList.setOnItemClickListener(new SearchSuggestionClickListener(this));
		resultList.setOnTouchListener(new RealSearchTouchListener(this));
		// Shows history first. toWords returns null for empty history, and displayResults turns
		// null into an empty list, so the list is shown but has no rows.
		this.displayResults(toWords(historyDb.getSearchHistory()), historyMode);
		// The call is made on the constant, so a null searchMode is just a non-match.
		if(SearchActivity.searchTextKey.equals(this.searchMode))
		{
			try
			{
				((InputMethodManager)this.getSystemService(Activity.INPUT_METHOD_SERVICE)).showSoftInput(searchInput, 0);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(SearchActivity.searchVoiceKey.equals(this.searchMode))
		{
			this.startVoiceInput();
		}
		try
		{
			// Keyword loading runs on its own thread, so it does not block onCreate.
			new Thread(new KeywordLoaderRunnable(this)).start();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// Becomes the default handler for every thread in the process: uncaught exceptions are
		// logged, then handed on to the handler that was the default before.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	protected void onDestroy() {
		// Restores the earlier handler only if this activity is still the default, so a handler
		// installed later by other code is kept.
		if (Thread.getDefaultUncaughtExceptionHandler() == this)
			Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
		super.onDestroy();
	}

	public static String parseResult(String json){
		return parseWords(json);
	}

	/**
	 * Each call starts its own thread, so filters for quickly typed keywords can run at the same
	 * time.
	 */
	public static void filterInBackground(RealSearchActivity activity, String keyword) {
		try {
			SearchFilterRunnable rb = new SearchFilterRunnable(activity, keyword);
			(new Thread(rb)).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Always makes the list visible and swaps in a new adapter. Because it touches views, it has
	 * to run on the UI thread.
	 */
	private void displayResults(List<String> list, int mode) {
		resultList.setVisibility(View.VISIBLE);
		listMode = mode;
		if (list == null)
			list = new ArrayList<String>();
		int textViewId = (mode == historyMode)?R.layout.search_textview:R.layout.search_textview_key;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,textViewId,R.id.searchTextView , list);
		resultList.setAdapter(adapter);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Log.e("tag", "uncaughtException\n ",e);
		// With no earlier default handler, the exception is only logged.
		if (defaultHandler != null)
			defaultHandler.uncaughtException(thread, e);
	}
	
	/**
	 * Returns null for null or empty history. Otherwise it returns the content field of each bean,
	 * in list order.
	 */
	private static List<String> toWords(List<ContentBean> history){
		if(history==null || history.size()<=0){
			return null;
		}else{
			List<String> list = new ArrayList<String>();
			for(ContentBean bean:history){
				list.add(bean.content);
			}
			return list;
		}
	}

	/**
	 * The raw list is treated as ContentBean elements, so any other element type throws
	 * ClassCastException in the loop.
	 */
	public static List historyToWords(List history){
		return toWords(history);
	}
	
	public static void startSearch(RealSearchActivity activity,String key)
    {
    	// Stores the keyword in history at position 0, with the title set to the current time in
    	// milliseconds as text.
    	ContentBean bean = new ContentBean();
        bean.position = 0;
        bean.content = key;
        bean.title = System.currentTimeMillis() +"";
        activity.historyDb.recordSearch(bean);
        // A failure to hide the keyboard is caught, so the search still opens.
        try
        {
        	((InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
        // Requests the first page of "book.searchBook" with 18 results per page. The list title is
        // the keyword after the "搜索:" prefix.
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("keyword", key);
        data.put("page", "1");
        data.put("pagesize", String.valueOf(18));
        Bundle bundle = new Bundle();
        bundle.putString("title", "搜索:" + key);
        bundle.putString("method", "book.searchBook");
        bundle.putSerializable("sendData", data);
		bundle.putString("from", "search");
		bundle.putString("from_lev","search_key");
        Intent intent = new Intent(activity,BookListActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    	
    }

	public static EditText getSearchInput(RealSearchActivity activity) {
		return activity.searchInput;
	}


	public static ImageView getClearButton(RealSearchActivity activity) {
		return activity.clearButton;
	}

	public static ImageView getSearchIcon(RealSearchActivity activity) {
		return activity.searchIcon;
	}

	public static ListView getResultList(RealSearchActivity activity) {
		return activity.resultList;
	}

	public static ArrayList<String> getKeywords(RealSearchActivity activity) {
		return activity.keywords;
	}

	public static BookDbHelper getHistoryDb(RealSearchActivity activity) {
		return activity.historyDb;
	}

	public static boolean isSearching(RealSearchActivity activity) {
		return activity.searching;
	}

	public static void setSearching(RealSearchActivity activity, boolean searching) {
		activity.searching = searching;
	}

	public static boolean isSpeechActive(RealSearchActivity activity) {
		return activity.speechActive;
	}

	public static void resetSpeechActive(RealSearchActivity activity) {
		activity.speechActive = false;
	}

	public static void setSpeechActive(RealSearchActivity activity) {
		activity.speechActive = true;
	}

	public static void setKeywords(RealSearchActivity activity, ArrayList<String> keywords) {
		activity.keywords = keywords;
	}

	public static RecognizerDialog getVoiceDialog(RealSearchActivity activity) {
		return activity.voiceDialog;
	}

	public static void showList(RealSearchActivity activity, List<String> suggList, int mode) {
		activity.displayResults(suggList, mode);
	}



	
	/**
	 * Joins the first candidate word of each segment. For
	 * {"ws":[{"cw":[{"w":"小"}]},{"cw":[{"w":"书"}]}]} the result is "小书". Null or empty input
	 * returns "". Any parse error stops the loop, and the words collected so far are returned.
	 */
	private static String parseWords(String jsonResult){
		if(TextUtils.isEmpty(jsonResult)) return "";
		StringBuffer sbuf = new StringBuffer();
        try {
			JSONTokener token = new JSONTokener(jsonResult);
			JSONObject joResult = new JSONObject(token);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
			// 转写结果词，默认使用第一个结果
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
	            // An empty "cw" array throws here, which ends parsing early.
	            JSONObject obj = items.getJSONObject(0);
	            sbuf.append(obj.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return sbuf.toString();
		 }
	 
}
