/*
 * Tests the baby profile screen. pick drives its date picker by tapping the change button, running
 * the main looper, then setting and confirming the latest DatePickerDialog. When logged out,
 * saving writes the kid's details to shared preferences and returns them to the caller with result
 * 4567. When logged in, saving sends user.updateKid and keeps the returned kid id. Refused and
 * failed saves show alerts and leave the form open.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;

/** The baby profile form: nickname, gender, birthday; saved locally or through the backend. */
@RunWith(RobolectricTestRunner.class)
public class BabyRegisterTest {
	private MyAppliction app;
	/**
	 * Replaced by each open call. The helpers below always act on the most recently built screen.
	 */
	private BabyRegisterActivity form;

	@Before
	public void setUp() {
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
	}

	/**
	 * The preferences file holding the kid_* keys that the screen saves and restores.
	 */
	private SharedPreferences kid() {
		return app.getSharedPreferences(app.getString(R.string.spref_file_startapp_read), 0);
	}

	/**
	 * A null name leaves the field as the screen filled it, which lets a test check what it
	 * restored.
	 */
	private void open(String name) {
		form = Robolectric.buildActivity(BabyRegisterActivity.class).setup().get();
		if (name != null)
			((EditText) form.findViewById(R.id.babyNameEdit)).setText(name);
	}

	/** Taps the change button and picks the date in the picker that opens. */
	private void pick(int year, int month, int day) {
		form.findViewById(R.id.click_prompt_btn).performClick();
		PocketTest.idle(4); // the picker opens after 200 ms; the button takes clicks again after 3 s
		// The latest dialog is the picker opened by the tap above.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		PocketTest.idle(1);
	}

	private String birthday() {
		return ((TextView) form.findViewById(R.id.birthdayView)).getText().toString();
	}

	/**
	 * Returns null while no alert exists, so waitFor conditions can poll before any dialog opens.
	 */
	private static String alert() {
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void loggedOutSavesLocallyAndReturnsTheForm() {
		// A name of spaces only counts as empty, so the form stays open.
		open("  ");
		form.findViewById(R.id.bt_ok).performClick();
		assertEquals("请输入宝贝小名", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		int year = Calendar.getInstance().get(Calendar.YEAR);
		// A birthday twenty years back is refused with a toast.
		pick(year - 20, 0, 1);
		assertEquals("抱歉，您孩子的年龄超过当前我们可提供内容的年龄范围", ShadowToast.getTextOfLatestToast());
		Calendar born = Calendar.getInstance();
		born.add(Calendar.MONTH, -30);
		// Calendar months start at 0, hence the +1. A Calendar month of 4, for example, shows as
		// 5月.
		String date = born.get(Calendar.YEAR) + "年" + (born.get(Calendar.MONTH) + 1) + "月" + born.get(Calendar.DATE) + "日";
		pick(born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DATE));
		assertEquals(date, birthday());

		((EditText) form.findViewById(R.id.babyNameEdit)).setText("豆豆");
		form.findViewById(R.id.gender_woman).performClick();
		// The second child of each gender layout is its icon. The chosen gender shows the solid
		// one.
		ImageView girl = (ImageView) ((LinearLayout) form.findViewById(R.id.gender_woman)).getChildAt(1);
		ImageView boy = (ImageView) ((LinearLayout) form.findViewById(R.id.gender_parent)).getChildAt(1);
		assertEquals(R.drawable.icon_img_solid, shadowOf(girl.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.icon_img, shadowOf(boy.getDrawable()).getCreatedFromResId());
		form.findViewById(R.id.bt_ok).performClick();
		PocketTest.idle(1);
		assertTrue(form.isFinishing());
		assertEquals("宝贝信息保存成功", ShadowToast.getTextOfLatestToast());
		Intent result = shadowOf(form).getResultIntent();
		assertEquals(4567, shadowOf(form).getResultCode());
		assertEquals("女", result.getStringExtra("gender"));
		assertEquals("豆豆", result.getStringExtra("nickName"));
		assertEquals(date, result.getStringExtra("date"));
		assertTrue(kid().getBoolean("kid_has", false));
		// The "x" default tells a missing key apart from the empty id written when logged out.
		assertEquals("", kid().getString("kid_id", "x"));
		assertEquals(born.get(Calendar.MONTH) + 1, kid().getInt("kid_birthday_month", 0));
		// Girl is stored as 2. The logged-in test sends 1 for the untouched default.
		assertEquals(2, kid().getInt("kid_gender", 0));
		assertEquals("3", app.getAreaId());
		// Logged out, no update request is made.
		assertEquals(null, TestApp.backend.lastParams("user.updateKid"));

		PocketActivity pocket = Robolectric.buildActivity(PocketActivity.class).setup().get();
		// A regex is used because the month count depends on today's day of the month.
		assertTrue(((TextView) pocket.findViewById(R.id.pocket_kid_info)).getText().toString().matches("豆豆，2岁\\d+个月，女"));
		open(null);
		assertEquals("豆豆", ((EditText) form.findViewById(R.id.babyNameEdit)).getText().toString());
		assertEquals(date, birthday());
	}

	@Test
	public void loggedInSavesThroughTheBackend() {
		PocketTest.logIn();
		open("乐乐");
		// The month is 0-based, so 1 is February, sent as 2020-02-09.
		pick(2020, 1, 9);
		form.findViewById(R.id.bt_ok).performClick();
		TestApp.waitFor(() -> "宝贝信息保存成功".equals(ShadowToast.getTextOfLatestToast()));
		PocketTest.idle(1);
		assertTrue(form.isFinishing());
		Map<String, String> sent = TestApp.backend.lastParams("user.updateKid");
		assertEquals("2020-02-09", sent.get("kid_birthday"));
		assertEquals("乐乐", sent.get("kid_nickname"));
		assertEquals("1", sent.get("kid_gender"));
		assertEquals("宝贝信息保存成功", ShadowToast.getTextOfLatestToast());
		assertFalse(kid().getString("kid_id", "").isEmpty());
		assertEquals(4567, shadowOf(form).getResultCode());
	}

	@Test
	public void refusedAndFailedSavesAreReported() {
		PocketTest.logIn();
		app.setToken("99999"); // not the session's user: the backend answers kid_id -1
		open("乐乐");
		form.findViewById(R.id.bt_ok).performClick();
		TestApp.waitFor(() -> "信息保存失败！".equals(alert()));
		assertFalse(form.isFinishing());

		// Nothing listens on port 1 of localhost, so the request fails. The finally block puts the
		// real URLs back for the other tests.
		app.getHttpTools().setApi("http://127.0.0.1:1/api.php", "http://127.0.0.1:1/api.php");
		try {
			form.findViewById(R.id.bt_ok).performClick();
			TestApp.waitFor(() -> "网络异常，信息保存失败".equals(alert()));
		} finally {
			app.getHttpTools().setApi(MyAppliction.apiUrl, MyAppliction.apiUrlFallback);
		}
		assertFalse(form.isFinishing());
		assertFalse(kid().getBoolean("kid_has", false)); // nothing was saved
		// Closing finishes the form without saving.
		form.findViewById(R.id.bt_close).performClick();
		assertTrue(form.isFinishing());
	}
}
