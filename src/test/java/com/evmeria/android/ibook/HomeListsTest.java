/*
 * Drives the list screens reached from the home tab under Robolectric against TestApp.backend:
 * BookListActivity with the rank page's intent, the shared-books feed in DynamicActivity, and the
 * RecommendActivity gallery. Each test resets the backend, may grow or break its data, builds one
 * screen, then waits with settle(), which also runs the main looper's delayed work. Paging is
 * driven by scrolling or by the footer and checked through the page param of the last request and
 * the row count. Network failures reuse HomeIndexTest.cutOff, and tearDown puts the real addresses
 * back.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.Serializable;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmeria.android.common.view.xlistview.XListView;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;

/** The book lists of the home tab: BookListActivity, the shared-books feed (DynamicActivity) and RecommendActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
	private MyAppliction app;

	/**
	 * Resets the backend before each test, because tests add books, shares or a broken entry to
	 * its data.
	 */
	@Before
	public void setUp() {
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
	}

	@After
	public void tearDown() {
		app.getHttpTools().setApi(MyAppliction.apiUrl, MyAppliction.apiUrlFallback);
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The list intent that the rank page's first button sends. */
	private Intent rankList() {
		Map<String, String> sendData = new HashMap<String, String>();
		sendData.put("pagesize", "18");
		sendData.put("listtype", "access-daily");
		return new Intent(app, BookListActivity.class).putExtra("title", "日排行榜").putExtra("from", "日排行榜")
				.putExtra("method", "book.getBookList").putExtra("sendData", (Serializable) sendData);
	}

	/** Like TestApp.waitFor, but lets the main looper's clock run too (delayed answers, layout). */
	private static void settle(BooleanSupplier done) {
		TestApp.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return done.getAsBoolean();
		});
	}

	/**
	 * Subtracts the first visible position so an adapter position maps to the child index even
	 * after setSelection scrolled the list.
	 */
	private static View row(AdapterView<?> list, int position) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void bookListLoadsPagesAtTheEndAndARowOpensTheBook() {
		HomeIndexTest.addBooks(16, false);
		// Area id 12 is sent as age 10, as the assertion below shows.
		app.setAreaId(12);
		BookListActivity screen = Robolectric.buildActivity(BookListActivity.class, rankList()).setup().get();
		ListView list = screen.findViewById(R.id.listView);
		settle(() -> list.getAdapter() != null);
		assertEquals("日排行榜", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
		// The footer is counted by the adapter, so it is subtracted: 18 books plus 1 footer.
		assertEquals(18, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals(1, list.getFooterViewsCount()); // "loading" below a full page
		Map<String, String> sent = TestApp.backend.lastParams("book.getBookList");
		assertEquals("access-daily", sent.get("listtype"));
		assertEquals("10", sent.get("age")); // capped at 10
		View first = row(list, 0);
		assertEquals("小熊的雨伞", text(first, R.id.book_name_text));
		assertEquals("(128)", text(first, R.id.book_ratingcount_text));
		assertEquals(45, ((RatingBar) first.findViewById(R.id.book_ratingbar)).getProgress());

		// Selecting the last of the 18 rows reaches the end and asks for page 2. That page brings
		// 3 more books (21) and the footer goes away.
		list.setSelection(17);
		settle(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 21);
		assertEquals("2", TestApp.backend.lastParams("book.getBookList").get("page"));
		assertEquals(0, list.getFooterViewsCount());

		list.setSelection(0);
		// Back at the top, row 2 is the third book of the daily ranking; its "from" is the list
		// title.
		list.performItemClick(row(list, 2), 2, 2);
		Intent detail = nextStarted();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2006", detail.getStringExtra("book_id")); // the day's most read: 小熊的雨伞, then its copies
		assertEquals("日排行榜", detail.getStringExtra("from"));

		// The search icon opens SearchActivity and the back button finishes the list screen.
		screen.findViewById(R.id.searchNstyle).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
		screen.findViewById(R.id.fanHui_btn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void noBooksAnswerHintsAndClosesButASearchShowsItsEmptyPanel() {
		// The stand-in answers retcode -1 when its book data holds an unreadable entry: the "no books" answer.
		@SuppressWarnings("unchecked")
		List<Object> books = (List<Object>) TestApp.backend.data().get("books");
		books.add(0, "unreadable");
		// With the no-books answer, a category list shows the toast and closes itself.
		BookListActivity category = Robolectric.buildActivity(BookListActivity.class, rankList()).setup().get();
		settle(() -> category.isFinishing());
		assertEquals("该分类下暂无和你年龄匹配的图书推荐", ShadowToast.getTextOfLatestToast());

		Map<String, String> keyword = new HashMap<String, String>();
		keyword.put("keyword", "恐龙");
		keyword.put("pagesize", "18");
		// The same answer for a keyword search (from_lev search_key) keeps the screen open and
		// shows its empty panel instead.
		Intent search = new Intent(app, BookListActivity.class).putExtra("title", "恐龙").putExtra("method", "book.searchBook")
				.putExtra("from_lev", "search_key").putExtra("sendData", (Serializable) keyword);
		BookListActivity results = Robolectric.buildActivity(BookListActivity.class, search).setup().get();
		View panel = results.findViewById(R.id.rootLayout);
		settle(() -> panel.getVisibility() == View.VISIBLE);
		assertFalse(results.isFinishing());
	}

	@Test
	public void bookListNetworkErrorToastsAndCloses() {
		HomeIndexTest.cutOff(app);
		// A failed request shows the network toast and closes the list, leaving no empty screen
		// behind.
		BookListActivity screen = Robolectric.buildActivity(BookListActivity.class, rankList()).setup().get();
		settle(() -> screen.isFinishing());
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sharedBooksFeedLoadsMoreRefreshesAndARowOpensTheBook() {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> shares = (List<Map<String, Object>>) TestApp.backend.data().get("shares");
		// Adds 19 copies, cycling through the first three shares, so the feed holds more than one
		// page.
		for (int i = 0; i < 19; i++)
			shares.add(new HashMap<String, Object>(shares.get(i % 3)));
		DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, new Intent(app, DynamicActivity.class)).setup().get();
		XListView list = feed.findViewById(R.id.share_listview);
		settle(() -> list.getVisibility() == View.VISIBLE);
		// The first page shows 21 rows after a single getShareList request.
		assertEquals(21, DynamicActivity.getAdapter(feed).getCount());
		assertEquals(1, Collections.frequency(TestApp.backend.methods(), "book.getShareList"));
		// Position 1 is the first share; position 0 belongs to the list's pull-to-refresh header.
		View first = row(list, 1);
		assertEquals("豆豆妈", text(first, R.id.senderlayout_item_name));
		assertEquals("小熊的雨伞", text(first, R.id.senderlayout_item_bookname));
		assertEquals(45, ((RatingBar) first.findViewById(R.id.senderlayout_item_rating)).getProgress());

		// Clicking the footer loads page 2, which adds one row (22).
		list.findViewById(R.id.xlistview_footer_content).performClick();
		settle(() -> DynamicActivity.getAdapter(feed).getCount() == 22);
		assertEquals("2", TestApp.backend.lastParams("book.getShareList").get("page"));

		// Removing the first share lets the refresh be seen: after it, row 1 shows the next
		// sender.
		shares.remove(0);
		TextView hint = list.findViewById(R.id.xlistview_header_hint);
		// Dragging from y 100 down to 500 in 50 px steps pulls the header past its threshold, so
		// the hint asks to release; lifting switches it to loading.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 100, 0));
		for (int y = 150; y <= 500; y += 50)
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, y, 0));
		assertEquals("松开刷新数据", hint.getText().toString());
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 500, 0));
		assertEquals("正在加载...", hint.getText().toString());
		settle(() -> "乐乐爸".equals(text(row(list, 1), R.id.senderlayout_item_name)));
		// A refresh starts again from page 1.
		assertEquals("1", TestApp.backend.lastParams("book.getShareList").get("page"));
		row(list, 1).findViewById(R.id.senderlayout_item_container).performClick();
		Intent detail = nextStarted();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1005", detail.getStringExtra("book_id"));
	}

	@Test
	public void sharedBooksFeedRowWithoutAvatarOrRatingShowsNone() {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> shares = (List<Map<String, Object>>) TestApp.backend.data().get("shares");
		// Twelve copies plus one bare share, added last, without an avatar and with an empty
		// rating.
		for (int i = 0; i < 12; i++)
			shares.add(new HashMap<String, Object>(shares.get(i % 3)));
		Map<String, Object> bare = new HashMap<String, Object>(shares.get(0));
		bare.remove("header_image");
		bare.put("book_rated", "");
		shares.add(bare);
		DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, new Intent(app, DynamicActivity.class)).setup().get();
		XListView list = feed.findViewById(R.id.share_listview);
		settle(() -> list.getVisibility() == View.VISIBLE);
		// Waiting until every visible avatar is set at two scroll positions fills rows that the
		// list will later recycle.
		for (int position : new int[] { 1, 8 }) { // the rows shown get their avatars before the list moves on
			list.setSelection(position);
			settle(() -> {
				for (int i = 0; i < list.getChildCount(); i++) {
					ImageView avatar = list.getChildAt(i).findViewById(R.id.senderlayout_item_icon);
					if (avatar != null && avatar.getDrawable() == null)
						return false;
				}
				return true;
			});
		}
		// The bare share lands in a recycled row that already showed an avatar, so a null drawable
		// and zero progress prove the row was cleared, not left as it was.
		list.setSelection(16); // the last share, in a recycled row
		View last = row(list, 16);
		assertNull(((ImageView) last.findViewById(R.id.senderlayout_item_icon)).getDrawable());
		assertEquals(0, ((RatingBar) last.findViewById(R.id.senderlayout_item_rating)).getProgress());
	}

	@Test
	public void sharedBooksFeedShowsTheNetworkError() {
		HomeIndexTest.cutOff(app);
		// On a network error the feed shows the message text, hides the list and stops the
		// progress indicator.
		DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, new Intent(app, DynamicActivity.class)).setup().get();
		TextView message = feed.findViewById(R.id.share_text);
		settle(() -> "网络异常".equals(message.getText().toString()));
		assertEquals(View.VISIBLE, message.getVisibility());
		assertEquals(View.GONE, feed.findViewById(R.id.share_listview).getVisibility());
		assertFalse(feed.isProgressShowing());
	}

	@Test
	public void recommendationGalleryShowsTheSelectedBookAndOpensIt() {
		RecommendActivity screen;
		// Holding the backend's lock keeps the answer back, so the progress indicator can be
		// checked while the request is still pending.
		synchronized (TestApp.backend) { // the stand-in answers once the screen is up: the request waits off the main thread
			screen = Robolectric.buildActivity(RecommendActivity.class, new Intent(app, RecommendActivity.class)).setup().get();
			assertTrue(screen.isProgressShowing());
		}
		AdapterView<?> gallery = screen.findViewById(R.id.recommGallery);
		settle(() -> gallery.getAdapter() != null);
		assertEquals(5, gallery.getAdapter().getCount());
		// The gallery is filled from a getBookList request of type sysrecommend.
		assertEquals("sysrecommend", TestApp.backend.lastParams("book.getBookList").get("listtype"));
		// Lets the selection listener run so the first book's info, rating and title are shown.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.recommend_rating).getVisibility());
		assertEquals("小熊的雨伞", ((TextView) screen.findViewById(R.id.bookInfoDetail)).getText().toString());
		assertEquals(45, ((RatingBar) screen.findViewById(R.id.bookInfoRatingBar)).getProgress());

		// Changing the selection updates the info below the gallery to the newly selected book.
		gallery.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("月亮船", ((TextView) screen.findViewById(R.id.bookInfoDetail)).getText().toString());
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		// The book opens for a result, so it is read from the activity's result queue, not from
		// the application's.
		Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("book_id"));
	}
}
