/*
 * Walks the sign-in and password recovery screens against TestApp.backend: the login menu's
 * last-login hint and QQ/Sina buttons, password login and what it stores in the start-up
 * preferences, each form's refusals, the phone and mail recovery chains, and the crash handlers
 * the recovery screens install. A started screen is found by waitStarted, which pops the recorded
 * intent, and that intent is passed to buildActivity so the next screen gets the extras set for
 * it. setUp and tearDown clear the sign-in account and restore the default crash handler so no
 * test leaks into the next.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ilisten.UserUtils;
import com.umeng.socialize.controller.UMSocialService;

/** Signing in (login menu, QQ/Sina, username and password) and password recovery. */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {
	private MyAppliction app;
	/**
	 * JUnit makes a new instance for each test, so this holds the default handler as it was when
	 * that test began.
	 */
	private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

	@Before
	public void setUp() {
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
		// With no sign-in account set, a QQ or Sina tap ends as a cancelled sign-in.
		UMSocialService.setSignInAccount(null, null, null);
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler); // the recovery screens install their own
		UMSocialService.setSignInAccount(null, null, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets the sign-in buttons' guard reopen
	}

	private static Intent waitStarted(Class<?> screen) {
		// Waits on peek, which leaves the intent queued, then takes it with get so the next call
		// sees only later starts.
		TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static EditText type(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		shadowOf(a).setCurrentFocus(field); // Robolectric reports the focus only when told
		field.setText(text);
		return field;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void waitAlert(String message) {
		// Matches the latest dialog's message exactly; an older dialog or one with another message
		// does not end the wait.
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	/** Where MyAppliction.onCreate reads the login back: its prefs file and keys. */
	private SharedPreferences loginPrefs() {
		return app.getSharedPreferences(app.getString(R.string.spref_file_startapp_read), 0);
	}

	private void logIn(LoginUserActivity login, String password) {
		// The spaces around the name are trimmed before sending; the backend is checked for "test"
		// further down.
		type(login, R.id.input_username, " test ");
		type(login, R.id.input_password, password);
		login.findViewById(R.id.btn_login).performClick();
		TestApp.waitFor(() -> login.isFinishing());
		assertTrue(app.isLoggedIn());
	}

	@Test
	public void menuShowsTheLastLoginAndOpensLocalLoginAndRegister() {
		LoginUserMenuActivity menu = Robolectric.buildActivity(LoginUserMenuActivity.class).setup().get();
		// With no login type stored the hint is hidden; after the type "web" and id 10001 are
		// written, a new menu shows a hint built from them.
		assertEquals(View.GONE, menu.findViewById(R.id.last_login_hint).getVisibility());
		loginPrefs().edit().putString("user_login_type", "web").putString("user_id", "10001").commit();
		menu = Robolectric.buildActivity(LoginUserMenuActivity.class).setup().get();
		assertEquals(View.VISIBLE, menu.findViewById(R.id.last_login_hint).getVisibility());
		assertEquals("上次使用童书乐园登录(ID:10001)", text(menu, R.id.last_login_hint));
		menu.findViewById(R.id.local_login_button).performClick();
		// Each button starts its screen; waitStarted pops the intent, so the second check sees
		// only the register start.
		waitStarted(LoginUserActivity.class);
		menu.findViewById(R.id.register_new_button).performClick();
		waitStarted(RegisterUserActivity.class);
	}

	@Test
	public void qqAndSinaSignInLogInThroughTheBackend() {
		LoginUserMenuActivity menu = Robolectric.buildActivity(LoginUserMenuActivity.class).setup().get();
		menu.findViewById(R.id.qq_login_button).performClick(); // sign-in cancelled: nothing happens
		assertNull(TestApp.backend.lastParams("user.snsLogin"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the buttons take one tap a second

		UMSocialService.setSignInAccount("qq-openid-1", "小明", "qq-token");
		menu.findViewById(R.id.qq_login_button).performClick();
		// menu is reassigned below, so the lambda needs an effectively final copy.
		LoginUserMenuActivity qqMenu = menu;
		TestApp.waitFor(() -> qqMenu.isFinishing());
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		// The QQ openid goes to user.snsLogin; the new menu's hint then names QQ and uses getToken
		// as the id.
		assertEquals("qq-openid-1", TestApp.backend.lastParams("user.snsLogin").get("openid"));
		assertTrue(app.isLoggedIn());
		String qqUser = app.getToken();
		menu = Robolectric.buildActivity(LoginUserMenuActivity.class).setup().get();
		assertEquals("上次使用QQ登录(ID:" + qqUser + ")", text(menu, R.id.last_login_hint));

		// Lets the one-second tap guard lapse before the Sina tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		UMSocialService.setSignInAccount("sina-uid-2", "小红", "sina-token");
		menu.findViewById(R.id.sina_login_button).performClick();
		LoginUserMenuActivity sinaMenu = menu;
		TestApp.waitFor(() -> sinaMenu.isFinishing());
		assertEquals("sina", TestApp.backend.lastParams("user.snsLogin").get("snstype"));
		// The Sina login records its type as "sina" in the same preferences the menu's hint is
		// built from.
		assertEquals("sina", loginPrefs().getString("user_login_type", ""));
	}

	@Test
	public void passwordLoginSavesTheLoginAndClosesTheMenu() {
		LoginUserMenuActivity menu = Robolectric.buildActivity(LoginUserMenuActivity.class).setup().get();
		menu.findViewById(R.id.local_login_button).performClick();
		Intent open = waitStarted(LoginUserActivity.class);
		LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class, open).setup().get();
		logIn(login, "123456");

		// The login screen ends with result code 1008; handing that result to the menu at the end
		// makes the menu finish too.
		assertEquals(1008, shadowOf(login).getResultCode());
		assertEquals("test", TestApp.backend.lastParams("user.login").get("username"));
		SharedPreferences prefs = loginPrefs();
		// The preferences pair key_user_id with getToken and key_user_token with getUserName, and
		// the login type is "web" for password login.
		assertEquals(app.getToken(), prefs.getString(app.getString(R.string.key_user_id), ""));
		assertEquals(app.getUserName(), prefs.getString(app.getString(R.string.key_user_token), ""));
		assertFalse(app.getUserName().isEmpty());
		assertEquals("web", prefs.getString("user_login_type", ""));
		assertEquals("测试妈妈", prefs.getString("user_nick", "")); // the profile fetched after the login
		TestApp.waitFor(() -> TestApp.backend.methods().contains("aps.getMemberBasicInfo")); // fetchUserCenter's thread

		shadowOf(menu).receiveResult(open, 1008, null);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefusedAndThePasswordCanBeShown() {
		LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
		EditText name = type(login, R.id.input_username, "  ");
		// A name made of spaces counts as empty and sets an error on the name field; with a name
		// but no password the error moves to the password field.
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入用户名", name.getError().toString());
		type(login, R.id.input_username, "test");
		login.findViewById(R.id.btn_login).performClick();
		EditText password = (EditText) login.findViewById(R.id.input_password);
		assertEquals("请输入密码", password.getError().toString());
		// Neither refusal contacts the backend.
		assertTrue(TestApp.backend.methods().isEmpty());
		type(login, R.id.input_password, "wrong1");
		login.findViewById(R.id.btn_login).performClick();
		// A wrong password does reach the backend, and its refusal comes back as an alert dialog
		// without logging in.
		waitAlert("用户名或密码错误");
		assertFalse(app.isLoggedIn());

		// The checkbox toggles between plain and masked password display; a second click brings
		// the mask back.
		login.findViewById(R.id.checkbox).performClick();
		assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		login.findViewById(R.id.checkbox).performClick();
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
	}

	@Test
	public void phoneRecoverySetsANewPasswordThatLogsIn() {
		LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
		login.findViewById(R.id.retrieve_password).performClick();
		// Each screen in the chain is built from the intent the previous one started, so it gets
		// the extras that chose the phone route and carried the number.
		PasswordRetrieveMenuActivity menu = Robolectric.buildActivity(PasswordRetrieveMenuActivity.class, waitStarted(PasswordRetrieveMenuActivity.class)).setup().get();
		menu.findViewById(R.id.user_detail_phone_option_frame).performClick();
		PasswordRetrieveActivity retrieve = Robolectric.buildActivity(PasswordRetrieveActivity.class, waitStarted(PasswordRetrieveActivity.class)).setup().get();
		assertEquals("手机找回密码", text(retrieve, R.id.localTitleLayoutmiddle_TextView));
		type(retrieve, R.id.user_detail_name_input, "13800000001");
		retrieve.findViewById(R.id.user_detail_name_next).performClick();

		ValidateUserNameActivity validate = Robolectric.buildActivity(ValidateUserNameActivity.class, waitStarted(ValidateUserNameActivity.class)).setup().get();
		assertEquals("验证码发送至13800000001", text(validate, R.id.validate_mobile_tip));
		Button send = (Button) validate.findViewById(R.id.validate_code_send);
		send.performClick(); // resend: locked, counting down
		TestApp.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()) && send.getText().toString().matches("\\d+秒"));
		assertFalse(send.isClickable());
		// The resend is the second user.findPassword call; the first came earlier in the flow.
		assertEquals(2, Collections.frequency(TestApp.backend.methods(), "user.findPassword"));

		// The backend keeps the last code sent to each number, so the test can type the code a
		// user would receive.
		String code = TestApp.backend.lastCode("13800000001");
		type(validate, R.id.validate_code_edit, code);
		validate.findViewById(R.id.validate_code_submit).performClick();
		Intent resetIntent = waitStarted(PasswordResetActivity.class);
		assertEquals("验证码校验成功", ShadowToast.getTextOfLatestToast());
		PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, resetIntent).setup().get();
		EditText password = type(reset, R.id.user_detail_password_input, "abc12");
		reset.findViewById(R.id.user_detail_password_submit).performClick();
		// Five characters are refused on the field; six is the minimum.
		assertEquals("密码至少6位", password.getError().toString());
		type(reset, R.id.user_detail_password_input, "654321");
		reset.findViewById(R.id.user_detail_password_submit).performClick();
		TestApp.waitFor(() -> reset.isFinishing());
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		// A successful reset finishes the whole recovery chain but leaves the login screen open,
		// where the new password then logs in.
		assertTrue(menu.isFinishing() && retrieve.isFinishing() && validate.isFinishing());
		assertFalse(login.isFinishing());
		logIn(login, "654321");
	}

	@Test
	public void recoveryScreensHandCrashesOnAndGiveTheHandlerBack() throws InterruptedException {
		// A one-slot array lets the lambda handler record the throwable it receives.
		Throwable[] seen = new Throwable[1];
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		Thread.UncaughtExceptionHandler before = (t, e) -> seen[0] = e;
		Thread.setDefaultUncaughtExceptionHandler(before);
		Intent intent = new Intent(app, ValidateUserNameActivity.class).putExtra(UserUtils.passwordRetrieveKey, UserUtils.retrieveMobileValue)
				.putExtra(UserUtils.userNameKey, "13800000001");
		// The test expects each screen to install its own handler that passes crashes on to the
		// one it replaced.
		ActivityController<ValidateUserNameActivity> validate = Robolectric.buildActivity(ValidateUserNameActivity.class, intent).setup();
		ActivityController<PasswordResetActivity> reset = Robolectric.buildActivity(PasswordResetActivity.class).setup();
		RuntimeException crash = new RuntimeException("crash");
		Thread worker = new Thread(() -> { throw crash; });
		worker.start();
		worker.join();
		assertSame(crash, seen[0]); // through both screens' handlers to the one before them
		// Closed in reverse order of opening, the handlers unwind back to before.
		reset.destroy();
		validate.destroy();
		assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
		validate = Robolectric.buildActivity(ValidateUserNameActivity.class, intent).setup();
		reset = Robolectric.buildActivity(PasswordResetActivity.class).setup();
		validate.destroy(); // a successful reset finishes the flow in the order it was opened
		reset.destroy();
		// Closing in opening order must also end with before installed, not with a handler of a
		// screen already closed.
		assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
		// The process-wide handler is put back, so later tests see what was there at the start.
		Thread.setDefaultUncaughtExceptionHandler(original);
	}

	@Test
	public void mailRecoveryRefusalsAreShown() {
		PasswordRetrieveMenuActivity menu = Robolectric.buildActivity(PasswordRetrieveMenuActivity.class).setup().get();
		menu.findViewById(R.id.user_detail_email_option_frame).performClick();
		PasswordRetrieveActivity retrieve = Robolectric.buildActivity(PasswordRetrieveActivity.class, waitStarted(PasswordRetrieveActivity.class)).setup().get();
		assertEquals("邮箱找回密码", text(retrieve, R.id.localTitleLayoutmiddle_TextView));
		EditText account = type(retrieve, R.id.user_detail_name_input, "test@example");
		retrieve.findViewById(R.id.user_detail_name_next).performClick();
		assertEquals("邮箱不合法", account.getError().toString());
		type(retrieve, R.id.user_detail_name_input, "nobody@example.com");
		retrieve.findViewById(R.id.user_detail_name_next).performClick();
		waitAlert("该用户不存在");

		// Built directly with the mail extras, to test the validate screen's own refusals for an
		// unknown address.
		Intent intent = new Intent(app, ValidateUserNameActivity.class).putExtra(UserUtils.passwordRetrieveKey, UserUtils.retrieveEmailValue)
				.putExtra(UserUtils.userNameKey, "nobody@example.com");
		ValidateUserNameActivity validate = Robolectric.buildActivity(ValidateUserNameActivity.class, intent).setup().get();
		Button send = (Button) validate.findViewById(R.id.validate_code_send);
		send.performClick();
		TestApp.waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(send.isClickable()); // a failed send unlocks the button
		type(validate, R.id.validate_code_edit, "123456");
		validate.findViewById(R.id.validate_code_submit).performClick();
		TestApp.waitFor(() -> "验证码校验失败".equals(ShadowToast.getTextOfLatestToast()));
		// A failed code check starts no next screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}
}
