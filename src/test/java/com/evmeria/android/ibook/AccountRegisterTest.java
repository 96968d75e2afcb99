package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ilisten.UserUtils;

/** Registering: by phone with an SMS code, by e-mail, and by user name (RegUserActivity). */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {
	private MyAppliction app;

	@Before
	public void setUp() {
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void type(android.app.Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		field.requestFocus();
		shadowOf(a).setCurrentFocus(field); // Robolectric reports the focus only when told
		field.setText(text);
	}

	private static String alertText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private static void assertOpensRegistrationProfile(Intent intent) {
		assertEquals(UserInfoEditActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(UserUtils.registerValue, intent.getStringExtra(UserUtils.registerKey));
	}

	@Test
	public void phoneRegistrationChecksTheCodeRegistersAndLogsIn() {
		RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
		type(register, R.id.reguInputAccount, "13900000002");
		type(register, R.id.inputPassword, "abc123");
		register.findViewById(R.id.reguB1).performClick();
		TestApp.waitFor(() -> TestApp.backend.lastCode("13900000002") != null);
		TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent validate = nextStarted();
		assertEquals(ValidateMobileActivity.class.getName(), validate.getComponent().getClassName());

		ValidateMobileActivity screen = Robolectric.buildActivity(ValidateMobileActivity.class, validate).setup().get();
		assertEquals("验证码发送至13900000002", ((TextView) screen.findViewById(R.id.validate_mobile_tip)).getText().toString());
		type(screen, R.id.validate_code_edit, TestApp.backend.lastCode("13900000002"));
		screen.findViewById(R.id.validate_code_submit).performClick();
		TestApp.waitFor(() -> app.isLoggedIn());
		TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

		assertEquals("恭喜您注册成功！", ShadowToast.getTextOfLatestToast());
		Map<String, String> registered = TestApp.backend.lastParams("user.register");
		assertEquals("13900000002", registered.get("mobile"));
		assertEquals("abc123", registered.get("password"));
		assertEquals("13900000002", app.getUserPhone());
		assertOpensRegistrationProfile(nextStarted());
		assertNull(nextStarted()); // one profile screen only
	}

	@Test
	public void emailRegistrationRegistersAndLogsIn() {
		RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
		type(register, R.id.reguInputAccount, "13900000002");
		register.findViewById(R.id.reguTab2).performClick();
		EditText account = (EditText) register.findViewById(R.id.reguInputAccount);
		assertEquals("", account.getText().toString());
		assertEquals("请输入邮箱", account.getHint().toString());
		assertEquals("提交", ((Button) register.findViewById(R.id.reguB1)).getText().toString());

		type(register, R.id.reguInputAccount, "new@example.com");
		type(register, R.id.inputPassword, "abc123");
		register.findViewById(R.id.reguB1).performClick();
		TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

		assertEquals("恭喜您注册成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("new@example.com", TestApp.backend.lastParams("user.register").get("email"));
		assertTrue(app.isLoggedIn());
		assertEquals("new@example.com", app.getUserPhone());
		assertOpensRegistrationProfile(nextStarted());
	}

	@Test
	public void inputRulesAreCheckedBeforeAnyRequest() {
		RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
		EditText account = (EditText) register.findViewById(R.id.reguInputAccount);
		EditText password = (EditText) register.findViewById(R.id.inputPassword);
		Button submit = (Button) register.findViewById(R.id.reguB1);
		String[][] phoneCases = { { "", "abc123", "请输入手机号", null }, { "1390000000", "abc123", "手机号不合法", null },
				{ "13900000002", " ", null, "请您输入密码" }, { "13900000002", " abc12 ", null, "密码至少6位" },
				{ "13900000002", "abcdefghij1234567", null, "密码至多16位" } };
		for (String[] c : phoneCases) {
			account.setError(null);
			password.setError(null);
			type(register, R.id.reguInputAccount, c[0]);
			type(register, R.id.inputPassword, c[1]);
			submit.performClick();
			assertEquals(c[2], account.getError() == null ? null : account.getError().toString());
			assertEquals(c[3], password.getError() == null ? null : password.getError().toString());
		}
		register.findViewById(R.id.reguTab2).performClick();
		for (String[] c : new String[][] { { "", "请输入邮箱" }, { "new@example", "邮箱不合法" } }) {
			type(register, R.id.reguInputAccount, c[0]);
			type(register, R.id.inputPassword, "abc123");
			submit.performClick();
			assertEquals(c[1], account.getError().toString());
		}
		assertTrue(TestApp.backend.methods().isEmpty());
	}

	@Test
	public void serverRefusalsAreShown() {
		RegisterUserActivity register = Robolectric.buildActivity(RegisterUserActivity.class).setup().get();
		type(register, R.id.reguInputAccount, "13800000001"); // the seed user's phone
		type(register, R.id.inputPassword, "abc123");
		register.findViewById(R.id.reguB1).performClick();
		TestApp.waitFor(() -> "用户已存在".equals(alertText()));

		register.findViewById(R.id.reguTab2).performClick();
		type(register, R.id.reguInputAccount, "test@example.com");
		type(register, R.id.inputPassword, "abc123");
		register.findViewById(R.id.reguB1).performClick();
		TestApp.waitFor(() -> "该用户已存在".equals(alertText()));
		assertFalse(app.isLoggedIn());

		Intent intent = new Intent(app, ValidateMobileActivity.class).putExtra("mobile_number", "13900000002").putExtra("mobile_password", "abc123");
		ValidateMobileActivity screen = Robolectric.buildActivity(ValidateMobileActivity.class, intent).setup().get();
		screen.findViewById(R.id.validate_code_submit).performClick();
		assertEquals("请输入验证码", ((EditText) screen.findViewById(R.id.validate_code_edit)).getError().toString());
		type(screen, R.id.validate_code_edit, "000000");
		screen.findViewById(R.id.validate_code_submit).performClick();
		TestApp.waitFor(() -> "验证码校验失败".equals(alertText()));
		assertEquals(1, Collections.frequency(TestApp.backend.methods(), "user.register")); // the mail attempt only
	}

	@Test
	public void userNameRegistrationLogsInAndShowsTheAgreement() {
		RegUserActivity reg = Robolectric.buildActivity(RegUserActivity.class).setup().get();
		reg.findViewById(R.id.reguCmdRnetSvr).performClick();
		Intent about = nextStarted();
		assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
		assertEquals("网络服务协议", about.getStringExtra("title"));
		assertEquals("file:///android_asset/appshare_agreement.html", about.getStringExtra("filePath"));

		type(reg, R.id.reguInputId, "test");
		type(reg, R.id.reguInputPass, "abc 123");
		reg.findViewById(R.id.reguCmdLogin).performClick();
		assertEquals("密码中不能包含空格", ((EditText) reg.findViewById(R.id.reguInputPass)).getError().toString());
		type(reg, R.id.reguInputPass, "abc123");
		reg.findViewById(R.id.reguCmdLogin).performClick();
		TestApp.waitFor(() -> "该用户名已存在".equals(alertText()));

		type(reg, R.id.reguInputId, "xiaoming");
		reg.findViewById(R.id.reguCmdLogin).performClick();
		TestApp.waitFor(() -> app.isLoggedIn());
		assertEquals("恭喜您注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(111, shadowOf(reg).getResultCode());
		assertEquals(app.getToken(), app.getSharedPreferences(app.getString(0x7f08008d), 0).getString(app.getString(0x7f08008e), ""));
		assertEquals(BabyRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
