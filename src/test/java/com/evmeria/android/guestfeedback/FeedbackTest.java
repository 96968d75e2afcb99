/*
 * Drives GuestFeedbackActivity against the local FeedbackDao and TestApp.backend: messages saved
 * locally or typed on screen, replies fetched on open and by a poll thread, and older messages
 * paged in on pull-down. open() keeps one screen alive at a time, rows() reads the list's items,
 * and poll() interrupts the FeedbackPollThread so the tests need not wait out its interval.
 */
package com.evmeria.android.guestfeedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.evmeria.android.common.view.xlistview.XListView;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ibook.R;
import com.evmeria.android.ilisten.FeedbackDao;
import com.evmeria.android.ilisten.FeedbackItem;
import com.evmeria.android.ilisten.FeedbackPollThread;

/** The feedback conversation: kept locally, sent to the backend, replies fetched and polled, older pages on pull-down. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private ActivityController<GuestFeedbackActivity> controller;
	private GuestFeedbackActivity screen;

	@Before
	public void setUp() {
		TestApp.backend.reset();
	}

	private void open() {
		// Destroys the previous screen first, so only one screen and its poll thread are alive.
		if (controller != null)
			controller.destroy();
		controller = Robolectric.buildActivity(GuestFeedbackActivity.class).setup();
		screen = controller.get();
	}

	/** Ends the screen, so its reply poll thread stops. */
	@After
	public void tearDown() {
		controller.destroy();
		// Wakes the poll thread so it does not sleep through the end of the test.
		poll();
	}

	/** The texts of the conversation rows, oldest first. */
	private List<String> rows() {
		ListAdapter adapter = ((XListView) screen.findViewById(R.id.listView)).getAdapter();
		// XListView wraps its adapter to add header and footer views; the conversation items sit
		// in the wrapped adapter.
		if (adapter instanceof HeaderViewListAdapter)
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.add(((FeedbackItem) adapter.getItem(i)).content);
		return rows;
	}

	/** Wakes the reply poll, which otherwise waits 40 s between requests. */
	private static void poll() {
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof FeedbackPollThread)
				t.interrupt();
	}

	private void send(String text) {
		((EditText) screen.findViewById(R.id.feedbackinput)).setText(text);
		screen.findViewById(R.id.submit_btn).performClick();
	}

	@Test
	public void storedConversationAndFetchedRepliesAreShown() {
		FeedbackItem mine = new FeedbackItem("绘本能按年龄筛选吗？");
		mine.date = "2026-12-01 10:00:00";
		new FeedbackDao(RuntimeEnvironment.getApplication()).saveFeedback(mine);
		TestApp.backend.addReply("可以，在首页选择年龄即可。");
		open();
		assertEquals("意见反馈", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		TestApp.waitFor(() -> rows().size() == 2);
		assertEquals("绘本能按年龄筛选吗？", rows().get(0));
		assertEquals("可以，在首页选择年龄即可。", rows().get(1));
		assertTrue(TestApp.backend.methods().contains("aps.getGuestbookReplyList"));

		// Reopening with no wait still shows both rows, so the fetched reply was saved through
		// FeedbackDao.
		open(); // the reply was kept in the local database
		assertEquals(2, rows().size());
		screen.findViewById(R.id.header_backbt).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void sentMessageGoesToTheBackendAndItsReplyArrivesByPolling() {
		open();
		TestApp.waitFor(() -> TestApp.backend.methods().contains("aps.getGuestbookReplyList"));
		// Whitespace alone is refused with a toast.
		send("   ");
		assertEquals("请输入反馈信息！", ShadowToast.getTextOfLatestToast());
		send("希望增加睡前故事");
		TestApp.waitFor(() -> TestApp.backend.lastParams("aps.guestbook") != null);
		assertEquals("希望增加睡前故事", TestApp.backend.lastParams("aps.guestbook").get("message"));
		TestApp.waitFor(() -> rows().contains("希望增加睡前故事"));
		// The sent message shows once the send returns; the poll is then woken to fetch the
		// backend's reply, which lands right after it.
		poll();
		TestApp.waitFor(() -> rows().contains("感谢您的反馈，我们会尽快处理。"));
		assertEquals("希望增加睡前故事", rows().get(rows().size() - 2));
	}

	@Test
	public void failedSendIsReported() {
		open();
		// Pointing the shared HttpTools at a refusing loopback port makes the send fail; the URLs
		// are restored in finally.
		MyAppliction.getInstance().getHttpTools().setApi("http://127.0.0.1:1/api.php", "http://127.0.0.1:1/api.php");
		try {
			send("收不到回复");
			TestApp.waitFor(() -> "反馈发送失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			MyAppliction.getInstance().getHttpTools().setApi(MyAppliction.apiUrl, MyAppliction.apiUrlFallback);
		}
	}

	@Test
	public void pullingDownLoadsOlderMessages() {
		FeedbackDao dao = new FeedbackDao(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= 7; i++)
			dao.saveFeedback(new FeedbackItem("留言" + i));
		open();
		// Of seven stored messages the screen opens on the newest five, 3 to 7, oldest first.
		assertEquals("留言3", rows().get(0));
		assertEquals(5, rows().size());
		((XListView) screen.findViewById(R.id.listView)).refresh();
		// refresh() starts the pull-down load; idling the main looper for three seconds of clock
		// time runs the work it posts with a delay, after which messages 1 and 2 are added at the
		// top.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(7, rows().size());
		assertEquals("留言1", rows().get(0));
		assertEquals("留言7", rows().get(6));
	}
}
