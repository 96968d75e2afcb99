/*
 * Walks through SearchActivity and RealSearchActivity as a user would, reading results from
 * Robolectric shadows and from the calls the test backend records. SearchActivity shows hot
 * keywords and hands off to RealSearchActivity in text or voice mode through the search_mode
 * extra. RealSearchActivity refuses empty queries, keeps a history, suggests bundled keywords and
 * starts BookListActivity with a book.searchBook request that assertBookSearch checks.
 * RecognizerDialog's heard text and the default crash handler are static, so setUp and tearDown
 * reset both to keep one test from leaking into the next.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.evmeria.android.core.TestApp;
import com.iflytek.cloud.ui.RecognizerDialog;

/** The search screens as the user reaches them: hot keywords, typed and spoken search, history and suggestions. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * These are the keywords the backend returns by default, in display order. The offline visit
	 * must show the same list read back locally.
	 */
	private static final List<String> HOT = Arrays.asList("小熊", "月亮", "音乐", "数学", "旅行");
	private Application app;
	private ShadowApplication shadowApp;
	/**
	 * This is captured in setUp before any activity is built, so it is the handler that was in
	 * place before the test.
	 */
	private Thread.UncaughtExceptionHandler crashHandler;

	@Before
	public void setUp() {
		TestApp.backend.reset();
		app = RuntimeEnvironment.getApplication();
		shadowApp = shadowOf(app);
		crashHandler = Thread.getDefaultUncaughtExceptionHandler();
		// Clearing the heard text keeps a value set by an earlier test from being "spoken" in this
		// one.
		RecognizerDialog.setHeardText(null);
	}

	@After
	public void tearDown() {
		// RealSearchActivity makes itself the process-wide handler.
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		RecognizerDialog.setHeardText(null);
	}

	@Test
	public void hotKeywordsComeFromTheServerAndAreShownFromTheTableOffline() {
		AdapterView<?> grid = openSearch().findViewById(R.id.kewword_grid);
		// The keywords arrive asynchronously. Waiting on the adapter count avoids reading an empty
		// grid.
		TestApp.waitFor(() -> grid.getAdapter().getCount() > 0);
		assertEquals(HOT, items(grid));
		assertEquals("book-search", TestApp.backend.lastParams("aps.getHotKeywords").get("keyword_type"));

		// With no active network, the next visit must use what the first one stored. Resetting the
		// backend clears its call log, so the check below proves that no request was sent.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TestApp.backend.reset();
		assertEquals(HOT, items(openSearch().findViewById(R.id.kewword_grid)));
		assertFalse(TestApp.backend.methods().contains("aps.getHotKeywords"));
	}

	@Test
	public void keywordOpensItsSearchResults() {
		AdapterView<?> grid = openSearch().findViewById(R.id.kewword_grid);
		TestApp.waitFor(() -> grid.getAdapter().getCount() > 0);
		// Position 1 is the second hot keyword, "月亮", so the results intent must search for it.
		grid.performItemClick(null, 1, 1);
		Intent results = shadowApp.getNextStartedActivity();
		assertBookSearch("月亮", results);
		// Building BookListActivity from that intent checks that its sendData really reaches the
		// backend as a book.searchBook call.
		Robolectric.buildActivity(BookListActivity.class, results).setup();
		TestApp.waitFor(() -> TestApp.backend.lastParams("book.searchBook") != null);
		assertEquals("月亮", TestApp.backend.lastParams("book.searchBook").get("keyword"));
	}

	@Test
	public void searchBarOpensTypedSearchWithTheKeyboardAndBackCloses() {
		SearchActivity search = openSearch();
		search.findViewById(R.id.search_button).performClick();
		Intent typed = shadowApp.getNextStartedActivity();
		assertEquals(RealSearchActivity.class.getName(), typed.getComponent().getClassName());
		assertEquals("search_text", typed.getStringExtra("search_mode"));
		RealSearchActivity real = Robolectric.buildActivity(RealSearchActivity.class, typed).setup().get();
		// Text mode opens with the soft keyboard shown and no recognizer dialog.
		assertTrue(shadowOf(imm()).isSoftInputVisible());
		assertNull(ShadowDialog.getLatestDialog());

		real.findViewById(R.id.searchBackButton).performClick();
		assertTrue(real.isFinishing());
		search.findViewById(R.id.search_back).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void microphoneOpensSpokenSearchThatFillsTheBox() {
		openSearch().findViewById(R.id.iv_search_icon).performClick();
		Intent spoken = shadowApp.getNextStartedActivity();
		assertEquals("search_voice", spoken.getStringExtra("search_mode"));

		// This is set before the activity is built, because voice mode opens the recognizer during
		// setup. The trailing "。" must be dropped, leaving three characters with the cursor after
		// them at 3.
		RecognizerDialog.setHeardText("月亮船。");
		RealSearchActivity real = Robolectric.buildActivity(RealSearchActivity.class, spoken).setup().get();
		assertTrue(ShadowDialog.getLatestDialog() instanceof RecognizerDialog);
		assertEquals(app.getString(R.string.str_voicesearch_tips), ShadowToast.getTextOfLatestToast());
		EditText input = real.findViewById(R.id.searchInput);
		assertEquals("月亮船", input.getText().toString());
		assertEquals(3, input.getSelectionStart());
		// Once the box is filled, the recognizer closes, and no search starts until the user
		// submits.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowApp.getNextStartedActivity());

		// The screen's own microphone starts over with an empty box.
		RecognizerDialog.setHeardText("小熊");
		real.findViewById(R.id.searchSubmitButton).performClick();
		// The new recognition result reaches the box only after the main looper has run its posted
		// work.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("小熊", input.getText().toString());
		pressEnter(input);
		assertBookSearch("小熊", shadowApp.getNextStartedActivity());
	}

	@Test
	public void enterOrSearchKeySearchesAndRowsOfTheHistorySearchAgain() {
		RealSearchActivity real = openRealSearch();
		EditText input = real.findViewById(R.id.searchInput);
		// Surrounding spaces are trimmed, so " 月亮 " searches for "月亮".
		input.setText(" 月亮 ");
		pressEnter(input);
		assertBookSearch("月亮", shadowApp.getNextStartedActivity());
		// Searching also hides the soft keyboard.
		assertFalse(shadowOf(imm()).isSoftInputVisible());
		// Two saves in the same millisecond would share a timestamp and leave their order
		// undefined.
		nextMillisecond();

		input.setText("小熊");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertBookSearch("小熊", shadowApp.getNextStartedActivity());
		nextMillisecond();

		ListView list = openRealSearch().findViewById(R.id.searchResultList);
		// Newest first: "小熊" was saved after "月亮".
		assertEquals(Arrays.asList("小熊", "月亮"), items(list));
		// Searching a history row again moves it to the top instead of adding a second row, so the
		// list still has two entries.
		list.performItemClick(null, 1, 1);
		assertBookSearch("月亮", shadowApp.getNextStartedActivity());
		assertEquals(Arrays.asList("月亮", "小熊"), items(openRealSearch().findViewById(R.id.searchResultList)));
	}

	@Test
	public void emptyQueryIsRefused() {
		RealSearchActivity real = openRealSearch();
		EditText input = real.findViewById(R.id.searchInput);
		// Whitespace-only input trims to empty, and the screen refuses it with an error on the
		// box.
		input.setText("  ");
		pressEnter(input);
		assertEquals("请输入关键词", input.getError().toString());
		assertEquals(View.GONE, real.findViewById(R.id.searchVoiceButton).getVisibility());
		assertEquals(View.GONE, real.findViewById(R.id.searchClearButton).getVisibility());
		// The error is cleared first, so the second check proves that the search key sets it too.
		input.setError(null);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入关键词", input.getError().toString());
		assertNull(shadowApp.getNextStartedActivity());
		// A refused query is not saved, so a fresh screen lists no history rows.
		assertEquals(0, ((ListView) openRealSearch().findViewById(R.id.searchResultList)).getAdapter().getCount());
	}

	@Test
	public void typingSuggestsBundledKeywordsThatClearEmpties() {
		RealSearchActivity real = openRealSearch();
		EditText input = real.findViewById(R.id.searchInput);
		ListView list = real.findViewById(R.id.searchResultList);
		// Typing before the bundled keywords are loaded would produce no suggestions.
		TestApp.waitFor(() -> RealSearchActivity.getKeywords(real) != null); // the keyword file has loaded

		input.setText("小熊");
		// The suggestions are filled asynchronously. Both bundled keywords for "小熊" are expected
		// in this order.
		TestApp.waitFor(() -> items(list).equals(Arrays.asList("小熊的雨伞", "小熊")));
		assertEquals(View.VISIBLE, real.findViewById(R.id.searchVoiceButton).getVisibility());
		assertEquals(View.GONE, real.findViewById(R.id.searchClearButton).getVisibility());
		list.performItemClick(null, 0, 0);
		assertBookSearch("小熊的雨伞", shadowApp.getNextStartedActivity());

		// A tap on the box brings the history back.
		input.performClick();
		// Only the searched suggestion was saved, so the history holds just that one row.
		assertEquals(Arrays.asList("小熊的雨伞"), items(list));

		// With text in the box, searchVoiceButton empties it, hides the list and gives way to
		// searchClearButton.
		real.findViewById(R.id.searchVoiceButton).performClick();
		assertEquals("", input.getText().toString());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, real.findViewById(R.id.searchClearButton).getVisibility());
		assertEquals(View.INVISIBLE, real.findViewById(R.id.searchVoiceButton).getVisibility());
	}

	@Test
	public void crashOnAnyThreadStillReachesTheSystemHandlerAndLeavingPutsItBack() throws Exception {
		List<Throwable> crashes = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		// This plays the system handler's part by recording each uncaught throwable instead of
		// ending the process.
		Thread.UncaughtExceptionHandler system = (thread, e) -> crashes.add(e);
		Thread.setDefaultUncaughtExceptionHandler(system);
		Intent intent = new Intent(app, RealSearchActivity.class).putExtra("search_mode", SearchActivity.searchTextKey);
		// setup() installs RealSearchActivity's handler on top of the one just set.
		ActivityController<RealSearchActivity> controller = Robolectric.buildActivity(RealSearchActivity.class, intent).setup();
		RuntimeException crash = new RuntimeException("crash");
		Thread worker = new Thread(() -> { throw crash; });
		worker.start();
		worker.join();
		// A crash on a worker thread must reach the earlier handler exactly once, so the screen's
		// handler has to pass it on.
		assertEquals(Arrays.asList(crash), crashes);
		// Destroying the screen must put back the handler it replaced.
		controller.destroy();
		assertSame(system, Thread.getDefaultUncaughtExceptionHandler());
		Thread.setDefaultUncaughtExceptionHandler(original);
	}

	private SearchActivity openSearch() {
		return Robolectric.buildActivity(SearchActivity.class, new Intent(app, SearchActivity.class)).setup().get();
	}

	private RealSearchActivity openRealSearch() {
		// searchTextKey selects typed mode. Voice mode would open the recognizer during setup.
		Intent intent = new Intent(app, RealSearchActivity.class).putExtra("search_mode", SearchActivity.searchTextKey);
		return Robolectric.buildActivity(RealSearchActivity.class, intent).setup().get();
	}

	private InputMethodManager imm() {
		return (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private static void pressEnter(View view) {
		// A full key press is sent, down then up, as a hardware keyboard delivers it.
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** History rows are ordered by their save time in milliseconds. */
	private static void nextMillisecond() {
		long now = System.currentTimeMillis();
		TestApp.waitFor(() -> System.currentTimeMillis() > now);
	}

	private static List<String> items(AdapterView<?> view) {
		List<String> items = new ArrayList<String>();
		// The adapter is checked for null, so a view that has none yet yields an empty list.
		for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++)
			items.add(view.getAdapter().getItem(i).toString());
		return items;
	}

	@SuppressWarnings("unchecked")
	private static void assertBookSearch(String keyword, Intent intent) {
		assertEquals(BookListActivity.class.getName(), intent.getComponent().getClassName());
		// The title is "搜索:" followed by the keyword.
		assertEquals("搜索:" + keyword, intent.getStringExtra("title"));
		assertEquals("book.searchBook", intent.getStringExtra("method"));
		Map<String, String> sendData = (Map<String, String>) intent.getSerializableExtra("sendData");
		assertEquals(keyword, sendData.get("keyword"));
		// Every search asks for the first page with 18 results per page.
		assertEquals("1", sendData.get("page"));
		assertEquals("18", sendData.get("pagesize"));
	}
}
