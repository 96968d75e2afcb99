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
		login.findViewById(R.id.retrieve_password).performClick();
		PasswordRetrieveMenuActivity menu = Robolectric.buildActivity(PasswordRetrieveMenuActivity.class, nextStarted()).setup().get();
		menu.findViewById(R.id.user_detail_phone_option_frame).performClick();
		PasswordRetrieveActivity retrieve = Robolectric.buildActivity(PasswordRetrieveActivity.class, nextStarted()).setup().get();
		assertEquals("手机找回密码", text(retrieve, R.id.localTitleLayoutmiddle_TextView));
		type(retrieve, R.id.user_detail_name_input, "13800000001");
		retrieve.findViewById(R.id.user_detail_name_next).performClick();

		ValidateUserNameActivity validate = Robolectric.buildActivity(ValidateUserNameActivity.class, waitStarted(ValidateUserNameActivity.class)).setup().get();
		assertEquals("验证手机", text(validate, R.id.title_text));
		assertEquals("验证码发送至13800000001", text(validate, R.id.validate_mobile_tip));
		Button send = (Button) validate.findViewById(R.id.validate_code_send);
		send.performClick(); // resend: locked, counting down
		assertFalse(send.isClickable());
		TestApp.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
		TestApp.waitFor(() -> send.getText().toString().matches("5\\d秒"));
		assertFalse(send.isClickable());
		String code = TestApp.backend.lastCode("13800000001");
		assertEquals(2, Collections.frequency(TestApp.backend.methods(), "user.findPassword"));

		type(validate, R.id.validate_code_edit, code);
		validate.findViewById(R.id.validate_code_submit).performClick();
		Intent resetIntent = waitStarted(PasswordResetActivity.class);
		assertEquals("验证码校验成功", ShadowToast.getTextOfLatestToast());
		assertEquals(code, resetIntent.getStringExtra(UserUtils.verifyCodeKey));
		PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, resetIntent).setup().get();
		type(reset, R.id.user_detail_password_input, "abc12");
		reset.findViewById(R.id.user_detail_password_submit).performClick();
		assertEquals("密码至少6位", ((EditText) reset.findViewById(R.id.user_detail_password_input)).getError().toString());
		type(reset, R.id.user_detail_password_input, "654321");
		reset.findViewById(R.id.user_detail_password_submit).performClick();
		TestApp.waitFor(() -> reset.isFinishing());
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		assertTrue(menu.isFinishing() && retrieve.isFinishing() && validate.isFinishing());
		assertFalse(login.isFinishing());

		type(login, R.id.input_username, "test");
		type(login, R.id.input_password, "654321");
		login.findViewById(R.id.btn_login).performClick();
		TestApp.waitFor(() -> login.isFinishing());
		assertTrue(MyAppliction.getInstance().isLoggedIn());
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
