/*
 * Runs the start-time preload against edited backend data, then opens AboutActivity and checks
 * what its resume offers: the update dialog activity, a toast for a bad link, or one push-message
 * AlertDialog. The helpers run in a fixed order. preload rewrites product_info and push_msg, calls
 * preloadAd and waits on Constant.isPushMsg. pushDialog then builds a screen and returns its
 * dialog. click presses a button and drains the main looper before the started intents are read.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.controls.UpdateDilaogActivity;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.utils.UpdateApkService;

/** What book.preload found at start is offered when any screen (BaseActivity) resumes: the update, or one push message. */
@RunWith(RobolectricTestRunner.class)
public class ResumePromptTest {
	private MyAppliction app;

	@Before
	public void setUp() {
		// Constant's flags are static and outlive each test in the same process, so they are
		// cleared here along with the backend's data.
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
		Constant.isDisposeUpdateApk = false;
		Constant.isPushMsg = false;
	}

	/** Runs the start's book.preload (as WelcomeActivity does) against the stand-in's changed data. */
	@SuppressWarnings("unchecked")
	private void preload(String version, String downloadUrl, Map<String, Object> pushMsg) {
		// The test relies on the map from data() being what the backend answers from, so the puts
		// below change the next book.preload reply.
		Map<String, Object> data = TestApp.backend.data();
		Map<String, Object> product = (Map<String, Object>) data.get("product_info");
		product.put("prd_version", version);
		product.put("prd_download_url", downloadUrl);
		// A new list replaces push_msg on each call, so a null pushMsg sends no message and at
		// most one message is ever pending.
		List<Object> msgs = new ArrayList<>();
		if (pushMsg != null)
			msgs.add(pushMsg);
		data.put("push_msg", msgs);
		// Without the wait, the screen opened next could resume before the preload results are
		// stored and show nothing.
		app.preloadAd(480, 800);
		// the push messages are stored after the product info
		TestApp.waitFor(() -> Constant.isPushMsg);
	}

	/** Opens a screen with a pending push message of this kind and returns the dialog it shows. */
	private AlertDialog pushDialog(String type, String targetUrl, String params) {
		Map<String, Object> msg = new HashMap<>();
		msg.put("msg_id", "9001");
		msg.put("msg", "新书上架啦");
		msg.put("msg_title", "新书");
		msg.put("target_url", targetUrl);
		msg.put("msg_type", type);
		msg.put("create_ts", "2026-12-01 10:00:00");
		msg.put("params", params);
		// This is the version the backend returns by default, so no update is offered and the push
		// message is the only dialog.
		preload("1.6.0521030", "@/download/xiaoshuchong.apk", msg);
		Robolectric.buildActivity(AboutActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("新书上架啦", shadowOf(dialog).getMessage().toString());
		// Showing the message marks it read and clears isPushMsg, so each pending message is shown
		// once.
		assertNull("marked read", new BookDbHelper(app).getUnreadPushMsg());
		assertFalse(Constant.isPushMsg);
		return dialog;
	}

	private static void click(AlertDialog dialog, int which, String text) {
		assertEquals(text, dialog.getButton(which).getText().toString());
		dialog.getButton(which).performClick();
		// Button handlers may post work. Idling the main looper runs it before the test looks for
		// started activities or services.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent nextStarted() {
		// getNextStartedActivity consumes the intent it returns, so later calls see only later
		// starts.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void newerVersionFoundAtStartIsOfferedOnceOnTheNextScreen() {
		preload("1.7.0", "@/download/xiaoshuchong.apk", null);
		Robolectric.buildActivity(AboutActivity.class).setup();
		Intent update = nextStarted();
		assertEquals(UpdateDilaogActivity.class.getName(), update.getComponent().getClassName());
		// The title joins the app name, " V" and the offered version: "1.7.0" gives "<app name>
		// V1.7.0".
		assertEquals(app.getString(R.string.app_name) + " V1.7.0", update.getStringExtra("title"));
		// A leading "@/" in the link is replaced by the backend's base URL.
		// "@/download/xiaoshuchong.apk" becomes baseUrl() + "download/xiaoshuchong.apk".
		assertEquals(TestApp.backend.baseUrl() + "download/xiaoshuchong.apk", update.getStringExtra("url"));
		assertEquals("1. 优化图书详情\n2. 修复已知问题", update.getStringExtra("updateHtml"));
		assertFalse(update.getBooleanExtra("isForce", true));

		// A second resumed screen must not offer the update again, because the offer is consumed
		// once it has been shown.
		Robolectric.buildActivity(AboutActivity.class).setup();
		assertNull(nextStarted());
	}

	@Test
	public void updateWithABadDownloadLinkOnlySaysSo() {
		// A link without the "@/" prefix, here a bare file name, yields only the invalid-address
		// toast and starts no dialog activity.
		preload("1.7.0", "xiaoshuchong.apk", null);
		Robolectric.buildActivity(AboutActivity.class).setup();
		assertEquals("下载地址无效", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
	}

	@Test
	public void webPageMessageOpensThePage() {
		AlertDialog dialog = pushDialog("webopen", "http://m.example.com/act?id=5", "");
		click(dialog, AlertDialog.BUTTON_POSITIVE, "打开");
		Intent web = nextStarted();
		assertEquals(Web2Activity.class.getName(), web.getComponent().getClassName());
		assertEquals("新书", web.getStringExtra("title"));
		assertEquals("http://m.example.com/act?id=5", web.getStringExtra("url"));
	}

	@Test
	public void downloadMessageStartsTheDownload() {
		// The download branch is checked with external storage reported as mounted. The file keeps
		// the URL's last segment, new.apk, under a download folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlertDialog dialog = pushDialog("download", "http://d.example.com/apk/new.apk", "");
		click(dialog, AlertDialog.BUTTON_POSITIVE, "下载");
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(UpdateApkService.class.getName(), download.getComponent().getClassName());
		assertEquals("新书", download.getStringExtra("title"));
		assertEquals("http://d.example.com/apk/new.apk", download.getStringExtra("url_apk"));
		assertTrue(download.getStringExtra("filepath").endsWith("/download/new.apk"));
	}

	@Test
	public void plainMessageIsJustShown() {
		AlertDialog dialog = pushDialog("msg", "", "");
		// A plain message only has an acknowledge button, which closes the dialog and starts
		// nothing.
		click(dialog, AlertDialog.BUTTON_POSITIVE, "知道了");
		assertFalse(dialog.isShowing());
		assertNull(nextStarted());
	}

	@Test
	public void customMessageOpensItsLinkWithEqualsInTheUrl() {
		AlertDialog dialog = pushDialog("custom", "", "target=local_webview;title=活动;url=http://m.example.com/act?id=5&from=push");
		click(dialog, AlertDialog.BUTTON_POSITIVE, "打开");
		Intent web = nextStarted();
		assertEquals(Web2Activity.class.getName(), web.getComponent().getClassName());
		assertEquals("活动", web.getStringExtra("title"));
		assertEquals("http://m.example.com/act?id=5&from=push", web.getStringExtra("url"));
	}
}
