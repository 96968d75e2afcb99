/*
 * Simulates taps on push notifications by building a UMessage with a custom "k=v;k=v" string and
 * handing it to the click handler the app registered on PushAgent. Targets that need an app screen
 * come back as a MainActivity intent with FLAG_ACTIVITY_NEW_TASK and a Map in "pramas_push". The
 * tests then give that intent to MainActivity either as its creating intent (the app was not
 * running) or through newIntent (the app is running), and check which screen MainActivity starts.
 * The "browser" and "download" targets are handled by the click handler itself, which starts a
 * VIEW intent or UpdateApkService directly. The URL cases require that a value keep everything
 * after its key's first "=".
 */
package com.evmeria.android.ilisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.evmeria.android.common.store.CommonStoreSpUtil;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ibook.BookListActivity;
import com.evmeria.android.ibook.DetailActivity;
import com.evmeria.android.ibook.MainActivity;
import com.evmeria.android.ibook.Web2Activity;
import com.evmeria.android.utils.UpdateApkService;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

/** A tapped push notification (custom action "k=v;k=v"), as the push SDK hands it to the handler PushManager registered at start. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	private void tap(String custom) {
		UMessage msg = new UMessage();
		msg.custom = custom;
		// Calls the registered handler directly with the application context, the way the SDK does
		// when a notification is tapped.
		PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
	}

	private Intent nextStarted() {
		// Removes and returns the oldest started-activity intent, or null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	/** The receiver's intent for MainActivity, carrying the parsed link. */
	@SuppressWarnings("unchecked")
	private Intent mainIntent() {
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// FLAG_ACTIVITY_NEW_TASK is required because the intent is started from the application
		// context, not from an activity.
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(main.getSerializableExtra("pramas_push") instanceof Map);
		return main;
	}

	@Test
	public void startRegistersTheClickHandlerAndTheDeviceAlias() {
		assertTrue(PushAgent.getInstance(app).getNotificationClickHandler() instanceof PushClickHandler);
		// The stored flag defaults to true when it is unset; it turns false only after the alias
		// registration finishes, which happens asynchronously, so the test waits.
		TestApp.waitFor(() -> !CommonStoreSpUtil.getValue("is_push_add_alias", true));
	}

	@Test
	public void bookDetailOpensWhenTheAppIsNotRunning() {
		tap("target=local_detail;obj_id=1001");
		// This is the cold-start path: MainActivity reads the map in its creation intent and opens
		// DetailActivity with book_id set to obj_id and from set to "push".
		Robolectric.buildActivity(MainActivity.class, mainIntent()).setup();
		Intent detail = nextStarted();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1001", detail.getStringExtra("book_id"));
		assertEquals("push", detail.getStringExtra("from"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void tagSearchAndCategoryListOpenFromTheRunningMainScreen() {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Clears the activities MainActivity started during setup, so the next read sees only the
		// screen the push opened.
		shadowOf(app).clearNextStartedActivities();

		tap("target=local_list_tag;tag=恐龙");
		// newIntent delivers the intent through onNewIntent, the path taken when MainActivity is
		// already running.
		main.newIntent(mainIntent());
		Intent search = nextStarted();
		assertEquals(BookListActivity.class.getName(), search.getComponent().getClassName());
		// A tag push becomes a book.searchBook list, with the tag as keyword and page "1".
		assertEquals("book.searchBook", search.getStringExtra("method"));
		assertEquals("搜索:恐龙", search.getStringExtra("title"));
		Map<String, String> sendData = (Map<String, String>) search.getSerializableExtra("sendData");
		assertEquals("恐龙", sendData.get("keyword"));
		assertEquals("1", sendData.get("page"));

		tap("target=local_list_cate;obj_id=12;title=绘本");
		main.newIntent(mainIntent());
		Intent list = nextStarted();
		assertEquals("book.getBookList", list.getStringExtra("method"));
		assertEquals("绘本", list.getStringExtra("title"));
		sendData = (Map<String, String>) list.getSerializableExtra("sendData");
		// A category push maps obj_id to catfilter, asks for 18 books per page and uses listtype
		// "update".
		assertEquals("12", sendData.get("catfilter"));
		assertEquals("18", sendData.get("pagesize"));
		assertEquals("update", sendData.get("listtype"));
	}

	@Test
	public void webPageKeepsAQueryStringWithEquals() {
		// The url value contains "?", "&" and "=", which must survive the split on ";" and "="
		// unchanged.
		tap("target=local_webview;title=活动;url=http://m.example.com/act?id=5&from=push");
		Robolectric.buildActivity(MainActivity.class, mainIntent()).setup();
		Intent web = nextStarted();
		assertEquals(Web2Activity.class.getName(), web.getComponent().getClassName());
		assertEquals("活动", web.getStringExtra("title"));
		assertEquals("http://m.example.com/act?id=5&from=push", web.getStringExtra("url"));
	}

	@Test
	public void browserLinkGoesStraightToTheBrowser() {
		tap("target=browser;url=http://m.example.com/s?q=a=b");
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://m.example.com/s?q=a=b", view.getDataString());
		// A browser target opens only the VIEW intent, without going through MainActivity.
		assertNull(nextStarted());
		// Without a url the tap starts nothing at all.
		tap("target=browser;title=没有链接"); // no url: ignored
		assertNull(nextStarted());
	}

	@Test
	public void downloadNeedsTheStorageCardThenStartsTheDownloadService() {
		tap("target=download;title=新版;url=http://d.example.com/apk/new.apk");
		// Default Robolectric storage is not mounted, so the download target only shows the toast
		// and starts no service.
		assertEquals("请先装载存储卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app).getNextStartedService());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		tap("target=download;title=新版;url=http://d.example.com/apk/new.apk");
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(UpdateApkService.class.getName(), download.getComponent().getClassName());
		assertEquals("新版", download.getStringExtra("title"));
		assertEquals("http://d.example.com/apk/new.apk", download.getStringExtra("url_apk"));
		// As in the web pages, the file name is taken from the link, for example new.apk becomes
		// .../download/new.apk.
		assertTrue(download.getStringExtra("filepath").endsWith("/download/new.apk"));
	}
}
