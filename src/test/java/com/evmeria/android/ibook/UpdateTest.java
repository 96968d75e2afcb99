/*
 * Drives UpdateDilaogActivity and UpdateApkService under Robolectric and checks them only through
 * what the shadows record: loaded HTML, started services and activities, notifications, and
 * whether the component finishes or stops. The dialog tests build the activity with the same
 * extras its opener sends. They check that the confirm button passes the link and title to the
 * download service as "url_apk" and "title", that cancel and back only close an optional dialog,
 * and that a forced dialog hides cancel and ignores back. The service tests run against
 * TestApp.backend: they wait for the install intent from the download, and they check that a link
 * with no APK, or a null restart intent, makes the service stop itself at once.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.evmeria.android.common.controls.UpdateDilaogActivity;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.utils.UpdateApkService;

/** The update dialog (optional and forced) and the APK download service. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	private Application app;

	@Before
	public void setUp() {
		// Every test starts with external storage reported as mounted, and the service test writes
		// its APK under that directory.
		app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** The dialog as BaseActivity.checkAppUpgrade opens it. */
	private UpdateDilaogActivity dialog(boolean force) {
		Intent intent = new Intent(app, UpdateDilaogActivity.class);
		intent.putExtra("updateHtml", "<p>修复已知问题</p>");
		intent.putExtra("url", TestApp.backend.baseUrl() + "download/xiaoshuchong.apk");
		intent.putExtra("title", "小书虫 V1.7");
		intent.putExtra("isForce", force);
		// setup() drives the activity through create, start and resume, so its views and click
		// listeners exist before the test touches them.
		return Robolectric.buildActivity(UpdateDilaogActivity.class, intent).setup().get();
	}

	private Intent nextService() {
		// Each call removes the oldest started-service intent that has not been read yet, or
		// returns null when none is left. The null checked after cancel therefore means that
		// cancel started nothing new.
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void optionalUpdateDownloadsOrCloses() {
		UpdateDilaogActivity update = dialog(false);
		// The "updateHtml" extra must reach the WebView unchanged, as the data of its last
		// loadDataWithBaseURL call.
		assertEquals("<p>修复已知问题</p>",
				shadowOf((WebView) update.findViewById(R.id.activity_update_version_init)).getLastLoadDataWithBaseURL().data);
		update.findViewById(R.id.activity_update_sure).performClick();
		Intent service = nextService();
		assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
		assertEquals(TestApp.backend.baseUrl() + "download/xiaoshuchong.apk", service.getStringExtra("url_apk"));
		assertEquals("小书虫 V1.7", service.getStringExtra("title"));
		// The dialog closes itself once the download has been handed to the service.
		assertTrue(update.isFinishing());

		update = dialog(false);
		update.findViewById(R.id.activity_update_cancel).performClick();
		assertTrue(update.isFinishing());
		assertNull(nextService());
		update = dialog(false);
		// onKeyDown is called directly with a back key; an optional dialog treats it like cancel.
		update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(update.isFinishing());
	}

	@Test
	public void forcedUpdateOffersOnlyUpgradeNowAndKeepsBack() {
		UpdateDilaogActivity update = dialog(true);
		// In a forced dialog the cancel button is gone, so the confirm button is the only way out.
		assertEquals(View.GONE, update.findViewById(R.id.activity_update_cancel).getVisibility());
		Button now = (Button) update.findViewById(R.id.activity_update_sure);
		assertEquals("立即升级", now.getText().toString());
		// In the forced case back is swallowed: the activity must not start finishing.
		update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(update.isFinishing());
		now.performClick();
		assertEquals(TestApp.backend.baseUrl() + "download/xiaoshuchong.apk", nextService().getStringExtra("url_apk"));
		assertTrue(update.isFinishing());
	}

	@Test
	public void serviceDownloadsWithANotificationThenAsksToInstall() {
		File file = new File(Environment.getExternalStorageDirectory(), "download/gushi.apk");
		Intent intent = new Intent(app, UpdateApkService.class);
		intent.putExtra("title", "听故事");
		intent.putExtra("url_apk", TestApp.backend.baseUrl() + "download/gushi.apk");
		intent.putExtra("filepath", file.getPath());
		// create() then startCommand(flags 0, a start id) runs onCreate and onStartCommand
		// synchronously on the test thread.
		UpdateApkService service = Robolectric.buildService(UpdateApkService.class, intent).create().startCommand(0, 7).get();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is checked right after startCommand, before any waiting, so it has to
		// be posted when the command starts, with download_notify as its custom content view.
		assertEquals(R.layout.download_notify, shadowOf(notifications).getAllNotifications().get(0).contentView.getLayoutId());

		// A one-element array lets the lambda store the intent it finds, because a local captured
		// by a lambda must be effectively final.
		Intent[] install = new Intent[1];
		// The install intent arrives only after the download completes, so the test polls until an
		// activity intent shows up.
		TestApp.waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The install intent must point at the "filepath" extra, and the next check proves that
		// bytes were written there.
		assertEquals(file.getPath(), install[0].getData().getPath());
		assertTrue(file.length() > 0);
		TestApp.waitFor(() -> shadowOf(service).isStoppedBySelf());
		// Once the service has stopped itself, no notification may remain.
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void serviceStopsAtOnceWithoutAnApkLink() {
		Intent intent = new Intent(app, UpdateApkService.class);
		intent.putExtra("url_apk", TestApp.backend.baseUrl() + "info/gushi");
		UpdateApkService service = Robolectric.buildService(UpdateApkService.class, intent).create().startCommand(0, 3).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notifications).size());

		service = Robolectric.buildService(UpdateApkService.class).create().get();
		// A null intent is what the system passes when it restarts a sticky service; the service
		// must still stop itself rather than fail.
		service.onStartCommand(null, 0, 4); // restarted by the system after it was killed
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
