/*
 * Robolectric tests that open UserInfoActivity, start the GetMessageService it asked for, wait on
 * one of the service's static flags and then read the hub's message dot. TestApp.backend is seeded
 * before each run and decides what the service fetches. One path seeds a feedback reply and checks
 * it becomes a single database row. The other stores push messages at startup and checks that they
 * alone set the notification flag.
 */
package com.evmeria.android.account.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import com.evmeria.android.common.Constant;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ibook.R;
import com.evmeria.android.ibook.UserInfoActivity;
import com.evmeria.android.ilisten.FeedbackDao;

/** The message service that the account hub starts: feedback replies from the stand-in, and the hub's unread dot. */
@RunWith(RobolectricTestRunner.class)
public class GetMessageServiceTest {
	private MyAppliction app;
	private ServiceController<GetMessageService> service;

	@Before
	public void setUp() {
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
		// isPushMsg is static and would carry over between tests, so it is cleared before each
		// one.
		Constant.isPushMsg = false;
	}

	@After
	public void tearDown() {
		// JUnit creates a fresh instance for every test, so service is still null when a test ends
		// before openHub ran.
		if (service != null)
			service.destroy();
	}

	/** Opens the account hub; the service it asks for is then started as the system starts it. */
	private ActivityController<UserInfoActivity> openHub() {
		ActivityController<UserInfoActivity> hub = Robolectric.buildActivity(UserInfoActivity.class).setup();
		// getNextStartedService takes the intent the hub's setup requested, and the assert checks
		// that it targets GetMessageService before the service is built from that same intent.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GetMessageService.class.getName(), started.getComponent().getClassName());
		// create followed by startCommand(0, 1) reproduces the system delivering a first start
		// with flags 0 and start id 1.
		service = Robolectric.buildService(GetMessageService.class, started).create().startCommand(0, 1);
		return hub;
	}

	private static int dot(ActivityController<UserInfoActivity> hub) {
		// The hub goes through pause and resume before the visibility is read, so the dot shows
		// the state left by the resume path after the service has run.
		hub.pause().resume();
		return hub.get().findViewById(R.id.iv_has_message_icon).getVisibility();
	}

	@Test
	public void replyIsSavedToTheFeedbackAndLightsTheDot() {
		TestApp.backend.addReply("您好，问题已经处理");
		ActivityController<UserInfoActivity> hub = openHub();
		// The service fetches in the background, so the test waits for its feedback flag before
		// checking the request log and the database.
		TestApp.waitFor(GetMessageService::getHasFeedback);
		assertTrue(TestApp.backend.methods().contains("aps.getGuestbookReplyList"));
		Cursor rows = new FeedbackDao(app).helper.queryRaw("SELECT inorout, context FROM guestfeedback");
		assertTrue(rows.moveToFirst());
		assertEquals(1, rows.getInt(0));
		assertEquals("您好，问题已经处理", rows.getString(1));
		// Exactly one row with the reply text must exist; the count check fails if the reply was
		// saved twice.
		assertEquals(1, rows.getCount());
		rows.close();
		assertEquals(View.VISIBLE, dot(hub));
	}

	@Test
	public void pushMessageNotShownYetLightsTheDot() {
		// the start stored two messages; the hub's first resume shows the first one and marks it read
		List<Object> msgs = new ArrayList<>();
		msgs.add(pushMsg("1", "msg"));
		msgs.add(pushMsg("2", "webopen"));
		TestApp.backend.data().put("push_msg", msgs);
		// preloadAd runs the startup fetch that reads push_msg from the backend, and the wait on
		// isPushMsg holds the test until that fetch has stored the messages.
		app.preloadAd(480, 800);
		TestApp.waitFor(() -> Constant.isPushMsg);

		ActivityController<UserInfoActivity> hub = openHub();
		TestApp.waitFor(GetMessageService::getHasNotification);
		// No announcement or feedback was seeded, so both flags stay false and the dot can only
		// have been lit by the push message.
		assertFalse(GetMessageService.getHasAnnouncement());
		assertFalse(GetMessageService.getHasFeedback());
		assertEquals(View.VISIBLE, dot(hub));
	}

	/**
	 * Builds one push message map; only the id and type change between calls, and the id also goes
	 * into the msg text and the target_url.
	 */
	private static Map<String, Object> pushMsg(String id, String type) {
		Map<String, Object> msg = new HashMap<>();
		msg.put("msg_id", id);
		msg.put("msg", "消息" + id);
		msg.put("msg_title", "标题");
		msg.put("target_url", "http://m.example.com/" + id);
		msg.put("msg_type", type);
		msg.put("create_ts", "2026-12-01 10:00:00");
		msg.put("params", "");
		return msg;
	}
}
