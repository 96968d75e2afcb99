/*
 * Drives MoreActivity under Robolectric: its entry rows, the share chooser, the back row that
 * switches MainActivity's tab host, the update check, the cache size and clear, and the product
 * grid. The grid either starts UpdateApkService to download an APK or opens an info page. Started
 * activities are read through PocketTest.nextStarted, which takes one intent off Robolectric's
 * queue per call, so each check consumes the intent it expects and leftovers would shift later
 * checks. Tests shape the backend's replies by editing the maps in TestApp.backend.data() in
 * place, and setUp resets the backend before each test.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.controls.UpdateDilaogActivity;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.guestfeedback.GuestFeedbackActivity;
import com.evmeria.android.utils.UpdateApkService;

/** The "more" tab: entries, share, update check, cache, the product grid and back to the home tab. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	@Before
	public void setUp() {
		// Resets the backend so that recorded methods, such as the aps.getProductList count below,
		// start from this test.
		TestApp.backend.reset();
	}

	private static String text(MoreActivity more, int id) {
		return ((TextView) more.findViewById(id)).getText().toString();
	}

	private static String started() {
		// Null when no activity was started, which lets tests assert that a click started nothing.
		Intent next = PocketTest.nextStarted();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void entriesOpenTheirScreensAndBackGoesHome() {
		// Builds the main tabs, selects the more tab, then drops whatever MainActivity started
		// during setup so later checks see only MoreActivity's starts.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTabByTag(MainActivity.moreTabTag);
		PocketTest.nextStarted();
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// MoreActivity is built on its own and given MainActivity as parent, so its back row can
		// reach the tab host as it does inside the tab.
		PocketTest.setParent(more, main);
		// The installed version shown here is what the update check compares the served
		// prd_version against.
		assertEquals("软件更新 (V1.6.0521030)", text(more, R.id.setting_update_text));
		assertEquals("V1.6.0521030 新功能介绍", text(more, R.id.version_feature));
		more.findViewById(R.id.about).performClick();
		assertEquals(AboutUsDetail.class.getName(), started());
		more.findViewById(R.id.feedback).performClick();
		assertEquals(GuestFeedbackActivity.class.getName(), started());
		more.findViewById(R.id.version_feature).performClick();
		// Robolectric only records started activities, so the notes screen is built here from the
		// queued intent.
		VersionInfoActivity notes = Robolectric.buildActivity(VersionInfoActivity.class, PocketTest.nextStarted()).setup().get();
		assertEquals(4, VersionInfoActivity.getPages(notes).size()); // a new user sees the four pages
		// The enter button is on the last of the four pages, index 3, and finishes the notes
		// screen.
		VersionInfoActivity.getPages(notes).get(3).findViewById(R.id.enter_button).performClick();
		assertTrue(notes.isFinishing());

		more.findViewById(R.id.app_share_layout).performClick();
		Intent chooser = PocketTest.nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the actual send intent in EXTRA_INTENT; only the label of its text is
		// checked, not the address after it.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("推荐一个手机软件《小书虫》", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("下载地址："));

		// Back switches the parent's tab host to tab 0 instead of finishing MoreActivity.
		more.findViewById(R.id.more_back_layout).performClick();
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertFalse(more.isFinishing());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void updateCheckReportsNoneFailureOrOpensTheUpdateDialog() {
		// Three outcomes in turn: a served version no newer than the app gives the no-update toast
		// and starts nothing, an unreachable API gives the failure toast, and a newer version
		// opens UpdateDilaogActivity.
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		more.findViewById(R.id.setting_update_layout).performClick();
		// The result arrives after the click, so the test polls for the toast text.
		TestApp.waitFor(() -> "暂无更新".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, started());

		// Points both the main and the fallback API at port 1 on localhost so the check fails and
		// reports failure.
		MyAppliction.getInstance().getHttpTools().setApi("http://127.0.0.1:1/api.php", "http://127.0.0.1:1/api.php");
		try {
			more.findViewById(R.id.setting_update_text).performClick();
			TestApp.waitFor(() -> "检查更新失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restores the real URLs even when waitFor throws, so the steps below and later tests
			// reach the backend again.
			MyAppliction.getInstance().getHttpTools().setApi(MyAppliction.apiUrl, MyAppliction.apiUrlFallback);
		}

		// The reply is built from this map, so editing it in place changes what the next check
		// sees.
		Map<String, Object> info = (Map<String, Object>) TestApp.backend.data().get("product_info");
		info.put("prd_version", "1.7.0601");
		info.put("new_feature", "<p>新版本</p>");
		more.findViewById(R.id.setting_update_layout).performClick();
		// One-element array so the lambda can hand back the intent it found; lambdas may only
		// capture effectively final locals.
		Intent[] dialog = new Intent[1];
		TestApp.waitFor(() -> (dialog[0] = PocketTest.nextStarted()) != null);
		assertEquals(UpdateDilaogActivity.class.getName(), dialog[0].getComponent().getClassName());
		// The default is true, so this proves isForce was sent and was false.
		assertFalse(dialog[0].getBooleanExtra("isForce", true));
		assertEquals("<p>新版本</p>", dialog[0].getStringExtra("updateHtml"));
		assertTrue(dialog[0].getStringExtra("url").endsWith("/download/xiaoshuchong.apk"));

		info.put("prd_version", "1.10.0101010"); // a two-digit minor part is newer than 1.6
		more.findViewById(R.id.setting_update_layout).performClick();
		TestApp.waitFor(() -> (dialog[0] = PocketTest.nextStarted()) != null);
		// The title joins the app name with the served version after a V.
		assertEquals("小书虫 V1.10.0101010", dialog[0].getStringExtra("title"));
	}

	@Test
	public void cacheSizeIsShownAndCleared() throws Exception {
		// External storage must read as mounted for the cache files to be counted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 1024 KiB plus 512 KiB is 1.5 MiB, the 1.50MB expected below; once cleared the label
		// shows a bare 0MB.
		File img = write(Constant.CACHEDIR_IMG, "a.png", 1024 * 1024);
		File data = write(Constant.CACHEDIR_DATA, "b.data", 512 * 1024);
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		// The size appears after the screen is created, so the label is polled.
		TestApp.waitFor(() -> "清空临时性数据(1.50MB)".equals(text(more, R.id.cache_status)));
		more.findViewById(R.id.cache_clear).performClick();
		TestApp.waitFor(() -> "清空临时性数据(0MB)".equals(text(more, R.id.cache_status)));
		assertFalse(img.exists());
		assertFalse(data.exists());
	}

	private static File write(String dir, String name, int size) throws Exception {
		// mkdirs creates any missing parents; Files.write fills the file with size zero bytes and
		// replaces a file already there.
		new File(dir).mkdirs();
		return java.nio.file.Files.write(new File(dir, name).toPath(), new byte[size]).toFile();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void productGridDownloadsOrOpensTheInfoPage() {
		// Storage is mounted so the download path can start; the second product loses
		// prd_download_url so its tap goes to the info page instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		((List<Map<String, Object>>) TestApp.backend.data().get("products")).get(1).remove("prd_download_url");
		MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
		GridView grid = (GridView) more.findViewById(R.id.apps_list);
		// The adapter is set once the product list reply has arrived.
		TestApp.waitFor(() -> grid.getAdapter() != null);
		assertEquals(View.VISIBLE, more.findViewById(R.id.product_info_title).getVisibility());
		assertEquals(2, grid.getAdapter().getCount());
		// A second MoreActivity shows the same two products; the frequency check confirms that
		// aps.getProductList was requested once across both.
		GridView again = (GridView) Robolectric.buildActivity(MoreActivity.class).setup().get().findViewById(R.id.apps_list);
		PocketTest.idle(1); // a later visit shows the list loaded before, without asking again
		assertEquals(2, again.getAdapter().getCount());
		assertEquals(1, java.util.Collections.frequency(TestApp.backend.methods(), "aps.getProductList"));
		// A null convertView inflates a fresh row, used both to read the name and as the clicked
		// view.
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("听故事", ((TextView) first.findViewById(R.id.productName)).getText().toString());

		// The first product has a download URL, so the tap asks for confirmation first.
		grid.performItemClick(first, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否立即免费下载", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the pending main-looper work so the service start is recorded before it is read.
		PocketTest.idle(1);
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
		assertTrue(service.getStringExtra("url_apk").endsWith("/download/gushi.apk"));
		// The expected path is the external storage root plus /download/gushi.apk.
		assertEquals(Environment.getExternalStorageDirectory().getPath() + "/download/gushi.apk", service.getStringExtra("filepath"));
		assertEquals("听故事", service.getStringExtra("title"));

		// Without a download URL the tap skips the dialog and opens Web2Activity with the
		// product's name and info URL.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Intent info = PocketTest.nextStarted();
		assertEquals(Web2Activity.class.getName(), info.getComponent().getClassName());
		assertEquals("数学乐园", info.getStringExtra("title"));
		assertTrue(info.getStringExtra("url").endsWith("/info/shuxue"));

		// With storage removed, confirming a download shows the mount toast and starts no service.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		grid.performItemClick(first, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PocketTest.idle(1);
		assertEquals("请先装载存储卡", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
	}
}
