/*
 * Covers AboutUsDetail and the AboutActivity pages it opens (the about text and the agreement),
 * plus Web2Activity, Web3Activity and WebInnerActivity, each checked through Robolectric shadows.
 * Intents started by a click are read with PocketTest.nextStarted() and then used to build the
 * next activity, so each test follows the same path a user would. The agreement comes from the
 * bundled asset until a cached copy exists in Constant.CACHEDIR; after that, the file's text is
 * loaded as data instead. The buttons that depend on the messenger need installMessenger to
 * register a package with a launcher activity first.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.utils.UpdateApkService;

/** About pages, the agreement, and the three web screens. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() brings the activity to resumed, so the views and listeners it wires up exist
		// before the assertions.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Installs a messenger with a launcher entry, as the share and group buttons look for it. */
	private static void installMessenger() {
		// The package is installed first; then a launcher activity with a MAIN/LAUNCHER filter is
		// added, so a package manager lookup for the messenger's launch entry finds it.
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = "com.tencent.mm";
		info.versionName = "4.5";
		pm.installPackage(info);
		ComponentName launcher = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		pm.addActivityIfNotPresent(launcher);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The filter is attached to the launcher component registered just above, so the order of
		// these calls is kept.
		pm.addIntentFilterForActivity(launcher, filter);
	}

	@Test
	public void aboutPageAndAgreementFromAssetOrCache() throws Exception {
		AboutUsDetail detail = Robolectric.buildActivity(AboutUsDetail.class).setup().get();
		// With no messenger installed, the group button stays hidden (compare the VISIBLE check in
		// the messenger test).
		assertEquals(View.GONE, detail.findViewById(R.id.wexiangroup_button).getVisibility());
		detail.findViewById(R.id.aboutus_button).performClick();
		// The about button starts an AboutActivity intent, and the test builds the page from that
		// same intent.
		AboutActivity about = open(AboutActivity.class, PocketTest.nextStarted());
		assertEquals("关于我们", text(about, R.id.webpage_title));
		WebView web = (WebView) about.findViewById(R.id.webView);
		// The about text loads from the bundled asset URL, not from the network.
		assertEquals("file:///android_asset/about_us.html", shadowOf(web).getLastLoadedUrl());
		about.findViewById(R.id.header_backbt).performClick();
		assertTrue(about.isFinishing());

		detail.findViewById(R.id.download_button).performClick();
		about = open(AboutActivity.class, PocketTest.nextStarted());
		assertEquals("网络服务协议", text(about, R.id.webpage_title));
		assertEquals("file:///android_asset/appshare_agreement.html", shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());

		// Storage is marked mounted before the cached agreement is written and before the next
		// page reads it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// mkdirs is needed because the cache directory need not exist in a fresh test sandbox.
		new File(Constant.CACHEDIR).mkdirs();
		FileOutputStream out = new FileOutputStream(Constant.CACHEDIR + "/appshare_agreement_ol.data");
		// The text is written as UTF-8 so that the non-ASCII content reads back unchanged and
		// matches the later assertion.
		out.write("<p>在线协议</p>".getBytes("UTF-8"));
		out.close();
		detail.findViewById(R.id.download_button).performClick();
		about = open(AboutActivity.class, PocketTest.nextStarted());
		// With the cache file present, the agreement page loads that file's text as data instead
		// of the asset URL.
		assertEquals("<p>在线协议</p>", shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data);

		detail.findViewById(R.id.header_backbt).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void shareSuggestionAndGroupUseTheMessenger() {
		installMessenger();
		AboutUsDetail detail = Robolectric.buildActivity(AboutUsDetail.class).setup().get();
		detail.findViewById(R.id.share_button).performClick();
		Intent share = PocketTest.nextStarted();
		// Share sends ACTION_SEND aimed at the messenger's package, with EXTRA_TEXT beginning with
		// the recommendation text.
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.tencent.mm", share.getPackage());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("向您推荐#小书虫#"));
		detail.findViewById(R.id.suggestion_button).performClick();
		assertEquals("com.tencent.mm", PocketTest.nextStarted().getPackage());

		View group = detail.findViewById(R.id.wexiangroup_button);
		assertEquals(View.VISIBLE, group.getVisibility());
		group.performClick(); // the messenger has no link handler: the page just closes
		assertTrue(detail.isFinishing());
	}

	@Test
	public void web2ShowsThePageAndHandsApkLinksToTheDownloader() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Web2Activity.class);
		intent.putExtra("title", "数学乐园");
		// Robolectric's WebView shadow only records loaded URLs, so this portless loopback address
		// is never fetched.
		intent.putExtra("url", "http://127.0.0.1/info/shuxue");
		Web2Activity page = open(Web2Activity.class, intent);
		assertEquals("数学乐园", text(page, R.id.top_title));
		WebView web = (WebView) page.findViewById(R.id.network_web_webview);
		assertEquals("http://127.0.0.1/info/shuxue", shadowOf(web).getLastLoadedUrl());

		// Calling the WebViewClient directly imitates tapping a link: an ordinary link loads in
		// the same WebView and the page stays open.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/info/more");
		assertEquals("http://127.0.0.1/info/more", shadowOf(web).getLastLoadedUrl());
		assertFalse(page.isFinishing());
		// An APK link instead starts UpdateApkService with the page title, the link and a file
		// path, and closes the page.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/download/shuxue.apk");
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateApkService.class.getName(), service.getComponent().getClassName());
		assertEquals("数学乐园", service.getStringExtra("title"));
		assertEquals("http://127.0.0.1/download/shuxue.apk", service.getStringExtra("url_apk"));
		// The target file takes the link's file name under a "download" folder, for example
		// shuxue.apk becomes .../download/shuxue.apk.
		assertTrue(service.getStringExtra("filepath").endsWith("/download/shuxue.apk"));
		assertTrue(page.isFinishing());

		// A fresh page is built from the same intent, because the previous one has already
		// finished.
		page = open(Web2Activity.class, intent);
		web = (WebView) page.findViewById(R.id.network_web_webview);
		// While the WebView reports history, back calls goBack instead of closing;
		// getGoBackInvocations counts exactly one.
		shadowOf(web).setCanGoBack(true);
		back(page); // back steps through the page history first
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());
		shadowOf(web).setCanGoBack(false);
		back(page);
		assertTrue(page.isFinishing());
	}

	private static void back(Activity page) {
		// A full press, down then up, is dispatched through the activity, so it reaches whichever
		// key or back handler the page uses.
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void web3ShowsTheGivenHtml() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Web3Activity.class);
		intent.putExtra("title", "详细介绍");
		intent.putExtra("html", "<h3>简介</h3>");
		Web3Activity page = open(Web3Activity.class, intent);
		assertEquals("详细介绍", text(page, R.id.top_title));
		// Web3Activity hides the separator below its title bar.
		assertEquals(View.GONE, page.findViewById(R.id.separater_web).getVisibility());
		assertEquals("<h3>简介</h3>", shadowOf((WebView) page.findViewById(R.id.network_web_webview)).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void webInnerLoadsValidLinksAndRefusesOthers() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebInnerActivity.class);
		intent.putExtra("url", "http://127.0.0.1/event");
		WebInnerActivity page = open(WebInnerActivity.class, intent);
		WebView web = (WebView) page.findViewById(R.id.network_web_webview);
		assertEquals("http://127.0.0.1/event", shadowOf(web).getLastLoadedUrl());
		assertFalse(page.isFinishing());
		// WebInnerActivity shows no top bar, only the page.
		assertEquals(View.GONE, page.findViewById(R.id.topbarlayout).getVisibility());

		// The same intent is reused with its url replaced by text that is not a link: the page
		// shows an error toast and finishes during setup.
		intent.putExtra("url", "not a link");
		page = open(WebInnerActivity.class, intent);
		assertEquals("网址错误", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
		// With no extras at all, a different toast appears for the empty address, and the page
		// also finishes.
		page = Robolectric.buildActivity(WebInnerActivity.class).setup().get();
		assertEquals("网址为空", ShadowToast.getTextOfLatestToast());
		assertTrue(page.isFinishing());
	}
}
