package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.Serializable;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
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

	@Before
	public void setUp() {
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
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
		app.setAreaId(12);
		BookListActivity screen = Robolectric.buildActivity(BookListActivity.class, rankList()).setup().get();
		ListView list = screen.findViewById(R.id.listView);
		settle(() -> list.getAdapter() != null);
		assertEquals("日排行榜", ((TextView) screen.findViewById(R.id.titleText)).getText().toString());
		assertEquals(18, list.getAdapter().getCount() - list.getFooterViewsCount());
		assertEquals(1, list.getFooterViewsCount()); // "loading" below a full page
		Map<String, String> sent = TestApp.backend.lastParams("book.getBookList");
		assertEquals("access-daily", sent.get("listtype"));
		assertEquals("1", sent.get("page"));
		assertEquals("10", sent.get("age"));
		View first = row(list, 0);
		assertEquals("小熊的雨伞", text(first, R.id.book_name_text));
		assertEquals("3-6岁", text(first, R.id.book_age_text));
		assertEquals("(128)", text(first, R.id.book_ratingcount_text));
		assertEquals(45, ((RatingBar) first.findViewById(R.id.book_ratingbar)).getProgress());

		list.setSelection(17);
		settle(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 21);
		assertEquals("2", TestApp.backend.lastParams("book.getBookList").get("page"));
		assertEquals(0, list.getFooterViewsCount());

		list.setSelection(0);
		list.performItemClick(row(list, 2), 2, 2);
		Intent detail = nextStarted();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1003", detail.getStringExtra("book_id"));
		assertEquals("日排行榜", detail.getStringExtra("from"));

		screen.findViewById(R.id.searchNstyle).performClick();
		assertEquals(SearchActivity.class.getName(), nextStarted().getComponent().getClassName());
		screen.findViewById(R.id.fanHui_btn).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void categoryWithoutBooksHintsAndClosesAndASearchShowsItsEmptyPanel() {
		// The stand-in answers retcode -1 when its book data holds an unreadable entry: the "no books" answer.
		@SuppressWarnings("unchecked")
		List<Object> books = (List<Object>) TestApp.backend.data().get("books");
		books.add(0, "unreadable");
		BookListActivity category = Robolectric.buildActivity(BookListActivity.class, rankList()).setup().get();
		settle(() -> category.isFinishing());
		assertEquals("该分类下暂无和你年龄匹配的图书推荐", ShadowToast.getTextOfLatestToast());
		assertTrue(category.isFinishing());

		Map<String, String> keyword = new HashMap<String, String>();
		keyword.put("keyword", "恐龙");
		keyword.put("pagesize", "18");
		Intent search = new Intent(app, BookListActivity.class).putExtra("title", "恐龙").putExtra("method", "book.searchBook")
				.putExtra("from_lev", "search_key").putExtra("sendData", (Serializable) keyword);
		BookListActivity results = Robolectric.buildActivity(BookListActivity.class, search).setup().get();
		View panel = results.findViewById(R.id.rootLayout);
		settle(() -> panel.getVisibility() == View.VISIBLE);
		assertFalse(results.isFinishing());
	}

	@Test
	public void bookListNetworkErrorToastsAndCloses() {
		app.getHttpTools().setApi("http://127.0.0.1:1/api.php", "http://127.0.0.1:1/api.php");
		try {
			BookListActivity screen = Robolectric.buildActivity(BookListActivity.class, rankList()).setup().get();
			settle(() -> screen.isFinishing());
			assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		} finally {
			app.getHttpTools().setApi(MyAppliction.apiUrl, MyAppliction.apiUrlFallback);
		}
	}

	@Test
	public void sharedBooksFeedLoadsMoreRefreshesAndARowOpensTheBook() {
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> shares = (List<Map<String, Object>>) TestApp.backend.data().get("shares");
		for (int i = 0; i < 19; i++)
			shares.add(new HashMap<String, Object>(shares.get(i % 3)));
		DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, new Intent(app, DynamicActivity.class)).setup().get();
		XListView list = feed.findViewById(R.id.share_listview);
		settle(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(21, DynamicActivity.getAdapter(feed).getCount());
		assertEquals(1, countOf(TestApp.backend.methods(), "book.getShareList"));
		View first = row(list, 1);
		assertEquals("豆豆妈", text(first, R.id.senderlayout_item_name));
		assertEquals("今晚又读了一遍，推荐！", text(first, R.id.senderlayout_item_sharemsg));
		assertEquals("小熊的雨伞", text(first, R.id.senderlayout_item_bookname));
		assertEquals(45, ((RatingBar) first.findViewById(R.id.senderlayout_item_rating)).getProgress());

		list.findViewById(R.id.xlistview_footer_content).performClick();
		settle(() -> DynamicActivity.getAdapter(feed).getCount() == 22);
		assertEquals("2", TestApp.backend.lastParams("book.getShareList").get("page"));

		shares.remove(0);
		feed.findViewById(R.id.refresh_btn).performClick();
		settle(() -> "乐乐爸".equals(text(row(list, 1), R.id.senderlayout_item_name)));
		assertEquals("1", TestApp.backend.lastParams("book.getShareList").get("page"));
		assertEquals(21, DynamicActivity.getAdapter(feed).getCount());
		View top = row(list, 1);

		top.findViewById(R.id.senderlayout_item_container).performClick();
		Intent detail = nextStarted();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1005", detail.getStringExtra("book_id"));
	}

	@Test
	public void sharedBooksFeedShowsTheNetworkError() {
		app.getHttpTools().setApi("http://127.0.0.1:1/api.php", "http://127.0.0.1:1/api.php");
		try {
			DynamicActivity feed = Robolectric.buildActivity(DynamicActivity.class, new Intent(app, DynamicActivity.class)).setup().get();
			TextView message = feed.findViewById(R.id.share_text);
			settle(() -> "网络异常".equals(message.getText().toString()));
			assertEquals(View.VISIBLE, message.getVisibility());
			assertEquals(View.GONE, feed.findViewById(R.id.share_listview).getVisibility());
			assertFalse(feed.isProgressShowing());
		} finally {
			app.getHttpTools().setApi(MyAppliction.apiUrl, MyAppliction.apiUrlFallback);
		}
	}

	private static int countOf(List<String> methods, String method) {
		int n = 0;
		for (String m : methods)
			n += method.equals(m) ? 1 : 0;
		return n;
	}

	@Test
	public void recommendationGalleryShowsTheSelectedBookAndOpensIt() {
		RecommendActivity screen = Robolectric.buildActivity(RecommendActivity.class, new Intent(app, RecommendActivity.class)).setup().get();
		AdapterView<?> gallery = screen.findViewById(R.id.recommGallery);
		settle(() -> gallery.getAdapter() != null);
		assertEquals(5, gallery.getAdapter().getCount());
		assertEquals("sysrecommend", TestApp.backend.lastParams("book.getBookList").get("listtype"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.recommend_rating).getVisibility());
		assertEquals("小熊的雨伞", ((TextView) screen.findViewById(R.id.bookInfoDetail)).getText().toString());
		assertEquals(45, ((RatingBar) screen.findViewById(R.id.bookInfoRatingBar)).getProgress());

		gallery.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("月亮船", ((TextView) screen.findViewById(R.id.bookInfoDetail)).getText().toString());
		gallery.performItemClick(gallery.getSelectedView(), 1, 1);
		Intent detail = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("book_id"));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
