/*
 * Drives MarkAgeActivity under Robolectric through its date picker and complete button. Each test
 * checks what the screen shows, what it writes to shared preferences and to the application, what
 * it sends to the test backend, and that it starts MainActivity once. setUp resets TestApp.backend
 * and blanks areaId, and open() builds the screen. pick() and idle() advance Robolectric's paused
 * main looper, because the picker and the later start of MainActivity only run when its clock
 * moves. The logged-in test signs in through the app's own HTTP client and stores a kid id before
 * opening the screen, so completing has a session and a kid to upload for.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ilisten.BabyAgeCalculator;

/** The child's birthday screen that the start opens on the first run. */
@RunWith(RobolectricTestRunner.class)
public class MarkAgeTest {
	/**
	 * Application singleton; the tests read its preferences, areaId and HTTP client through it.
	 */
	private MyAppliction app;
	/**
	 * Screen under test; set by open(), so each test must call open() before any helper that reads
	 * it.
	 */
	private MarkAgeActivity screen;

	@Before
	public void setUp() {
		// Each test starts from a reset backend, so lastParams only reflects requests made during
		// this test.
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
		// Blanked so the later check that areaId is "3" proves the complete button wrote it.
		app.areaId = "";
	}

	private void open() {
		// setup() runs create, start and resume, so the layout and click listeners exist when this
		// returns.
		screen = Robolectric.buildActivity(MarkAgeActivity.class, new Intent(app, MarkAgeActivity.class)).setup().get();
	}

	private static void idle(long ms) {
		// On the paused looper, posted and delayed work runs only when the clock advances; this
		// moves it ms milliseconds forward and runs everything that falls due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the date button and picks this date in the picker the app shows, then waits until the button works again. */
	private void pick(Calendar date) {
		screen.findViewById(R.id.mark_age_date_picker_button).performClick();
		// Runs the work the click queued before the latest dialog is read and cast to
		// DatePickerDialog.
		idle(200);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		// Calendar months are zero-based, the same as DatePickerDialog expects, so they pass
		// through unchanged; only shown() adds 1.
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// This wait lets a later pick in the same test reach a working button again, which
		// emptyAndOutOfRangePicksAreRejected needs for its second and third picks.
		idle(3000);
	}

	private static Calendar yearsAgo(int years) {
		Calendar date = Calendar.getInstance();
		// Keeps today's month and day, so yearsAgo(3) is exactly three whole years back and the
		// hint reads an age of 3.
		date.add(Calendar.YEAR, -years);
		return date;
	}

	private static String shown(Calendar date) {
		// Month is 1-based with no zero padding, so month index 2 and day 5 render as 3月5日 after
		// the year.
		return date.get(Calendar.YEAR) + "年" + (date.get(Calendar.MONTH) + 1) + "月" + date.get(Calendar.DATE) + "日";
	}

	@Test
	public void pickedBirthdayIsSavedForTheStartAndTheListsThenTheMainTabsOpen() {
		// Logged-out happy path: a birthday three years back is shown and hinted, then completing
		// stores it, uploads nothing and, after a delay, opens the main tabs once.
		open();
		Calendar birthday = yearsAgo(3);
		pick(birthday);
		assertEquals(shown(birthday), text(R.id.selected_date_text));
		assertEquals("嘻嘻，您家宝贝目前3岁咯", text(R.id.age_hint_text));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.datebox_one).getVisibility());
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.datebox_two).getVisibility());

		screen.findViewById(R.id.mark_age_complete_button).performClick();
		// Nothing has idled since the click, so the stored values checked below are written by the
		// click handler itself, before any delayed step.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertEquals("正在筛选读物，请稍后...", shadowOf(progress).getMessage());
		// where the start screen reads the birthday, and the age group the lists send
		SharedPreferences filter = app.getSharedPreferences(app.getString(R.string.settings_filter), 0);
		// The filter file stores the month 1-based, unlike Calendar, hence the + 1.
		assertEquals(birthday.get(Calendar.YEAR), filter.getInt(app.getString(R.string.key_year), -1));
		assertEquals(birthday.get(Calendar.MONTH) + 1, filter.getInt(app.getString(R.string.key_month), -1));
		assertEquals(birthday.get(Calendar.DATE), filter.getInt(app.getString(R.string.key_day), -1));
		assertEquals(birthday.get(Calendar.YEAR), app.getSharedPreferences(app.getString(R.string.pref_user_file), 0).getInt(app.getString(R.string.birthday_year), -1));
		assertEquals("3", app.getAreaId());
		assertNull(TestApp.backend.lastParams("user.updateKid")); // not logged in: nothing uploaded

		// Starting MainActivity and dismissing the progress dialog run on the looper, so the clock
		// must move before they can be checked.
		idle(3000);
		Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertFalse(progress.isShowing());
		assertTrue(screen.isFinishing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // opened once
	}

	@Test
	public void emptyAndOutOfRangePicksAreRejected() {
		// Completing with no date picked shows the issue text and the dark layer; tapping the root
		// hides the layer and tapping the issue text shows it again.
		open();
		screen.findViewById(R.id.mark_age_complete_button).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.birth_issue_text).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tenthousand_black_layer).getVisibility());
		// Four seconds is longer than the three-second wait after which the happy path finds
		// MainActivity started, so the empty start queue here is not a matter of timing.
		idle(4000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		screen.findViewById(R.id.mark_age_root_layout).performClick();
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tenthousand_black_layer).getVisibility());
		screen.findViewById(R.id.birth_issue_text).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.tenthousand_black_layer).getVisibility());

		// A birthday twenty years back is refused with a toast, and the selected-date text stays
		// empty.
		pick(yearsAgo(20));
		assertEquals("抱歉，您孩子的年龄超过当前我们可提供内容的年龄范围", ShadowToast.getTextOfLatestToast());
		assertEquals("", text(R.id.selected_date_text));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.tenthousand_black_layer).getVisibility());

		// A date one month ahead is accepted as a due date and gets the due-date hint instead of
		// an age.
		Calendar due = Calendar.getInstance();
		due.add(Calendar.MONTH, 1);
		pick(due);
		assertEquals(shown(due), text(R.id.selected_date_text));
		assertEquals("预产期", text(R.id.age_hint_text));
	}

	@Test
	public void loggedInUserWithAKidUploadsTheBirthday() {
		Map<String, String> login = new HashMap<String, String>();
		login.put("username", "test");
		login.put("password", "123456");
		// Logs in against the seed account as PocketTest.logIn does: user_id becomes the token and
		// the reply's token the user name.
		BaseBean session = app.getHttpTools().requestToParse("user.login", login).getMap();
		app.setToken(session.getStr("user_id"));
		app.setUserName(session.getStr("token"));
		// Stores a kid id in the user file, so the screen has a kid to send in user.updateKid.
		app.getSharedPreferences(app.getString(R.string.pref_user_file), 0).edit().putString(app.getString(R.string.kid_id), "20001").commit();
		open();
		Calendar birthday = yearsAgo(5);
		// Month index 2 and day 5 give a fixed kid_birthday of year-03-05: the month is sent
		// 1-based, and month and day are zero-padded to two digits.
		birthday.set(Calendar.MONTH, 2);
		birthday.set(Calendar.DATE, 5);
		pick(birthday);
		screen.findViewById(R.id.mark_age_complete_button).performClick();
		// Polls until the screen is finishing, so the upload and the start of MainActivity have
		// happened before the checks below.
		TestApp.waitFor(() -> screen.isFinishing());

		Map<String, String> sent = TestApp.backend.lastParams("user.updateKid");
		// 10001 is the user id returned by the seed login and stored as the token above.
		assertEquals("10001", sent.get("user_id"));
		assertEquals("20001", sent.get("kid_id"));
		assertEquals(birthday.get(Calendar.YEAR) + "-03-05", sent.get("kid_birthday"));
		assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		SharedPreferences kid = app.getSharedPreferences(app.getString(R.string.pref_user_file), 0);
		// Compares with BabyAgeCalculator's own result for this birthday, so the age text isn't
		// hard-coded and doesn't shift with the day the test runs.
		assertEquals(BabyAgeCalculator.formatAge(BabyAgeCalculator.getAgeInMonths(birthday)), kid.getString(app.getString(R.string.month_baby_age), ""));
		// Lets any further delayed start fire before checking that the start queue is empty.
		idle(4000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()); // opened once
	}
}
