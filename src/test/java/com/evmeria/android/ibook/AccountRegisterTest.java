/*
 * Tests the registration screens under Robolectric against the fake backend in TestApp, which
 * setUp resets before each test. The helpers drive the screens the way a user would. submit fills
 * and sends the register form, and waitStarted and waitAlert poll until the app's background work
 * starts the expected screen or shows the expected alert. Each test then checks the requests the
 * backend recorded (lastParams, methods) and the application's login state.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ilisten.UserUtils;

/** Registering: by phone with an SMS code, by e-mail, and by user name (RegUserActivity). */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
	/**
	 * The application singleton, read for login state, token, stored phone and system services.
	 */
	private MyAppliction app;

	@Before
	public void setUp() {
		// Later assertions on methods() and lastParams() count only this test's requests, which
		// relies on this reset running first.
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
	}

	/**
	 * Consumes the next queued activity start and fails if it is some other screen. The returned
	 * intent carries the extras needed to build that screen.
	 */
	private static Intent waitStarted(Class<?> screen) {
		TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Returns the field so callers can read its validation error after a submit.
	 */
	private static EditText type(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		shadowOf(a).setCurrentFocus(field); // Robolectric reports the focus only when told
		field.setText(text);
		return field;
	}

	/**
	 * Matches only the latest dialog with exactly this message, so an older alert with other text
	 * keeps the wait going until a newer dialog appears.
	 */
	private static void waitAlert(String message) {
		TestApp.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& message.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
	}

	/**
	 * Null means the field passed validation, which lets the case table use null for "no error".
	 */
	private static String error(EditText field) {
		return field.getError() == null ? null : field.getError().toString();
	}

	/**
	 * The mail tab is clicked before typing so the account is checked as an e-mail. The method
	 * returns without waiting for any response.
	 */
	private static RegisterUserActivity submit(String account, String password, boolean mail) {
		RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
		if (mail)
			register.findViewById(R.id.reguTab2).performClick();
		type(register, R.id.reguInputAccount, account);
		type(register, R.id.inputPassword, password);
		register.findViewById(R.id.reguB1).performClick();
		return register;
	}

	/**
	 * Asserting that no further start is queued proves the profile screen was opened once. For a
	 * mail account, getUserPhone holds the e-mail.
	 */
	private Intent assertRegisteredAndLoggedIn(String account) {
		Intent profile = waitStarted(UserInfoEditActivity.class);
		assertEquals(UserUtils.registerValue, profile.getStringExtra(UserUtils.registerKey)); // in registration mode
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()); // once
		assertEquals("恭喜您注册成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(app.isLoggedIn());
		assertEquals(account, app.getUserPhone());
		return profile;
	}

	@Test
	public void phoneRegistrationChecksTheCodeRegistersAndLogsIn() {
		submit("13900000002", "abc123", false);
		// Built from the start intent so the screen receives the number and password extras from
		// the register form.
		ValidateMobileActivity validate = Robolectric.buildActivity(ValidateMobileActivity.class, waitStarted(ValidateMobileActivity.class)).setup().get();
		assertEquals("验证码发送至13900000002", ((TextView) validate.findViewById(R.id.validate_mobile_tip)).getText().toString());
		// The code is read from the fake backend, which recorded the code it sent to this number.
		type(validate, R.id.validate_code_edit, TestApp.backend.lastCode("13900000002"));
		validate.findViewById(R.id.validate_code_submit).performClick();
		assertRegisteredAndLoggedIn("13900000002");
		assertEquals("abc123", TestApp.backend.lastParams("user.register").get("password"));
		assertEquals("13900000002", TestApp.backend.lastParams("user.register").get("mobile"));
	}

	@Test
	public void mailRegistrationRegistersAndLogsIn() {
		RegisterUserActivity register = submit(" new@example.com ", "abc123 ", true); // sent as checked: trimmed
		assertEquals("提交", ((TextView) register.findViewById(R.id.reguB1)).getText().toString());
		Intent profile = assertRegisteredAndLoggedIn("new@example.com");
		assertEquals("new@example.com", TestApp.backend.lastParams("user.register").get("email"));
		assertEquals("abc123", TestApp.backend.lastParams("user.register").get("password"));
		// the profile step of the registration: set a nickname, then on to the child's profile
		UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class, profile).setup().get();
		assertEquals(View.VISIBLE, edit.findViewById(R.id.uong_macro).getVisibility());
		type(edit, R.id.nickname_edit, "小熊妈妈");
		edit.findViewById(R.id.save_button).performClick();
		waitStarted(BabyRegisterActivity.class);
		// Leaving the profile step finishes both the profile screen and the register form.
		assertTrue(edit.isFinishing() && register.isFinishing());
	}

	@Test
	public void inputRulesAreCheckedBeforeAnyRequest() {
		// Each row is account, password, expected account error and expected password error, with
		// null meaning no error. Rows 0 to 4 use the phone tab and rows 5 and 6 the mail tab. For
		// example, "1390000000" has 10 digits and is an invalid phone, " abc12 " trims to 5
		// characters and is too short, and the 17-character password is over 16.
		String[][] cases = { { "", "abc123", "请输入手机号", null }, { "1390000000", "abc123", "手机号不合法", null },
				{ "13900000002", " ", null, "请您输入密码" }, { "13900000002", " abc12 ", null, "密码至少6位" },
				{ "13900000002", "abcdefghij1234567", null, "密码至多16位" }, { "", "abc123", "请输入邮箱", null },
				{ "new@example", "abc123", "邮箱不合法", null } };
		for (int i = 0; i < cases.length; i++) {
			RegisterUserActivity register = submit(cases[i][0], cases[i][1], i >= 5);
			assertEquals(cases[i][2], error((EditText) register.findViewById(R.id.reguInputAccount)));
			assertEquals(cases[i][3], error((EditText) register.findViewById(R.id.inputPassword)));
		}
		// With no active network the app opens NetErrorActivity. The empty method list also shows
		// that none of the invalid inputs above reached the backend.
		ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		submit("13900000002", "abc123", false);
		waitStarted(NetErrorActivity.class);
		assertTrue(TestApp.backend.methods().isEmpty());
	}

	@Test
	public void serverRefusalsAreShown() {
		submit("13800000001", "abc123", false); // the seed user's phone and mail
		waitAlert("用户已存在");
		submit("test@example.com", "abc123", true);
		waitAlert("该用户已存在");

		// Opens the code screen directly with the same extras the register form sends, so a wrong
		// code can be tried without a phone submit.
		Intent intent = new Intent(app, ValidateMobileActivity.class).putExtra("mobile_number", "13900000002").putExtra("mobile_password", "abc123");
		ValidateMobileActivity validate = Robolectric.buildActivity(ValidateMobileActivity.class, intent).setup().get();
		// An empty code is rejected on the field itself, before any request.
		validate.findViewById(R.id.validate_code_submit).performClick();
		assertEquals("请输入验证码", error((EditText) validate.findViewById(R.id.validate_code_edit)));
		type(validate, R.id.validate_code_edit, "000000");
		validate.findViewById(R.id.validate_code_submit).performClick();
		waitAlert("验证码校验失败");
		assertEquals(1, Collections.frequency(TestApp.backend.methods(), "user.register")); // the mail attempt only
		// Neither refusal logged anyone in.
		assertFalse(app.isLoggedIn());
	}

	@Test
	public void userNameRegistrationLogsInAndShowsTheAgreement() {
		RegUserActivity reg = Robolectric.buildActivity(RegUserActivity.class).setup().get();
		reg.findViewById(R.id.reguCmdRnetSvr).performClick();
		Intent about = waitStarted(AboutActivity.class);
		assertEquals("网络服务协议", about.getStringExtra("title"));
		assertEquals("file:///android_asset/appshare_agreement.html", about.getStringExtra("filePath"));

		type(reg, R.id.reguInputId, "test");
		// A password containing a space is rejected locally, before the taken name "test" reaches
		// the backend.
		EditText password = type(reg, R.id.reguInputPass, "abc 123");
		reg.findViewById(R.id.reguCmdLogin).performClick();
		assertEquals("密码中不能包含空格", error(password));
		type(reg, R.id.reguInputPass, "abc123");
		reg.findViewById(R.id.reguCmdLogin).performClick();
		waitAlert("该用户名已存在");

		type(reg, R.id.reguInputId, "xiaoming");
		reg.findViewById(R.id.reguCmdLogin).performClick();
		waitStarted(BabyRegisterActivity.class);
		assertEquals("恭喜您注册成功", ShadowToast.getTextOfLatestToast());
		// After a successful user-name registration, the screen sets result code 111 for its
		// caller.
		assertEquals(111, shadowOf(reg).getResultCode());
		assertTrue(app.isLoggedIn());
		SharedPreferences login = app.getSharedPreferences(app.getString(R.string.spref_file_startapp_read), 0);
		// The stored user id is the session token, and the password itself is not saved.
		assertEquals(app.getToken(), login.getString(app.getString(R.string.key_user_id), ""));
		assertFalse(login.contains("user_password")); // the password is not kept
	}
}
