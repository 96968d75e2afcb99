/*
 * Keeps three unread flags for the whole process: feedback replies, announcements and
 * notifications. Screens read them through the static getters. The service itself only drives a
 * MessageHost: onCreate starts it with the five-minute period, each start command asks it for an
 * immediate refresh, and onDestroy stops it. loadReplies fetches replies from the server, stores
 * them as incoming feedback and then recomputes the feedback flag from the newest local record.
 * refreshUnreadCounts recomputes all three flags from the local feedback and push-message tables.
 * The flags are volatile, so a value written on one thread is seen by readers on others.
 */
package com.evmeria.android.account.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.ilisten.FeedbackDao;
import com.evmeria.android.ilisten.FeedbackItem;
import com.evmeria.android.ilisten.MessageHost;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息服务：定时取意见反馈的回复存入反馈记录，并统计未读的反馈回复、公告和通知
 * 公告是未读的"msg"类推送消息，通知是其余未读的推送消息（book.preload下发，显示后标为已读）
 */
public class GetMessageService extends Service {

	/** 取反馈回复的间隔 */
	private static final long POLL_PERIOD = 5 * 60 * 1000L;

	/**
	 * True when the newest local feedback record is a reply; written by loadReplies and
	 * refreshUnreadCounts.
	 */
	private static volatile boolean hasFeedback;
	private static volatile boolean hasAnnouncement;
	private static volatile boolean hasNotification;

	private MessageHost host;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		host = new MessageHost(this);
		host.startPolling(POLL_PERIOD);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		host.refreshNow();
		// START_STICKY lets the system recreate the service after it is killed, which runs
		// onCreate again and restarts polling.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		host.stop();
		super.onDestroy();
	}

	/**
	 * 取客服的回复（aps.getGuestbookReplyList），新的存入反馈记录
	 */
	public static void loadReplies(GetMessageService service) {
		// With no network nothing is fetched and the flags keep their values.
		if (!NetworkUtils.isNetworkAvailable(service))
			return;
		Response response = MyAppliction.getInstance().getHttpTools().requestToParseConnShort("aps.getGuestbookReplyList", new HashMap<String, String>());
		// A non-normal status or any retcode other than "0" leaves the stored feedback and the
		// flag unchanged.
		if (response.status != ResponseState.NORMAL || !"0".equals(response.getMap().getStr("retcode")))
			return;
		Object replys = response.getMap().get("replys");
		// BasicHandler turns JSON arrays into ArrayList, so a missing or non-array "replys" ends
		// here.
		if (!(replys instanceof ArrayList))
			return;
		FeedbackDao dao = new FeedbackDao(service);
		for (Object reply : (ArrayList<?>) replys) {
			BaseBean bean = (BaseBean) reply;
			FeedbackItem item = new FeedbackItem();
			// 1 marks a message from the other side; isLastFeedbackReply tests for exactly this
			// value.
			item.inOrOut = 1;
			item.replyId = bean.getStr("reply_id");
			item.content = bean.getStr("reply_content");
			item.date = bean.getStr("create_ts");
			dao.saveFeedback(item);
		}
		dao.helper.close();
		// Recomputed from the store rather than from this batch, so an empty reply list can still
		// leave the flag true.
		hasFeedback = isLastFeedbackReply(service);
	}

	/**
	 * 按本地记录重新统计未读
	 */
	public static void refreshUnreadCounts() {
		Context context = MyAppliction.getContext();
		hasFeedback = isLastFeedbackReply(context);
		boolean announcement = false;
		boolean notification = false;
		BookDbHelper bookDbHelper = new BookDbHelper(context);
		SQLiteDatabase db = bookDbHelper.getReadableDatabase();
		// State "0" is unread; one pass decides both flags: any "msg" row sets announcement, any
		// other type sets notification.
		Cursor cursor = db.rawQuery("SELECT msg_type FROM t_push_msg WHERE state = ?", new String[] { "0" });
		while (cursor.moveToNext()) {
			if ("msg".equals(cursor.getString(0)))
				announcement = true;
			else
				notification = true;
		}
		cursor.close();
		bookDbHelper.close();
		// The locals are copied only after the whole cursor is read, so readers see the previous
		// values while the query runs.
		hasAnnouncement = announcement;
		hasNotification = notification;
	}

	/**
	 * 反馈记录的最后一条是客服的回复（用户还没有再发反馈）
	 */
	private static boolean isLastFeedbackReply(Context context) {
		FeedbackDao dao = new FeedbackDao(context);
		// Takes the newest record by _id; an empty table gives no row, so the result is false.
		Cursor cursor = dao.helper.queryRaw("SELECT inorout FROM guestfeedback ORDER BY _id DESC LIMIT 1");
		boolean reply = cursor.moveToFirst() && cursor.getInt(0) == 1;
		cursor.close();
		dao.helper.close();
		return reply;
	}

	public static boolean getHasFeedback() {
		return hasFeedback;
	}

	public static boolean getHasAnnouncement() {
		return hasAnnouncement;
	}

	public static boolean getHasNotification() {
		return hasNotification;
	}
}
