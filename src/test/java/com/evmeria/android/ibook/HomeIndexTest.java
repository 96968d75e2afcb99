/*
 * Drives IndexActivity under Robolectric against TestApp.backend and checks what each tap shows or
 * starts. Every test begins from a reset backend and a cleared back flag. Most tests build the
 * screen through open(), which returns only once the picks gallery and the cover grid have
 * adapters. Tests that need more data grow or edit the backend lists before opening the screen, so
 * the first load already sees them. Started activities are read from the application's shadow
 * queue one per nextStarted() call, so assertions must consume them in the order the taps
 * happened.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashMap;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.controls.ADView;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.utils.UpdateApkService;

/** The home tab (IndexActivity): its four pages, the ad banner, the editor's picks, the cover grid and back. */
@RunWith(RobolectricTestRunner.class)
public class HomeIndexTest {
	private MyAppliction app;

	/**
	 * Runs before each test: backend data edited by an earlier test (added books, a changed ad)
	 * would otherwise leak into this one.
	 */
	@Before
	public void setUp() {
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
		// The back flag is static, so it outlives the activity; a value left true by the back test
		// would make the next first press behave as a second one.
		IndexActivity.setBackPressed(false);
	}

	/** Opens the home tab as MainActivity's tab intent does; waits for the picks and the cover grid. */
	private IndexActivity open() {
		Intent tab = new Intent(app, IndexActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class, tab).setup().get();
		AdapterView<?> picks = home.findViewById(R.id.homerecommendGallery), grid = home.findViewById(R.id.book_end_mine_defineGV);
		TestApp.waitFor(() -> picks.getAdapter() != null && grid.getAdapter() != null);
		return home;
	}

	/** Points the app at a closed port: every request fails as without a network. */
	static void cutOff(MyAppliction app) {
		app.getHttpTools().setApi("http://127.0.0.1:1/api.php", "http://127.0.0.1:1/api.php");
	}

	/**
	 * Restores both addresses after every test. The network test also calls it midway, so a later
	 * reload in that test reaches the backend again.
	 */
	@After
	public void tearDown() {
		app.getHttpTools().setApi(MyAppliction.apiUrl, MyAppliction.apiUrlFallback);
	}

	/**
	 * Pops the oldest activity intent the application started; each call consumes one, and it
	 * returns null once the queue is empty.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Adds books to the stand-in: copies of the first seed book with new ids. */
	@SuppressWarnings("unchecked")
	static void addBooks(int count, boolean editorPick) {
		List<Map<String, Object>> books = (List<Map<String, Object>>) TestApp.backend.data().get("books");
		for (int i = 0; i < count; i++) {
			Map<String, Object> book = new HashMap<String, Object>(books.get(0));
			book.put("book_id", String.valueOf(2000 + books.size()));
			book.put("editor_recommend", editorPick ? "1" : "0");
			books.add(book);
		}
	}

	@SuppressWarnings("unchecked")
	private static Map<String, String> sendData(Intent intent) {
		return (Map<String, String>) intent.getSerializableExtra("sendData");
	}

	/**
	 * Idles the main looper for 100 ms so the rows are laid out. getChildAt takes a child index,
	 * which equals the adapter position only while the list is scrolled to the top.
	 */
	private static String text(AdapterView<?> list, int position, int textId) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return ((TextView) list.getChildAt(position).findViewById(textId)).getText().toString();
	}

	/** The book list that the app asked to open: title (also its "from"), book.getBookList and these params. */
	private static void assertBookList(String title, Map<String, String> params) {
		Intent list = nextStarted();
		assertEquals(BookListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(title, list.getStringExtra("title"));
		assertEquals(title, list.getStringExtra("from"));
		assertEquals("book.getBookList", list.getStringExtra("method"));
		assertEquals(params, sendData(list));
	}

	/** Where the cursor ends its slide, in pixels from the left. */
	private static float cursorEnd(ImageView cursor) {
		Animation slide = cursor.getAnimation();
		assertEquals(300, slide.getDuration());
		slide.initialize(0, 0, 0, 0);
		slide.setStartTime(0);
		Transformation end = new Transformation();
		slide.getTransformation(300, end);
		float[] values = new float[9];
		end.getMatrix().getValues(values);
		return values[Matrix.MTRANS_X];
	}

	@Test
	public void tabLabelsMoveThePagesAndTheCursor() {
		IndexActivity home = open();
		ViewPager pager = home.findViewById(R.id.view);
		ImageView cursor = home.findViewById(R.id.index_cursor);
		int[] tabs = { R.id.tv_index, R.id.tv_classify, R.id.tv_subject, R.id.tv_rank };
		float quarter = home.getResources().getDisplayMetrics().widthPixels / 4.0F;
		// The order 1, 3, 2, 0 moves the cursor forward, backward and across two tabs at once, and
		// ends back on home.
		for (int page : new int[] { 1, 3, 2, 0 }) {
			home.findViewById(tabs[page]).performClick();
			assertEquals(page, pager.getCurrentItem());
			for (int tab = 0; tab < 4; tab++)
				assertEquals(tab == page ? Color.WHITE : Color.LTGRAY, ((TextView) home.findViewById(tabs[tab])).getCurrentTextColor());
			// One pixel of slack covers rounding of the quarter width.
			assertEquals(page * quarter, cursorEnd(cursor), 1.0F);
		}
	}

	@Test
	public void categoriesListTheirBooksCountAndARowOpensItsList() {
		IndexActivity home = open();
		home.findViewById(R.id.tv_classify).performClick();
		ListView cats = home.findViewById(R.id.itemList);
		// Waits for the three category rows before reading them, since the category page loads
		// only after its tab is clicked.
		TestApp.waitFor(() -> cats.getAdapter() != null && cats.getAdapter().getCount() == 3);
		assertEquals("睡前故事", text(cats, 0, R.id.category_name_text));
		assertEquals(" (2)", text(cats, 0, R.id.category_count_text));
		// Arguments are the row view, its position and its id; the third row must send its own
		// category id as catfilter.
		cats.performItemClick(cats.getChildAt(2), 2, 2);
		assertBookList("认知启蒙", Map.of("catfilter", "c3", "listtype", "update", "pagesize", "18"));
	}

	@Test
	public void subjectsListTheirIntroAndARowOpensItsList() {
		IndexActivity home = open();
		home.findViewById(R.id.tv_subject).performClick();
		ListView subjects = home.findViewById(R.id.subject_lv);
		TestApp.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getCount() == 3);
		assertEquals("晚安时光", text(subjects, 1, R.id.bookName));
		assertEquals("陪宝宝入睡的温柔绘本。", text(subjects, 1, R.id.bookDesc));
		subjects.performItemClick(subjects.getChildAt(1), 1, 1);
		assertBookList("晚安时光", Map.of("subject", "s2", "listtype", "bysubject", "pagesize", "18"));
	}

	@Test
	public void rankButtonsOpenTheirLists() {
		IndexActivity home = open();
		home.findViewById(R.id.tv_rank).performClick();
		int[] buttons = { R.id.lv_week_free, R.id.lv_week_favorable, R.id.lv_month_good, R.id.lv_month_new };
		String[] titles = { "日排行榜", "周排行榜", "月排行榜", "总排行榜" };
		String[] types = { "access-daily", "access-week", "access-month", "access-total" };
		// Each click starts one list, and assertBookList consumes it, so the four lists are
		// checked in click order.
		for (int i = 0; i < 4; i++) {
			home.findViewById(buttons[i]).performClick();
			assertBookList(titles[i], Map.of("listtype", types[i], "pagesize", "18"));
		}
	}

	@Test
	public void editorsPicksShowTwoThenFourteenAndOpenTheBook() {
		// Sixteen extra editor's picks make more picks available than the expanded gallery shows,
		// so the asserted 14 is a limit of the screen, not of the data.
		addBooks(16, true);
		IndexActivity home = open();
		AdapterView<?> picks = home.findViewById(R.id.homerecommendGallery);
		TextView showAll = home.findViewById(R.id.index_showall_btn);
		assertEquals(2, picks.getAdapter().getCount());
		assertEquals("小熊的雨伞", text(picks, 0, R.id.featurebook_name));
		assertEquals("(128)", text(picks, 0, R.id.featurebook_ratecount));
		assertEquals(45, ((RatingBar) picks.getChildAt(0).findViewById(R.id.featurebook_ratingbar)).getProgress());

		// After "show all" the gallery grows to 14 and the button hides, so it cannot be pressed
		// twice.
		showAll.performClick();
		TestApp.waitFor(() -> picks.getAdapter().getCount() == 14);
		assertEquals(View.GONE, showAll.getVisibility());

		// The second pick opens the detail screen with that book's id.
		picks.performItemClick(picks.getChildAt(1), 1, 1);
		Intent detail = nextStarted();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("book_id"));
	}

	@Test
	public void coverGridLoadsTheNextPageAtTheEndAndOpensTheBook() {
		// Sixteen non-pick books make the grid hold more than one page: 18 are shown on the first
		// load.
		addBooks(16, false);
		IndexActivity home = open();
		AdapterView<?> grid = home.findViewById(R.id.book_end_mine_defineGV);
		ScrollView scroll = home.findViewById(R.id.main_sv);
		assertEquals(18, grid.getAdapter().getCount());
		AdapterView<?> picks = home.findViewById(R.id.homerecommendGallery);
		home.findViewById(R.id.index_showall_btn).performClick(); // "show all" must not block the next page
		// The extra books are not picks, so "show all" only reaches the three picks the backend
		// already holds.
		TestApp.waitFor(() -> picks.getAdapter().getCount() == 3);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the view jumps back to the top first

		// Touch down on the grid, scroll the outer ScrollView by 200 px, then lift; the up event
		// is sent twice before the test waits for the next page.
		grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		scroll.scrollTo(0, 200);
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		// Page 2 adds the remaining three books: 18 + 3 = 21, and the request carries page=2.
		TestApp.waitFor(() -> grid.getAdapter().getCount() == 21);
		assertEquals("2", TestApp.backend.lastParams("book.getBookList").get("page"));

		// Lets the grid lay out the new rows before a child view is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		Intent detail = nextStarted();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1005", detail.getStringExtra("book_id"));
	}

	@Test
	public void searchBoxAndVoiceIconOpenSearchInTheirModes() {
		IndexActivity home = open();
		home.findViewById(R.id.search_edt).performClick();
		Intent typed = nextStarted();
		assertEquals(RealSearchActivity.class.getName(), typed.getComponent().getClassName());
		assertEquals("search_text", typed.getStringExtra("search_mode"));
		home.findViewById(R.id.voice_search).performClick();
		assertEquals("search_voice", nextStarted().getStringExtra("search_mode"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void adBannerRotatesThePreloadedAdsAndATapOpensItsTarget() {
		// The third ad is turned into a web ad whose url points at an APK on the backend, so the
		// banner must ask before downloading it.
		Map<String, Object> apk = ((List<Map<String, Object>>) TestApp.backend.data().get("ads")).get(2);
		apk.put("target", "web");
		apk.put("params", "url|" + TestApp.backend.baseUrl() + "download/gushi.apk");
		// Ads are fetched and stored in the database before the screen opens; the wait for three
		// stored ads makes sure the banner reads all of them at start.
		app.preloadAd(480, 190);
		TestApp.waitFor(() -> new BookDbHelper(app).getAds().size() == 3);
		IndexActivity home = open();
		ADView banner = home.findViewById(R.id.adv);

		// The first ad opens the book detail and marks the source as "ad".
		banner.imageSwitcher.performClick();
		Intent detail = nextStarted();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("book_id"));
		assertEquals("ad", detail.getStringExtra("from"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(banner.speed)); // one ad per turn, not two
		banner.imageSwitcher.performClick();
		// The second ad opens a category list, checked through the catfilter it sends.
		assertEquals("c1", sendData(nextStarted()).get("catfilter"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(banner.speed));
		// The third, APK ad shows a confirm dialog; only its positive button starts
		// UpdateApkService with the APK url.
		banner.imageSwitcher.performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认下载搜一搜：旅行?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateApkService.class.getName(), download.getComponent().getClassName());
		assertTrue(download.getStringExtra("url_apk").endsWith("/download/gushi.apk"));

		// One more turn after the third ad brings the banner back to the first, whose tag is 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(banner.speed));
		assertEquals(0, banner.imageSwitcher.getTag());
	}

	@Test
	public void homeListsReloadWhenTheTabComesBackAfterANetworkErrorOrAnAgeChange() {
		// Every request fails, so the first load ends with the network toast and no adapters.
		cutOff(app);
		// Built without open() because open() would wait for adapters that never come while the
		// network is cut.
		ActivityController<IndexActivity> tab = Robolectric.buildActivity(IndexActivity.class, new Intent(app, IndexActivity.class)).setup();
		TestApp.waitFor(() -> !IndexActivity.getIndexView(tab.get()).isLoading());
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		tearDown();
		AdapterView<?> picks = tab.get().findViewById(R.id.homerecommendGallery), grid = tab.get().findViewById(R.id.book_end_mine_defineGV);
		// A pause and resume while the lists are still empty makes the tab load again, now
		// reaching the restored backend.
		tab.pause().resume();
		TestApp.waitFor(() -> picks.getAdapter() != null && grid.getAdapter() != null);
		assertEquals(5, grid.getAdapter().getCount());

		// What the age screen sets after a new age: the next return shows the notice once and reloads both lists.
		app.setAreaId(6);
		Constant.UPDATE_AGE = Constant.UPDATE_AGE_JP_BJ = Constant.UPDATE_AGE_JP_SC = true;
		// Clears the recorded requests so that exactly the two list reloads triggered by the age
		// change are counted below.
		TestApp.backend.reset();
		tab.pause().resume();
		assertEquals("小书虫已根据年龄过滤读物", ShadowToast.getTextOfLatestToast());
		TestApp.waitFor(() -> TestApp.backend.methods().size() == 2 && !tab.get().isProgressShowing());
		// The new area id reaches the request as its age param.
		assertEquals("6", TestApp.backend.lastParams("book.getBookList").get("age"));
		// All three age flags are cleared after use, so the next return shows neither the notice
		// nor a reload.
		assertFalse(Constant.UPDATE_AGE || Constant.UPDATE_AGE_JP_BJ || Constant.UPDATE_AGE_JP_SC);
	}

	@Test
	public void backShowsTheHintOnceAndTheTimerRearmsIt() {
		IndexActivity home = open();
		// The first press is consumed (true) and shows the exit hint instead of leaving.
		assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertTrue(ReflectionHelpers.<Boolean>getStaticField(IndexActivity.class, "backPressed"));
		TestApp.waitFor(() -> !ReflectionHelpers.<Boolean>getStaticField(IndexActivity.class, "backPressed")); // the timer ran
		// The next press only shows the hint again (it would exit the app if the flag had stayed up).
		assertTrue(home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		// Two hints in total prove the second press was treated as a first press again.
		assertEquals(2, ShadowToast.shownToastCount());
	}
}
