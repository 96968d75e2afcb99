/*
 * Runs MyAppliction.onCreate again inside a test and checks what it sets up: the cache folder, the
 * image loader, the push click handler and alias, and the two task executors. A second test then
 * checks that a login saved through the login screen is read back into the app's fields by a later
 * onCreate.
 */
package com.evmeria.android.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import android.os.Environment;
import android.widget.EditText;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.store.CommonStoreSpUtil;
import com.evmeria.android.ibook.LoginUserActivity;
import com.evmeria.android.ibook.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.message.PushAgent;

/** MyAppliction.onCreate, as a new process of the app runs it. */
@RunWith(RobolectricTestRunner.class)
public class StartApplicationTest {
	private MyAppliction app;

	@Before
	public void setUp() {
		TestApp.backend.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		app = MyAppliction.getInstance();
	}

	@Test
	public void startSetsUpPoolsPushTheCacheFolderAndTheImageLoader() {
		ImageLoader.getInstance().destroy(); // both are kept per process; start them afresh
		PushAgent.getInstance(app).setNotificationClickHandler(null);
		// The image loader is destroyed and the click handler nulled first, so the checks below
		// can only pass through this onCreate.
		app.onCreate();
		assertTrue(new File(Constant.CACHEDIR).isDirectory());
		assertTrue(ImageLoader.getInstance().isInited());
		assertNotNull(PushAgent.getInstance(app).getNotificationClickHandler());
		TestApp.waitFor(() -> !CommonStoreSpUtil.getValue("is_push_add_alias", true)); // alias registered once
		AtomicInteger ran = new AtomicInteger();
		// Both tasks run on other threads, hence the atomic counter; reaching 2 shows that each
		// executor ran its task.
		app.executeInThreadPool(ran::incrementAndGet);
		app.executeInBackground(ran::incrementAndGet);
		TestApp.waitFor(() -> ran.get() == 2);
	}

	@Test
	public void theStoredLoginIsReadBackAtTheNextStart() {
		LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
		EditText name = (EditText) login.findViewById(R.id.input_username);
		name.requestFocus();
		shadowOf(login).setCurrentFocus(name); // Robolectric reports the focus only when told
		name.setText("test");
		((EditText) login.findViewById(R.id.input_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestApp.waitFor(() -> login.isFinishing());
		// The test expects getToken to hold the user id 10001 and getUserName a non-empty session
		// value, as the login stored them.
		String user = app.getToken(), session = app.getUserName(), phone = app.getUserPhone();
		assertEquals("10001", user);
		assertFalse(session.isEmpty());

		// Blanking the in-memory fields leaves the stored copy, so the second onCreate can only
		// get them back from preferences; the phone field holds the typed user name.
		app.setToken("");
		app.setUserName("");
		app.setUserPhone("");
		app.onCreate();
		assertTrue(app.isLoggedIn());
		assertEquals(user, app.getToken());
		assertEquals(session, app.getUserName());
		assertEquals(phone, app.getUserPhone());
		assertEquals("test", app.getUserPhone());
	}
}
