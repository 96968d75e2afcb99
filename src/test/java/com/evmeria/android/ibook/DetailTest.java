package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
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

/** The book page (DetailActivity), opened as a book tap opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {
	private final List<EventType> posted = new ArrayList<EventType>();

	@Before
	public void setUp() {
		TestApp.backend.reset();
		EventHub.getInstance().listeners.clear();
		EventHub.getInstance().register(m -> posted.add(m.type));
	}

	static Intent intent(String bookId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class);
		if (bookId != null)
			intent.putExtra("book_id", bookId).putExtra("from", "ad");
		return intent;
	}

	/** Opens the book and waits until its page and the later sections are filled. */
	static DetailActivity open(String bookId) {
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent(bookId)).setup().get();
		TestApp.waitFor(() -> detail.findViewById(R.id.detail_main).getVisibility() == View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		return detail;
	}

	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static View find(Object root, int id) {
		return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
	}

	private static String text(Object root, int id) {
		return ((TextView) find(root, id)).getText().toString();
	}

	private static ViewGroup group(Object root, int id) {
		return (ViewGroup) find(root, id);
	}

	@Test
	public void bookPageShowsEverySection() {
		DetailActivity detail = open("1001");
		assertEquals("1001", TestApp.backend.lastParams("book.getBookInfo").get("book_id"));

		assertEquals("小熊的雨伞", text(detail, R.id.book_name_label));
		assertEquals(45, ((RatingBar) detail.findViewById(R.id.book_rate_rating)).getProgress());
		assertEquals("(128)", text(detail, R.id.book_rate_text));
		assertEquals("3-6岁", text(detail, R.id.book_age_tv));
		assertEquals("下雨天，小熊把雨伞借给了森林里的朋友们。", text(detail, R.id.book_intro_tv));
		assertEquals("晨光少儿出版社", text(detail, R.id.book_publisher_label));
		assertEquals("出版时间： 2012-05", text(detail, R.id.book_publishdate_label));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_catalog).getVisibility());
		// two illustrations, the first five of seven notes (each with a divider) and the link to all of them
		assertEquals(View.VISIBLE, detail.findViewById(R.id.book_illustration_scorllview).getVisibility());
		assertEquals(2, group(detail, R.id.book_illustration_layout).getChildCount());
		ViewGroup notes = group(detail, R.id.book_comments_layout);
		assertEquals(10, notes.getChildCount());
		assertEquals("孩子很喜欢，每天都要读。", text(notes.getChildAt(0), R.id.comment_note));
		assertEquals("by  豆豆妈  2天前", text(notes.getChildAt(0), R.id.comment_other));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.more_comment_layout).getVisibility());
		assertEquals("更多笔记（7）", text(detail, R.id.more_comment_text));
		assertEquals(3, ((GridView) detail.findViewById(R.id.tag_view)).getAdapter().getCount());
		ViewGroup values = group(detail, R.id.values_container);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.values_layout).getVisibility());
		assertEquals(2, values.getChildCount());
		assertEquals("分享", text(values.getChildAt(0), R.id.value_name));
		assertEquals("56人", text(values.getChildAt(0), R.id.value_count));
		ViewGroup related = group(detail, R.id.related_books_layout);
		assertEquals(4, related.getChildCount());
		assertEquals("月亮船", text(related.getChildAt(0), R.id.book_name));
		// the pictures come from the stand-in
		ImageView cover = (ImageView) detail.findViewById(R.id.book_image);
		ImageView firstPicture = (ImageView) group(detail, R.id.book_illustration_layout).getChildAt(0).findViewById(R.id.avatar);
		ImageView avatar = (ImageView) notes.getChildAt(0).findViewById(R.id.comment_header_image);
		ImageView relatedCover = (ImageView) related.getChildAt(0).findViewById(R.id.book_small_image);
		TestApp.waitFor(() -> cover.getDrawable() != null && firstPicture.getDrawable() != null && avatar.getDrawable() != null
				&& relatedCover.getDrawable() != null);

		detail.findViewById(R.id.main_title_return_button).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void bookPageLeadsOn() {
		DetailActivity detail = open("1001");
		String base = MyAppliction.webUrl;

		group(detail, R.id.book_illustration_layout).getChildAt(1).findViewById(R.id.avatar).performClick();
		Intent pictures = nextStarted();
		assertEquals(PicWallActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals(1, pictures.getIntExtra("index", -1));
		assertEquals(base + "img/book1001_p2.png", pictures.getStringArrayExtra("pics")[1]);

		detail.findViewById(R.id.more_comment_layout).performClick();
		Intent notes = nextStarted();
		assertEquals(CommentActivity.class.getName(), notes.getComponent().getClassName());
		assertEquals("1001", notes.getStringExtra("book_id"));

		GridView tags = (GridView) detail.findViewById(R.id.tag_view);
		tags.performItemClick(tags.getChildAt(1), 1, 1);
		Intent search = nextStarted();
		assertEquals(BookListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("搜索:友情", search.getStringExtra("title"));
		assertEquals("book.searchBook", search.getStringExtra("method"));
		Map<?, ?> sendData = (Map<?, ?>) search.getSerializableExtra("sendData");
		assertEquals("友情", sendData.get("keyword"));
		assertEquals("1", sendData.get("page"));
		assertEquals("18", sendData.get("pagesize"));

		detail.findViewById(R.id.detail_catalog).performClick();
		Intent catalog = nextStarted();
		assertEquals(Web3Activity.class.getName(), catalog.getComponent().getClassName());
		assertEquals("目录", catalog.getStringExtra("title"));
		assertEquals("<p>一、下雨了</p><p>二、借雨伞</p><p>三、大家的伞</p>", catalog.getStringExtra("html"));

		detail.findViewById(R.id.book_intro_wrap).performClick();
		Intent description = nextStarted();
		assertEquals("详细介绍", description.getStringExtra("title"));
		assertEquals("<p>一个关于<b>分享</b>的温暖故事。</p>", description.getStringExtra("html"));

		// a related book replaces this page
		group(detail, R.id.related_books_layout).getChildAt(2).findViewById(R.id.book_small_image).performClick();
		Intent next = nextStarted();
		assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1004", next.getStringExtra("book_id"));
		assertEquals("detail_sameBook", next.getStringExtra("from"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void sparseBookHidesItsEmptySections() {
		DetailActivity detail = open("1003");
		assertEquals(View.GONE, detail.findViewById(R.id.book_illustration_scorllview).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.book_comments_layout).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.more_comment_layout).getVisibility());
		detail = open("1004");
		assertEquals(View.GONE, detail.findViewById(R.id.detail_catalog).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.values_layout).getVisibility());
		assertEquals(2, group(detail, R.id.book_comments_layout).getChildCount());
		assertEquals(View.GONE, detail.findViewById(R.id.more_comment_layout).getVisibility());
	}

	@Test
	public void badEntryClosesWithoutAsking() {
		assertTrue(Robolectric.buildActivity(DetailActivity.class, intent(null)).setup().get().isFinishing());
		assertTrue(Robolectric.buildActivity(DetailActivity.class, intent("")).setup().get().isFinishing());
		assertFalse(TestApp.backend.methods().contains("book.getBookInfo"));
	}

	@Test
	public void unknownBookSaysNoData() {
		// the stand-in answers an unknown id with an error code and no book
		DetailActivity unknown = Robolectric.buildActivity(DetailActivity.class, intent("9999")).setup().get();
		TestApp.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(unknown.isFinishing());
		assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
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
			Socket request = server.accept();
			shadowOf(Looper.getMainLooper()).idle();
			ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(loading.isShowing());
			assertEquals("加载中,请稍后...", shadowOf(loading).getMessage());
			assertEquals(View.INVISIBLE, detail.findViewById(R.id.detail_main).getVisibility());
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
		detail.findViewById(R.id.detail_buy).performClick();
		return nextStarted();
	}

	@Test
	public void buyOpensTheShopAndLogsTheClick() {
		String base = MyAppliction.webUrl;
		// no shop list: the default shop
		Intent shop = buy(open("1002"));
		assertEquals(WebInnerActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(base + "shop/dd/1002", shop.getStringExtra("url"));
		TestApp.waitFor(() -> TestApp.backend.methods().contains("aps.eventLog"));
		Map<String, String> log = TestApp.backend.lastParams("aps.eventLog");
		assertEquals("ad", log.get("refer"));
		assertEquals("click_buy", log.get("event"));
		assertEquals("detail", log.get("tag"));
		assertEquals("book", log.get("obj_type"));
		assertEquals("1002", log.get("obj_id"));

		// one shop
		assertEquals(base + "shop/dd/1003", buy(open("1003")).getStringExtra("url"));

		// two shops: the buyer picks one
		DetailActivity detail = open("1001");
		assertNull(buy(detail));
		Dialog choice = ShadowDialog.getLatestDialog();
		choice.findViewById(R.id.cancel_buy).performClick();
		assertFalse(choice.isShowing());
		assertEquals(base + "shop/jd/1001", nextStarted().getStringExtra("url"));
		buy(detail);
		ShadowDialog.getLatestDialog().findViewById(R.id.sure_to_buy).performClick();
		assertEquals(base + "shop/dd/1001", nextStarted().getStringExtra("url"));
	}

	private static int icon(DetailActivity detail) {
		return shadowOf(((ImageView) detail.findViewById(R.id.detail_favorite)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void favoriteButtonTogglesTheShelf() {
		BookDbHelper db = new BookDbHelper(RuntimeEnvironment.getApplication());
		DetailActivity detail = open("1002");
		assertEquals(R.drawable.btn_shelf_add, icon(detail));
		detail.findViewById(R.id.detail_favorite).performClick();
		assertTrue(db.isBookInShelf("1002"));
		assertEquals(R.drawable.btn_shelf, icon(detail));
		TestApp.waitFor(() -> posted.contains(EventType.UPDATE_FAVORITE));
		assertEquals("月亮船", db.getBookShelf().get(0).getStr("book_name_label"));

		// a book on the shelf opens with the "on the shelf" icon
		DetailActivity again = open("1002");
		assertEquals(R.drawable.btn_shelf, icon(again));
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
		pm.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, launcher);
		if (filter != null)
			pm.addIntentFilterForActivity(main, filter);
	}

	@Test
	public void shareSendsTheBookToTheChosenApp() {
		DetailActivity detail = open("1001");
		detail.findViewById(R.id.detail_share).performClick();
		assertNull(nextStarted());

		// one app: sent to it directly
		install("com.tencent.mm", null);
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
		assertEquals(2, chooser.getAdapter().getCount());
		chooser.clickOnItem(1);
		send = nextStarted();
		assertEquals("com.example.mail", send.getPackage());
		assertEquals("text/plain", send.getType());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("《小熊的雨伞》"));
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 50, 200, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void barHidesWhileThePageIsDraggedAndComesBack() {
		DetailActivity detail = open("1001");
		View page = detail.findViewById(R.id.detail_main);
		View bar = detail.findViewById(R.id.detail_content);
		touch(page, MotionEvent.ACTION_DOWN);
		touch(page, MotionEvent.ACTION_MOVE);
		assertEquals(View.GONE, bar.getVisibility());
		touch(page, MotionEvent.ACTION_UP);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, bar.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(View.VISIBLE, bar.getVisibility());
	}
}
