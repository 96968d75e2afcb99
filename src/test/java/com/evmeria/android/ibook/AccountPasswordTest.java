package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ilisten.UserUtils;

/** Password recovery: choose phone or mail, ask for a code, check it, set a new password, log in with it. */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {
	private Thread.UncaughtExceptionHandler defaultHandler;

	@Before
	public void setUp() {
		TestApp.backend.reset();
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(defaultHandler); // the code screens install their own
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static Intent waitStarted(Class<?> screen) {
		TestApp.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = nextStarted();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static void type(Activity a, int id, String text) {
		EditText field = (EditText) a.findViewById(id);
		field.requestFocus();
		shadowOf(a).setCurrentFocus(field); // Robolectric reports the focus only when told
		field.setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String alertText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void phoneRecoverySetsANewPasswordThatLogsIn() {
		LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
		System.out.println("T1 " + System.currentTimeMillis());
		login.findViewById(R.id.retrieve_password).performClick();
		System.out.println("T2 " + System.currentTimeMillis());
		PasswordRetrieveMenuActivity menu = Robolectric.buildActivity(PasswordRetrieveMenuActivity.class, nextStarted()).setup().get();
		System.out.println("T3 " + System.currentTimeMillis());
		menu.findViewById(R.id.user_detail_phone_option_frame).performClick();
		System.out.println("T4 " + System.currentTimeMillis());
		PasswordRetrieveActivity retrieve = Robolectric.buildActivity(PasswordRetrieveActivity.class, nextStarted()).setup().get();
		System.out.println("T5 " + System.currentTimeMillis());
		assertEquals("手机找回密码", text(retrieve, R.id.localTitleLayoutmiddle_TextView));
		System.out.println("T6 " + System.currentTimeMillis());
		type(retrieve, R.id.user_detail_name_input, "13800000001");
		System.out.println("T7 " + System.currentTimeMillis());
		retrieve.findViewById(R.id.user_detail_name_next).performClick();
		System.out.println("T8 " + System.currentTimeMillis());

		ValidateUserNameActivity validate = Robolectric.buildActivity(ValidateUserNameActivity.class, waitStarted(ValidateUserNameActivity.class)).setup().get();
		System.out.println("T10 " + System.currentTimeMillis());
		assertEquals("验证手机", text(validate, R.id.title_text));
		System.out.println("T11 " + System.currentTimeMillis());
		assertEquals("验证码发送至13800000001", text(validate, R.id.validate_mobile_tip));
		System.out.println("T12 " + System.currentTimeMillis());
		Button send = (Button) validate.findViewById(R.id.validate_code_send);
		System.out.println("T13 " + System.currentTimeMillis());
		send.performClick(); // resend: locked, counting down
		assertFalse(send.isClickable());
		System.out.println("T15 " + System.currentTimeMillis());
		TestApp.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		System.out.println("T16 " + System.currentTimeMillis());
		TestApp.waitFor(() -> send.getText().toString().matches("5\\d秒"));
		System.out.println("T17 " + System.currentTimeMillis());
		assertFalse(send.isClickable());
		System.out.println("T18 " + System.currentTimeMillis());
		String code = TestApp.backend.lastCode("13800000001");
		System.out.println("T19 " + System.currentTimeMillis());
		assertEquals(2, Collections.frequency(TestApp.backend.methods(), "user.findPassword"));
		System.out.println("T20 " + System.currentTimeMillis());

		type(validate, R.id.validate_code_edit, code);
		System.out.println("T22 " + System.currentTimeMillis());
		validate.findViewById(R.id.validate_code_submit).performClick();
		System.out.println("T23 " + System.currentTimeMillis());
		Intent resetIntent = waitStarted(PasswordResetActivity.class);
		System.out.println("T24 " + System.currentTimeMillis());
		assertEquals("验证码校验成功", ShadowToast.getTextOfLatestToast());
		System.out.println("T25 " + System.currentTimeMillis());
		assertEquals(code, resetIntent.getStringExtra(UserUtils.verifyCodeKey));
		System.out.println("T26 " + System.currentTimeMillis());
		PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, resetIntent).setup().get();
		System.out.println("T27 " + System.currentTimeMillis());
		type(reset, R.id.user_detail_password_input, "abc12");
		System.out.println("T28 " + System.currentTimeMillis());
		reset.findViewById(R.id.user_detail_password_submit).performClick();
		System.out.println("T29 " + System.currentTimeMillis());
		assertEquals("密码至少6位", ((EditText) reset.findViewById(R.id.user_detail_password_input)).getError().toString());
		System.out.println("T30 " + System.currentTimeMillis());
		type(reset, R.id.user_detail_password_input, "654321");
		System.out.println("T31 " + System.currentTimeMillis());
		reset.findViewById(R.id.user_detail_password_submit).performClick();
		System.out.println("T32 " + System.currentTimeMillis());
		TestApp.waitFor(() -> reset.isFinishing());
		System.out.println("T33 " + System.currentTimeMillis());
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		System.out.println("T34 " + System.currentTimeMillis());
		assertTrue(menu.isFinishing() && retrieve.isFinishing() && validate.isFinishing());
		System.out.println("T35 " + System.currentTimeMillis());
		assertFalse(login.isFinishing());
		System.out.println("T36 " + System.currentTimeMillis());

		type(login, R.id.input_username, "test");
		System.out.println("T38 " + System.currentTimeMillis());
		type(login, R.id.input_password, "654321");
		System.out.println("T39 " + System.currentTimeMillis());
		login.findViewById(R.id.btn_login).performClick();
		System.out.println("T40 " + System.currentTimeMillis());
		TestApp.waitFor(() -> login.isFinishing());
		System.out.println("T41 " + System.currentTimeMillis());
		assertTrue(MyAppliction.getInstance().isLoggedIn());
		System.out.println("T42 " + System.currentTimeMillis());
	}

	@Test
	public void mailRecoveryRefusalsAreShown() {
		PasswordRetrieveMenuActivity menu = Robolectric.buildActivity(PasswordRetrieveMenuActivity.class).setup().get();
		menu.findViewById(R.id.user_detail_email_option_frame).performClick();
		PasswordRetrieveActivity retrieve = Robolectric.buildActivity(PasswordRetrieveActivity.class, nextStarted()).setup().get();
		assertEquals("邮箱找回密码", text(retrieve, R.id.localTitleLayoutmiddle_TextView));
		type(retrieve, R.id.user_detail_name_input, "test@example");
		retrieve.findViewById(R.id.user_detail_name_next).performClick();
		assertEquals("邮箱不合法", ((EditText) retrieve.findViewById(R.id.user_detail_name_input)).getError().toString());
		type(retrieve, R.id.user_detail_name_input, "nobody@example.com");
		retrieve.findViewById(R.id.user_detail_name_next).performClick();
		TestApp.waitFor(() -> "该用户不存在".equals(alertText()));

		// a failed resend unlocks the button; a wrong code is refused
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ValidateUserNameActivity.class)
				.putExtra(UserUtils.passwordRetrieveKey, UserUtils.retrieveEmailValue).putExtra(UserUtils.userNameKey, "nobody@example.com");
		ValidateUserNameActivity validate = Robolectric.buildActivity(ValidateUserNameActivity.class, intent).setup().get();
		assertEquals("邮箱找回密码", text(validate, R.id.title_text));
		Button send = (Button) validate.findViewById(R.id.validate_code_send);
		send.performClick();
		TestApp.waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(send.isClickable());
		type(validate, R.id.validate_code_edit, "123456");
		validate.findViewById(R.id.validate_code_submit).performClick();
		TestApp.waitFor(() -> "验证码校验失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}
}
