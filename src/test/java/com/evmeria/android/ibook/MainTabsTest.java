/*
 * Checks how MainActivity sets up its four tabs and which tab it opens first, and how
 * NetErrorActivity behaves with and without a network. Network state is controlled through the
 * shadow ConnectivityManager: setUp keeps the active network info seen at start, offline() clears
 * it, and one test puts it back to go online again. The main screen is opened with the same
 * reorder and clear-top flags each time.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTabHost;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TabHost;

/** The main tabs the start opens, and the no-network page that many screens open. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	private ConnectivityManager connectivity;
	private NetworkInfo online;

	@Before
	public void setUp() {
		// Stores the network info active at start, so a test can go back online after being
		// offline.
		connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		online = connectivity.getActiveNetworkInfo();
	}

	private void offline() {
		// With no active network info the app sees no network.
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	private static MainActivity openMain() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	@Test
	public void fourTabsWithTheirIconsOpenOnHomeOnline() {
		MainActivity main = openMain();
		ShadowTabHost tabs = shadowOf(main.getTabHost());
		String[] tags = { "index_tab", "cate_tab", "pocket_tab", "more_tab" };
		Class<?>[] screens = { IndexActivity.class, DynamicActivity.class, PocketGroupActivity.class, MoreActivity.class };
		for (int i = 0; i < 4; i++) {
			ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(tags[i]));
			assertEquals(screens[i].getName(), spec.getContentAsIntent().getComponent().getClassName());
			assertNotNull(((ImageView) spec.getIndicatorAsView().findViewById(R.id.tab_icon)).getDrawable());
		}
		assertEquals("index_tab", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void withoutNetworkTheTabsOpenOnThePocket() {
		offline();
		MainActivity main = openMain();
		assertEquals("pocket_tab", main.getTabHost().getCurrentTabTag());
		TabHost.TabSpec pocket = shadowOf(main.getTabHost()).getCurrentTabSpec();
		ShadowTabHost.ShadowTabSpec spec = Shadow.extract(pocket);
		assertEquals(PocketGroupActivity.class.getName(), spec.getContentAsIntent().getComponent().getClassName());
	}

	@Test
	public void noNetworkPageOpensTheWirelessSettingsAndClosesOnceOnline() {
		offline();
		ActivityController<NetErrorActivity> controller = Robolectric.buildActivity(NetErrorActivity.class).setup();
		NetErrorActivity page = controller.get();
		assertFalse(page.isFinishing());
		page.findViewById(R.id.open_wireless_settings).performClick();
		ShadowActivity.IntentForResult settings = shadowOf(page).getNextStartedActivityForResult();
		// The button opens the wireless settings for a result with request code 12.
		assertEquals("android.settings.WIRELESS_SETTINGS", settings.intent.getAction());
		assertEquals(12, settings.requestCode);
		// Both results are RESULT_CANCELED, so only the network state decides whether the page
		// closes: it stays offline and finishes once online.
		shadowOf(page).receiveResult(settings.intent, Activity.RESULT_CANCELED, null); // still offline
		assertFalse(page.isFinishing());
		shadowOf(connectivity).setActiveNetworkInfo(online);
		shadowOf(page).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertTrue(page.isFinishing());

		// Opened while online, the page finishes at once; offline, its back button closes it.
		NetErrorActivity other = Robolectric.buildActivity(NetErrorActivity.class).setup().get();
		assertTrue(other.isFinishing()); // online: closes at once
		offline();
		NetErrorActivity back = Robolectric.buildActivity(NetErrorActivity.class).setup().get();
		back.findViewById(R.id.localTitleLayoutback_LinearLayout).performClick();
		assertTrue(back.isFinishing());
	}
}
