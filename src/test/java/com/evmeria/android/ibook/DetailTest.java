/*
 * Tests the book page (DetailActivity) against TestApp.backend. open builds the screen, waits
 * until its main view is visible, then advances the main looper 200 ms so the later sections are
 * filled; FavoriteTest reuses open. Navigation is checked through the intents each click starts,
 * read one at a time with nextStarted. The tests cover the page's sections, its links, bad entry
 * intents, an unknown id, a request that hangs then fails, buying with zero to two shops, the
 * shelf toggle, sharing and the bar that hides while the page is dragged. Tests that repoint the
 * API or open a server restore them in finally.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.ilisten.EventHub;
import com.evmeria.android.ilisten.EventType;
import com.evmeria.android.ilisten.ImageLoader;

/** The book page (DetailActivity), opened as a book tap opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	/**
	 * Records the type of every event posted through the hub during a test.
	 */
	private final List<EventType> posted = new ArrayList<EventType>();

	@Before
	public void setUp() {
		TestApp.backend.reset();
		// The hub is a singleton; clearing its listeners drops those of earlier tests' screens and
		// recorders.
		EventHub.getInstance().listeners.clear();
		EventHub.getInstance().register(m -> posted.add(m.type));
	}

	static Intent intent(String bookId) {
		// The "from" value is sent back as the refer field of the buy event log, as
		// buyOpensTheShopAndLogsTheClick checks.
		return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class).putExtra("book_id", bookId).putExtra("from", "ad");
	}

	/** Opens the book and waits until its page and the later sections are filled. */
	static ActivityController<DetailActivity> open(String bookId) {
		ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent(bookId)).setup();
		TestApp.waitFor(() -> controller.get().findViewById(R.id.detail_main).getVisibility() == View.VISIBLE);
		// The 200 ms advance lets sections that fill after a delay appear before the tests read
		// them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return controller;
	}

	static Intent nextStarted() {
		// Each call takes the next started intent from the queue, and gives null when nothing was
		// started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The index-th row of a section. */
	private static View row(Activity detail, int section, int index) {
		return ((ViewGroup) detail.findViewById(section)).getChildAt(index);
	}

	/** The server may list the illustrations of 1001 relative to the site. */
	@SuppressWarnings("unchecked")
	private static void relativeIllustrations() {
		// Replaces book 1001's illustration list with paths relative to the site; the tests then
		// expect them joined to MyAppliction.webUrl.
		for (Map<String, Object> book : (List<Map<String, Object>>) TestApp.backend.data().get("books"))
			if ("1001".equals(book.get("book_id")))
				book.put("book_screen_image_array", Arrays.asList("img/book1001_p1.png", "img/book1001_p2.png"));
	}

	@Test
	public void bookPageShowsEverySection() {
		relativeIllustrations();
		ActivityController<DetailActivity> controller = open("1001");
		DetailActivity detail = controller.get();
		View page = detail.getWindow().getDecorView();
		assertEquals("小熊的雨伞", text(page, R.id.book_name_label));
		assertEquals(45, ((RatingBar) detail.findViewById(R.id.book_rate_rating)).getProgress());
		assertEquals("(128)", text(page, R.id.book_rate_text));
		assertEquals("3-6岁", text(page, R.id.book_age_tv));
		assertEquals("出版时间： 2012-05", text(page, R.id.book_publishdate_label));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_catalog).getVisibility());
		// two illustrations, the first five of seven notes (each with a divider) and the link to all of them
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.book_illustration_layout)).getChildCount());
		// Ten children are five notes, each with its divider.
		assertEquals(10, ((ViewGroup) detail.findViewById(R.id.book_comments_layout)).getChildCount());
		View note = row(detail, R.id.book_comments_layout, 0);
		assertEquals("孩子很喜欢，每天都要读。", text(note, R.id.comment_note));
		assertEquals("by  豆豆妈  2天前", text(note, R.id.comment_other));
		assertEquals("更多笔记（7）", text(page, R.id.more_comment_text));
		assertEquals(3, ((GridView) detail.findViewById(R.id.tag_view)).getAdapter().getCount());
		assertEquals("分享", text(row(detail, R.id.values_container, 0), R.id.value_name));
		assertEquals("56人", text(row(detail, R.id.values_container, 0), R.id.value_count));
		assertEquals(4, ((ViewGroup) detail.findViewById(R.id.related_books_layout)).getChildCount());
		assertEquals("月亮船", text(row(detail, R.id.related_books_layout, 0), R.id.book_name));
		// the pictures come from the stand-in
		ImageView[] pictures = { (ImageView) detail.findViewById(R.id.book_image),
				(ImageView) row(detail, R.id.book_illustration_layout, 0).findViewById(R.id.avatar),
				(ImageView) note.findViewById(R.id.comment_header_image),
				(ImageView) row(detail, R.id.related_books_layout, 0).findViewById(R.id.book_small_image) };
		// Images load asynchronously, so each view is awaited on its own.
		for (ImageView picture : pictures)
			TestApp.waitFor(() -> picture.getDrawable() != null);

		detail.findViewById(R.id.main_title_return_button).performClick();
		assertTrue(detail.isFinishing());
		// leaving drops the illustrations from the image cache
		String illustration = MyAppliction.webUrl + "img/book1001_p1.png";
		// The cache is keyed by the absolute illustration URL; destroying the screen removes the
		// entry.
		assertTrue(ImageLoader.getInstance().cache.containsKey(illustration));
		controller.destroy();
		assertFalse(ImageLoader.getInstance().cache.containsKey(illustration));
	}

	@Test
	public void bookPageLeadsOn() {
		relativeIllustrations();
		DetailActivity detail = open("1001").get();
		// Clicking the second illustration passes its index, 1, together with the full list of
		// absolute picture URLs.
		row(detail, R.id.book_illustration_layout, 1).findViewById(R.id.avatar).performClick();
		Intent pictures = nextStarted();
		assertEquals(PicWallActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(1, pictures.getIntExtra("index", -1));
		assertEquals(MyAppliction.webUrl + "img/book1001_p2.png", pictures.getStringArrayExtra("pics")[1]);

		detail.findViewById(R.id.more_comment_layout).performClick();
		Intent notes = nextStarted();
		assertEquals(CommentActivity.class.getName(), notes.getComponent().getClassName());
		assertEquals("1001", notes.getStringExtra("book_id"));

		GridView tags = (GridView) detail.findViewById(R.id.tag_view);
		// Tag position 1 is the tag "友情", which opens a book search with it as the keyword.
		tags.performItemClick(tags.getChildAt(1), 1, 1);
		Intent search = nextStarted();
		assertEquals(BookListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("搜索:友情", search.getStringExtra("title"));
		assertEquals("book.searchBook", search.getStringExtra("method"));
		Map<?, ?> sendData = (Map<?, ?>) search.getSerializableExtra("sendData");
		assertEquals("友情", sendData.get("keyword"));

		detail.findViewById(R.id.detail_catalog).performClick();
		Intent catalog = nextStarted();
		assertEquals("目录", catalog.getStringExtra("title"));
		assertEquals("<p>一、下雨了</p><p>二、借雨伞</p><p>三、大家的伞</p>", catalog.getStringExtra("html"));
		detail.findViewById(R.id.book_intro_wrap).performClick();
		Intent description = nextStarted();
		assertEquals("详细介绍", description.getStringExtra("title"));
		assertEquals("<p>一个关于<b>分享</b>的温暖故事。</p>", description.getStringExtra("html"));

		// a related book replaces this page
		row(detail, R.id.related_books_layout, 2).findViewById(R.id.book_small_image).performClick();
		// A related-book click starts a new book page with its own id and a "from" of
		// detail_sameBook, and finishes the current one.
		Intent next = nextStarted();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1004", next.getStringExtra("book_id"));
		assertEquals("detail_sameBook", next.getStringExtra("from"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void badEntryClosesWithoutAsking() {
		Intent none = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		// Both a missing and an empty book_id finish the screen before the book info request is
		// made.
		assertTrue(Robolectric.buildActivity(DetailActivity.class, none).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(DetailActivity.class, intent("")).setup().get().isFinishing());
		assertFalse(TestApp.backend.methods().contains("book.getBookInfo"));
	}

	@Test
	public void unknownBookSaysNoData() {
		// the stand-in answers an unknown id with an error code and no book
		DetailActivity unknown = Robolectric.buildActivity(DetailActivity.class, intent("9999")).setup().get();
		// An unknown id is answered with an error code; the page shows a toast and stays open,
		// unlike the network failure case.
		TestApp.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(unknown.isFinishing());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void loadingWaitsThenNetworkErrorCloses() throws Exception {
		MyAppliction app = MyAppliction.getInstance();
		// a server that takes the request and never answers, until it goes away
		ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		String api = "http://127.0.0.1:" + server.getLocalPort() + "/api.php";
		app.getHttpTools().setApi(api, api);
		try {
			DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent("1001")).setup().get();
			// accept blocks until the screen's request connects, so the dialog is checked while
			// that request is still outstanding.
			Socket request = server.accept();
			shadowOf(Looper.getMainLooper()).idle();
			ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			assertEquals("加载中,请稍后...", shadowOf(loading).getMessage());
			assertEquals(View.INVISIBLE, detail.findViewById(R.id.detail_main).getVisibility());
			// Back doesn't cancel it
			loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			// The dialog is still showing after Back.
			assertTrue(loading.isShowing());
			// Closing the accepted socket makes the pending request fail, which takes the network
			// error path.
			request.close();
			TestApp.waitFor(() -> detail.isFinishing());
			assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
			assertFalse(loading.isShowing());
		} finally {
			server.close();
			app.getHttpTools().setApi(MyAppliction.apiUrl, MyAppliction.apiUrlFallback);
		}
	}

	private static Intent buy(DetailActivity detail) {
		// Returns null when the click opened the shop picker dialog instead of starting a page.
		detail.findViewById(R.id.detail_buy).performClick();
		return nextStarted();
	}

	@Test
	public void buyOpensTheShopAndLogsTheClick() {
		String base = MyAppliction.webUrl;
		// no shop list: the default shop
		Intent shop = buy(open("1002").get());
		assertEquals(WebInnerActivity.class.getName(), shop.getComponent().getClassName());
		// The shop page URL is MyAppliction.webUrl followed by a shop path and the book id.
		assertEquals(base + "shop/dd/1002", shop.getStringExtra("url"));
		// The click is logged to the backend asynchronously, so the test waits until the call is
		// recorded.
		TestApp.waitFor(() -> TestApp.backend.methods().contains("aps.eventLog"));
		Map<String, String> log = TestApp.backend.lastParams("aps.eventLog");
		assertEquals("ad", log.get("refer"));
		assertEquals("click_buy", log.get("event"));
		assertEquals("1002", log.get("obj_id"));
		// one shop
		assertEquals(base + "shop/dd/1003", buy(open("1003").get()).getStringExtra("url"));
		// two shops: the buyer picks one
		DetailActivity detail = open("1001").get();
		// With two shops nothing is started at first. Each button of the picker dialog opens a
		// different shop.
		assertNull(buy(detail));
		ShadowDialog.getLatestDialog().findViewById(R.id.cancel_buy).performClick();
		assertEquals(base + "shop/jd/1001", nextStarted().getStringExtra("url"));
		buy(detail);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_to_buy).performClick();
		assertEquals(base + "shop/dd/1001", nextStarted().getStringExtra("url"));
	}

	private static int icon(DetailActivity detail) {
		// getCreatedFromResId gives the drawable resource the favourite icon was last set from.
		return shadowOf(((ImageView) detail.findViewById(R.id.detail_favorite)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void favoriteButtonTogglesTheShelf() {
		// A second helper on the same database reads the shelf directly.
		BookDbHelper db = new BookDbHelper(RuntimeEnvironment.getApplication());
		DetailActivity detail = open("1002").get();
		assertEquals(R.drawable.btn_shelf_add, icon(detail));
		detail.findViewById(R.id.detail_favorite).performClick();
		assertEquals(R.drawable.btn_shelf, icon(detail));
		assertEquals("月亮船", db.getBookShelf().get(0).getStr("book_name_label"));
		// The favourite change is announced through the hub asynchronously.
		TestApp.waitFor(() -> posted.contains(EventType.UPDATE_FAVORITE));

		// a book on the shelf opens with the "on the shelf" icon
		DetailActivity again = open("1002").get();
		assertEquals(R.drawable.btn_shelf, icon(again));
		// Clearing makes the wait below see only the removal's event.
		posted.clear();
		again.findViewById(R.id.detail_favorite).performClick();
		assertFalse(db.isBookInShelf("1002"));
		assertEquals(R.drawable.btn_shelf_add, icon(again));
		TestApp.waitFor(() -> posted.contains(EventType.UPDATE_FAVORITE));
	}

	/** Installs an app with a launcher entry, and with the given extra filter when one is given. */
	private static void install(String pkg, IntentFilter filter) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		// The activity is added with a launcher filter, so it appears among launchable apps;
		// filter adds one more match when given.
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		if (filter != null)
			pm.addIntentFilterForActivity(main, filter);
	}

	@Test
	public void shareSendsTheBookToTheChosenApp() {
		DetailActivity detail = open("1001").get();
		detail.findViewById(R.id.detail_share).performClick();
		// With no apps installed, sharing starts nothing.
		assertNull(nextStarted());

		// one app: sent to it directly
		install("com.tencent.mm", null);
		// With exactly one app, the send intent is addressed to its package with no chooser.
		detail.findViewById(R.id.detail_share).performClick();
		Intent send = nextStarted();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.tencent.mm", send.getPackage());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("《小熊的雨伞》"));

		// with a mail app too: the user chooses
		IntentFilter mail = new IntentFilter(Intent.ACTION_SENDTO);
		mail.addDataScheme("mailto");
		install("com.example.mail", mail);
		detail.findViewById(R.id.detail_share).performClick();
		ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// With the mail app installed the chooser lists two apps; item 1 is the mail app, and its
		// send intent is plain text.
		assertEquals(2, chooser.getAdapter().getCount());
		chooser.clickOnItem(1);
		send = nextStarted();
		assertEquals("com.example.mail", send.getPackage());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("《小熊的雨伞》"));
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		// Every touch hits the same point (50, 200), with its down time equal to its event time.
		MotionEvent event = MotionEvent.obtain(now, now, action, 50, 200, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void barHidesWhileThePageIsDraggedAndComesBack() {
		DetailActivity detail = open("1001").get();
		View page = detail.findViewById(R.id.detail_main);
		View bar = detail.findViewById(R.id.detail_content);
		touch(page, MotionEvent.ACTION_DOWN);
		touch(page, MotionEvent.ACTION_MOVE);
		// The bar hides on the move, stays hidden 500 ms after release, and is back by 1100 ms.
		assertEquals(View.GONE, bar.getVisibility());
		touch(page, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, bar.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.VISIBLE, bar.getVisibility());
	}
}
