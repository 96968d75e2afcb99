/*
 * Exercises PocketActivity, the pocket tab, and the share switches of UsercenterSetting against
 * TestApp.backend and the app's shared preferences. The static helpers nextStarted, idle, logIn
 * and setParent are also used by other tests in the package. Login state is set through the
 * application's token and user name. Profile fetches, kid uploads and avatar loads finish after
 * the screen is built and are awaited with TestApp.waitFor, while the tip bar's timed switching is
 * moved on with idle. ChildManager replaces a tab group's LocalActivityManager, so opening the
 * shelf inside the tab can be observed without Robolectric launching it.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.guestfeedback.GuestFeedbackActivity;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.ilisten.EventHub;
import com.evmeria.android.ilisten.EventMessage;
import com.evmeria.android.ilisten.EventType;

/** The pocket tab (PocketActivity, opened directly: its group can't start children under Robolectric) and share settings. */
@RunWith(RobolectricTestRunner.class)
public class PocketTest {
	private MyAppliction app;

	@Before
	public void setUp() {
		// Each test starts with a reset backend, so the method lists read below hold only its
		// calls.
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
	}

	static Intent nextStarted() {
		// Takes the oldest recorded started-activity intent off Robolectric's queue, or null; each
		// call consumes one entry.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void idle(int seconds) {
		// Advances the paused main looper by whole seconds and runs delayed posts that fall due,
		// such as the tip switcher's turns.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** Logs in as the seed user test/123456 the way the login screen stores it (token = user id, user name = session). */
	static void logIn() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", "test");
		params.put("password", "123456");
		// The call returns the parsed reply directly, so the session is stored before any screen
		// is built.
		Response r = MyAppliction.getInstance().getHttpTools().requestToParseConnShort("user.login", params);
		MyAppliction.getInstance().setToken(r.getMap().getStr("user_id"));
		MyAppliction.getInstance().setUserName(r.getMap().getStr("token"));
	}

	static void setParent(Activity child, Activity parent) {
		// Sets what getParent() returns, so a child built alone can reach its tab or group parent
		// as if embedded.
		shadowOf(child).setParent(parent);
	}

	private SharedPreferences user() {
		// Preferences file where the pocket screen keeps its kid and profile values.
		return app.getSharedPreferences(app.getString(R.string.user_base), 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void loggedOutShowsLoginAndPromptAndGuideOnce() {
		// With no login, the screen shows the login text, the kid prompt and an empty book count.
		PocketActivity pocket = Robolectric.buildActivity(PocketActivity.class).setup().get();
		assertEquals(View.VISIBLE, pocket.findViewById(R.id.pocket_login_text).getVisibility());
		assertEquals(View.GONE, pocket.findViewById(R.id.pocket_login_icon).getVisibility());
		assertEquals("添加宝贝生日获得精准推荐", text(pocket, R.id.pocket_kid_info));
		assertEquals("", text(pocket, R.id.pocket_bookcount));

		pocket.findViewById(R.id.pocket_login_text).performClick();
		assertEquals(UserInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
		pocket.findViewById(R.id.pocket_kid_register).performClick();
		assertEquals(BabyRegisterActivity.class.getName(), nextStarted().getComponent().getClassName());

		BaseBean book = new BaseBean();
		book.set("book_id", "1001");
		// Adds one book to the local database, then posts UPDATE_FAVORITE, after which the count
		// shows 1本.
		new BookDbHelper(pocket).addBook(book);
		EventHub.getInstance().post(new EventMessage(EventType.UPDATE_FAVORITE));
		TestApp.waitFor(() -> "1本".equals(text(pocket, R.id.pocket_bookcount)));

		View guide = pocket.findViewById(R.id.pocket_gudie_y);
		assertEquals(View.VISIBLE, guide.getVisibility());
		guide.performClick();
		assertEquals(View.GONE, guide.getVisibility());
		// Stores kid_birthday_year and kid_age_text, which the next screen turns into the age
		// followed by a request to complete the registration.
		user().edit().putInt("kid_birthday_year", 2023).putString("kid_age_text", "3岁").commit(); // as the age marking saves it
		// A new instance reads the stored dismissal, so the guide stays hidden.
		PocketActivity again = Robolectric.buildActivity(PocketActivity.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.pocket_gudie_y).getVisibility());
		assertEquals("3岁，请完整登记", text(again, R.id.pocket_kid_info));
	}

	private static boolean tipShows(TextSwitcher switcher, String text) {
		// TextSwitcher keeps two TextViews and either may hold the current text, so both children
		// are searched.
		for (int i = 0; i < switcher.getChildCount(); i++)
			if (text.equals(((TextView) switcher.getChildAt(i)).getText().toString()))
				return true;
		return false;
	}

	@Test
	public void tipBarAlternatesOpensRatingOrFeedbackAndClosesForGood() {
		// The tip alternates between a rating prompt and a feedback prompt on a timer, and a tap
		// acts on the prompt shown; close hides it in this and later instances.
		PocketActivity pocket = Robolectric.buildActivity(PocketActivity.class).setup().get();
		View tip = pocket.findViewById(R.id.pocket_mark_tip);
		TextSwitcher switcher = (TextSwitcher) pocket.findViewById(R.id.pocket_mark_switcher);
		assertEquals(View.VISIBLE, tip.getVisibility());
		idle(1);
		assertTrue(tipShows(switcher, "喜欢小书虫，打分鼓励下吧"));
		tip.performClick(); // no market app: the comment page opens in the browser
		Intent market = nextStarted();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertTrue(market.getDataString().startsWith("http"));

		// Five seconds later the feedback prompt is showing and the switcher's tag is null.
		idle(5);
		assertEquals(null, switcher.getTag());
		assertTrue(tipShows(switcher, "还想要什么功能？马上告诉我们"));
		tip.performClick();
		assertEquals(GuestFeedbackActivity.class.getName(), nextStarted().getComponent().getClassName());

		// Registers a store activity that handles VIEW intents with the market scheme, so the
		// rating tap now finds a market app.
		ComponentName store = new ComponentName("com.example.market", "com.example.market.Details");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addDataScheme("market");
		shadowOf(pocket.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(pocket.getPackageManager()).addIntentFilterForActivity(store, filter);
		// Five more seconds bring the rating prompt back before the tap.
		idle(5);
		tip.performClick(); // with a market app: a chooser, then the app's page of this app
		assertEquals("选择打开的方式", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Picking the first entry sends a market details intent for this app's package, aimed at
		// the chosen store.
		Intent page = nextStarted();
		assertEquals("com.example.market", page.getPackage());
		assertEquals("market://details?id=com.evmeria.android.ibook", page.getDataString());

		// The close is stored, so a fresh PocketActivity also starts with the tip hidden.
		pocket.findViewById(R.id.pocket_mark_tip_close).performClick();
		assertEquals(View.GONE, tip.getVisibility());
		PocketActivity again = Robolectric.buildActivity(PocketActivity.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.pocket_mark_tip).getVisibility());
	}

	@SuppressWarnings("unchecked")
	@Test
	public void loggedInShowsAvatarAndTheServersKid() {
		// Attaches a kid to the first seed user so the profile reply carries it; the regex below
		// checks that gender 2 is shown as 女.
		Map<String, Object> kid = new HashMap<String, Object>();
		kid.put("kid_id", "30001");
		kid.put("kid_nickname", "豆豆");
		kid.put("kid_gender", "2");
		kid.put("kid_birthday_year", "2021");
		kid.put("kid_birthday_month", "3");
		kid.put("kid_birthday_day", "5");
		((List<Map<String, Object>>) TestApp.backend.data().get("users")).get(0).put("kid", kid);
		logIn();
		PocketActivity pocket = Robolectric.buildActivity(PocketActivity.class).setup().get();
		// kid_has turns true once the fetched kid is saved, which marks the profile load as done.
		TestApp.waitFor(() -> user().getBoolean("kid_has", false));
		assertEquals(View.GONE, pocket.findViewById(R.id.pocket_login_text).getVisibility());
		ImageView avatar = (ImageView) pocket.findViewById(R.id.pocket_login_icon);
		assertEquals(View.VISIBLE, avatar.getVisibility());
		// The age digit depends on the day the test runs, so only the shape is matched; the
		// message prints the actual text on failure.
		assertTrue(text(pocket, R.id.pocket_kid_info), text(pocket, R.id.pocket_kid_info).matches("豆豆，\\d岁.*，女"));
		assertEquals("30001", user().getString("kid_id", ""));
		assertEquals(2021, user().getInt("kid_birthday_year", 0));
		// The avatar loads later, so the test waits until the drawable is no longer the default
		// resource.
		TestApp.waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.ic_default_avatar);
	}

	@Test
	public void localKidIsUploadedWhenTheServerHasNone() {
		// A kid stored locally with kid_has set and no kid_id, as if registered while logged out.
		user().edit().putBoolean("kid_has", true).putInt("kid_birthday_year", 2019).putInt("kid_birthday_month", 3)
				.putInt("kid_birthday_day", 7).putInt("kid_gender", 2).putString(app.getString(R.string.kid_nickname), "乐乐").commit();
		logIn();
		Robolectric.buildActivity(PocketActivity.class).setup();
		// kid_id is filled once the upload reply has been saved.
		TestApp.waitFor(() -> !user().getString("kid_id", "").isEmpty());
		Map<String, String> sent = TestApp.backend.lastParams("user.updateKid");
		// Month and day are zero-padded when uploaded: 3 and 7 become 03 and 07.
		assertEquals("2019-03-07", sent.get("kid_birthday"));
		assertEquals("乐乐", sent.get("kid_nickname"));
		assertEquals("2", sent.get("kid_gender"));
		// The kid is uploaded exactly once and only after user.getInfo, so the upload follows the
		// profile reply.
		assertEquals(1, java.util.Collections.frequency(TestApp.backend.methods(), "user.updateKid"));
		assertTrue(TestApp.backend.methods().indexOf("user.updateKid") > TestApp.backend.methods().indexOf("user.getInfo"));
	}

	@Test
	public void failedProfileIsReportedAndLoginRefreshesIt() {
		// A valid user id paired with a stale session name makes the profile request fail, which
		// is reported by toast.
		app.setToken("10001");
		app.setUserName("stale");
		PocketActivity pocket = Robolectric.buildActivity(PocketActivity.class).setup().get();
		TestApp.waitFor(() -> "获取用户信息失败".equals(ShadowToast.getTextOfLatestToast()));

		logIn();
		// Marks where new calls begin, so the check below looks only at calls made after this
		// login.
		int calls = TestApp.backend.methods().size();
		// needRefresh is static, so it reaches the instance built next, which reloads the profile
		// when resumed.
		PocketActivity.needRefresh = true;
		Robolectric.buildActivity(PocketActivity.class).setup(); // resumes and reloads the profile
		// user_header_middle is filled only by a profile load that succeeded.
		TestApp.waitFor(() -> !user().getString(app.getString(R.string.user_header_middle), "").isEmpty());
		assertTrue(TestApp.backend.methods().subList(calls, TestApp.backend.methods().size()).contains("user.getInfo"));
	}

	/** A group whose LocalActivityManager opens the child as a plain Robolectric activity. */
	static class ChildManager extends LocalActivityManager {
		/**
		 * Last intent passed to startActivity, kept for the test to inspect.
		 */
		Intent started;

		ChildManager(Activity parent) {
			// singleMode false lets several child activities stay alive at once.
			super(parent, false);
		}

		@Override
		public Window startActivity(String id, Intent intent) {
			started = intent;
			// Builds the child only through create and returns its window, whose view becomes the
			// one child of the group's container checked in the test.
			return Robolectric.buildActivity(FavoriteActivity.class, intent).create().get().getWindow();
		}
	}

	@Test
	public void shelfOpensInsideTheTabAndBackGoesHome() {
		// Wires main, group and pocket by hand: the group gets a plain container and the
		// ChildManager, so the favorite tap runs inside the group instead of starting a top-level
		// activity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTabByTag(MainActivity.pocketTabTag);
		BaseGroupActivity group = Robolectric.buildActivity(BaseGroupActivity.class).setup().get();
		setParent(group, main);
		group.container = new LinearLayout(group);
		ChildManager manager = new ChildManager(group);
		group.activityManager = manager;
		PocketActivity pocket = Robolectric.buildActivity(PocketActivity.class).setup().get();
		setParent(pocket, group);

		pocket.findViewById(R.id.pocket_item_favorite).performClick();
		assertEquals(FavoriteActivity.class.getName(), manager.started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, manager.started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertEquals(1, group.container.getChildCount());
		// Nothing reached Robolectric's start queue, which confirms the child was opened only
		// through the manager.
		assertEquals(null, nextStarted());

		// Back key down selects tab 2 and key up selects tab 0, and the pocket screen keeps
		// running.
		pocket.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2, main.getTabHost().getCurrentTab());
		pocket.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertTrue(!pocket.isFinishing());
	}

	@Test
	public void shareTogglesNeedABoundAccount() {
		// Without a bound account the sina switch keeps tag "0" and a bind prompt appears instead.
		UsercenterSetting setting = Robolectric.buildActivity(UsercenterSetting.class).setup().get();
		ImageView sina = (ImageView) setting.findViewById(R.id.iv_sina);
		assertEquals("0", sina.getTag());
		setting.findViewById(R.id.sina_sn).performClick();
		assertEquals("0", sina.getTag());
		assertEquals("您还未绑定新浪微博账号，是否现在绑定？",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// the binding as the login keeps it (RegUserHandler, from the reply's sns_bind_info)
		app.getSharedPreferences(app.getString(R.string.user), 0).edit().putBoolean("user_tencent", true).commit();
		// A new instance reads the tencent binding stored just above, so its switch can toggle.
		setting = Robolectric.buildActivity(UsercenterSetting.class).setup().get();
		ImageView tencent = (ImageView) setting.findViewById(R.id.iv_tencent);
		SharedPreferences settings = app.getSharedPreferences(app.getString(R.string.settings), 0);
		// Each tap flips the tag between "1" and "0" and writes the matching add_tencent value to
		// the settings file.
		setting.findViewById(R.id.tencent_sn).performClick();
		assertEquals("1", tencent.getTag());
		assertTrue(settings.getBoolean(app.getString(R.string.add_tencent), false));
		setting.findViewById(R.id.tencent_sn).performClick();
		assertEquals("0", tencent.getTag());
		assertTrue(!settings.getBoolean(app.getString(R.string.add_tencent), true));
		// The back button finishes the settings screen.
		setting.findViewById(R.id.back_button).performClick();
		assertTrue(setting.isFinishing());
	}
}
