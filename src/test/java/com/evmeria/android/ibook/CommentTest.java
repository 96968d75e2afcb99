/*
 * Tests the notes list screen against TestApp.backend. The paging test adds twenty notes to book
 * 1001 in the backend data, so there are 27 in all. It checks that the first request asks for page
 * 1 with page size 18, and that scrolling to the end fetches page 2 exactly once and nothing after
 * that short page. The second test covers a missing or empty book_id, which closes the screen with
 * a toast and sends no request, and an API address nothing answers at, which shows a failure toast
 * and leaves the list without an adapter. The API address is global state, so it is restored in
 * finally.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;

/** The notes list (CommentActivity), opened as the book page's "more notes" link opens it. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {

	@Before
	public void setUp() {
		// Resets the backend data, so the notes added by notesComePageByPage and the recorded
		// requests do not carry over between tests.
		TestApp.backend.reset();
	}

	private static CommentActivity open(Intent intent) {
		return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
	}

	private static Intent intent(String bookId) {
		return new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("book_id", bookId);
	}

	/**
	 * Counts every recorded comments request, so a duplicate page fetch shows up as a higher
	 * number.
	 */
	private static int requests() {
		return Collections.frequency(TestApp.backend.methods(), "book.getCommentsByBookId");
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void notesComePageByPage() {
		// 20 more notes: 27 in all, a full page of 18 and a short one
		for (Map<String, Object> book : (List<Map<String, Object>>) TestApp.backend.data().get("books"))
			if ("1001".equals(book.get("book_id")))
				for (int i = 0; i < 20; i++) {
					Map<String, Object> note = new HashMap<String, Object>();
					note.put("header_image", "@/img/avatar_1.png");
					note.put("comment_content", "第" + i + "条");
					note.put("member_name", "读者");
					note.put("create_ts_label", "今天");
					((List<Object>) book.get("comments")).add(note);
				}
		CommentActivity screen = open(intent("1001"));
		ListView list = (ListView) screen.findViewById(R.id.comments_list);
		TestApp.waitFor(() -> list.getAdapter() != null);
		// The loading dialog is dismissed once the first page has arrived.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Map<String, String> params = TestApp.backend.lastParams("book.getCommentsByBookId");
		assertEquals("1001", params.get("book_id"));
		assertEquals("1", params.get("page"));
		assertEquals("18", params.get("pagesize"));
		// a full page: the loading footer says more may follow
		assertEquals(1, list.getFooterViewsCount());
		// The adapter count includes the footer: 18 notes plus 1 footer gives 19.
		assertEquals(19, list.getAdapter().getCount());
		// Lets the list lay out its rows, so getChildAt(0) returns a bound row.
		shadowOf(Looper.getMainLooper()).idle();
		View first = list.getChildAt(0);
		assertEquals("by  豆豆妈  2天前", text(first, R.id.comment_author_text));
		assertEquals("孩子很喜欢，每天都要读。", text(first, R.id.comment_text));
		assertEquals(1, requests());

		// scrolled to the end: the next page, asked for once while the list stays there
		list.setSelection(18);
		// Selecting the end twice, with the looper run in between, checks that staying at the end
		// does not send a second request for the same page.
		shadowOf(Looper.getMainLooper()).idle();
		list.setSelection(18);
		// The footer is removed when page 2 comes back short: 9 notes against a page size of 18,
		// giving 18 + 9 = 27 rows.
		TestApp.waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals("2", TestApp.backend.lastParams("book.getCommentsByBookId").get("page"));
		assertEquals(27, list.getAdapter().getCount());
		assertEquals(2, requests());
		// a short page was the last one
		list.setSelection(26);
		// After the short page, reaching the end sends no third request.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, requests());

		screen.findViewById(R.id.close).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void badEntryClosesAndFailureIsToldOf() {
		// An intent with no book_id extra at all.
		CommentActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class));
		assertTrue(screen.isFinishing());
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
		// Without the reset, the second assertion could pass on the first screen's toast.
		ShadowToast.reset();
		assertTrue(open(intent("")).isFinishing());
		assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
		assertEquals(0, requests());

		MyAppliction app = MyAppliction.getInstance();
		// Points both API addresses at a local port nothing answers at, so the request fails.
		app.getHttpTools().setApi("http://127.0.0.1:1/api.php", "http://127.0.0.1:1/api.php");
		try {
			ShadowToast.reset();
			CommentActivity failed = open(intent("1001"));
			TestApp.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			assertNull(((ListView) failed.findViewById(R.id.comments_list)).getAdapter());
		} finally {
			// Restoring in finally keeps later tests on the normal API even when an assertion
			// above fails.
			app.getHttpTools().setApi(MyAppliction.apiUrl, MyAppliction.apiUrlFallback);
		}
	}
}
