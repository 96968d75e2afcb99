package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.umeng.socialize.controller.UMSocialService;

/** Signing in: the login menu (last login, QQ/Sina, local login, register) and the username/password screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
	private MyAppliction app;

	@Before
	public void setUp() {
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
		UMSocialService.setSignInAccount(null, null, null);
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The prefs file and keys where MyAppliction.onCreate reads the login back (strings 0x7f08008d/8e/8f). */
	private SharedPreferences loginPrefs() {
		return app.getSharedPreferences(app.getString(0x7f08008d), 0);
	}

	@Test
	public void menuShowsTheLastLoginAndOpensLocalLoginAndRegister() {
		LoginUserMenuActivity menu = Robolectric.buildActivity(LoginUserMenuActivity.class).setup().get();
		assertEquals(View.GONE, menu.findViewById(R.id.last_login_hint).getVisibility());

		loginPrefs().edit().putString("user_login_type", "web").putString("user_id", "10001").commit();
		menu = Robolectric.buildActivity(LoginUserMenuActivity.class).setup().get();
		TextView hint = (TextView) menu.findViewById(R.id.last_login_hint);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertEquals("上次使用童书乐园登录(ID:10001)", hint.getText().toString());

		menu.findViewById(R.id.local_login_button).performClick();
		assertEquals(LoginUserActivity.class.getName(), nextStarted().getComponent().getClassName());
		menu.findViewById(R.id.register_new_button).performClick();
		assertEquals(RegisterUserActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void qqAndSinaSignInLogInThroughTheBackend() {
		LoginUserMenuActivity menu = Robolectric.buildActivity(LoginUserMenuActivity.class).setup().get();
		menu.findViewById(R.id.qq_login_button).performClick(); // sign-in cancelled: nothing happens
		assertNull(TestApp.backend.lastParams("user.snsLogin"));
		assertFalse(menu.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		UMSocialService.setSignInAccount("qq-openid-1", "小明", "qq-token");
		menu.findViewById(R.id.qq_login_button).performClick();
		final LoginUserMenuActivity qqMenu = menu;
		TestApp.waitFor(() -> qqMenu.isFinishing());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("qq", TestApp.backend.lastParams("user.snsLogin").get("snstype"));
		assertEquals("qq-openid-1", TestApp.backend.lastParams("user.snsLogin").get("openid"));
		assertTrue(app.isLoggedIn());
		assertEquals("qq", loginPrefs().getString("user_login_type", ""));
		String qqUser = app.getToken();
		// the menu opened again shows the QQ login as the last one
		menu = Robolectric.buildActivity(LoginUserMenuActivity.class).setup().get();
		assertEquals("上次使用QQ登录(ID:" + qqUser + ")", ((TextView) menu.findViewById(R.id.last_login_hint)).getText().toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		UMSocialService.setSignInAccount("sina-uid-2", "小红", "sina-token");
		menu.findViewById(R.id.sina_login_button).performClick();
		final LoginUserMenuActivity sinaMenu = menu;
		TestApp.waitFor(() -> sinaMenu.isFinishing());
		assertEquals("sina", TestApp.backend.lastParams("user.snsLogin").get("snstype"));
		assertEquals("sina", loginPrefs().getString("user_login_type", ""));
		assertFalse(qqUser.equals(app.getToken()));
	}

	@Test
	public void passwordLoginSavesTheLoginAndClosesTheMenu() {
		LoginUserMenuActivity menu = Robolectric.buildActivity(LoginUserMenuActivity.class).setup().get();
		menu.findViewById(R.id.local_login_button).performClick();
		Intent open = nextStarted();
		LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class, open).setup().get();
		EditText name = (EditText) login.findViewById(R.id.input_username);
		name.requestFocus();
		shadowOf(login).setCurrentFocus(name); // Robolectric reports the focus only when told
		name.setText(" test ");
		((EditText) login.findViewById(R.id.input_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestApp.waitFor(() -> login.isFinishing());

		assertEquals(1008, shadowOf(login).getResultCode());
		assertTrue(app.isLoggedIn());
		SharedPreferences prefs = loginPrefs();
		assertEquals(app.getToken(), prefs.getString(app.getString(0x7f08008e), ""));
		assertEquals(app.getUserName(), prefs.getString(app.getString(0x7f08008f), ""));
		assertFalse(app.getUserName().isEmpty());
		assertEquals("web", prefs.getString("user_login_type", ""));
		assertEquals("test", TestApp.backend.lastParams("user.login").get("username"));
		// the profile was fetched, and the member info that fetchUserCenter's thread asks for
		assertEquals("测试妈妈", prefs.getString("user_nick", ""));
		TestApp.waitFor(() -> TestApp.backend.methods().contains("aps.getMemberBasicInfo"));

		shadowOf(menu).receiveResult(open, 1008, null);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void emptyFieldsAreRefusedAndAWrongPasswordGetsTheServersMessage() {
		LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
		EditText name = (EditText) login.findViewById(R.id.input_username);
		EditText password = (EditText) login.findViewById(R.id.input_password);
		name.requestFocus();
		shadowOf(login).setCurrentFocus(name); // Robolectric reports the focus only when told
		name.setText("  ");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入用户名", name.getError().toString());
		name.setText("test");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入密码", password.getError().toString());
		assertTrue(TestApp.backend.methods().isEmpty());

		password.setText("wrong1");
		login.findViewById(R.id.btn_login).performClick();
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "用户名或密码错误".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		assertFalse(app.isLoggedIn());
		assertFalse(login.isFinishing());
	}

	@Test
	public void checkboxShowsThePasswordAndTheLinkOpensRecovery() {
		LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
		EditText password = (EditText) login.findViewById(R.id.input_password);
		CheckBox box = (CheckBox) login.findViewById(R.id.checkbox);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		box.performClick();
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		box.performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

		login.findViewById(R.id.retrieve_password).performClick();
		assertEquals(PasswordRetrieveMenuActivity.class.getName(), nextStarted().getComponent().getClassName());
		login.findViewById(R.id.title_bar_left_link).performClick();
		assertTrue(login.isFinishing());
	}
}
