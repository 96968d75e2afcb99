/*
 * Covers the account hub UserInfoActivity, the logout confirmations on the hub and on
 * LogoutActivity, and the profile editor's nickname and avatar paths, all against TestApp.backend.
 * logIn signs the seed user in through the login screen and sets the init and agreed flags, so the
 * logout checks can show those flags survive while the session and nickname are cleared. The
 * avatar test registers gallery and camera activities and a media provider so the editor's intents
 * resolve, then feeds results back with receiveResult.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.core.TestApp;

/** The account hub, logging out, and the profile editor (nickname, avatar upload). */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {
	private MyAppliction app;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		TestApp.backend.reset();
		app = MyAppliction.getInstance();
	}

	private static String nextStarted() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Pops the next recorded start and gives its short class name, or null when nothing was
		// started.
		return intent == null ? null : intent.getComponent().getShortClassName();
	}

	private SharedPreferences userPrefs() {
		return app.getSharedPreferences(app.getString(R.string.spref_file_startapp_read), 0);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Logs the seed user in through the login screen. */
	private void logIn() {
		LoginUserActivity login = Robolectric.buildActivity(LoginUserActivity.class).setup().get();
		EditText name = (EditText) login.findViewById(R.id.input_username);
		shadowOf(login).setCurrentFocus(name); // Robolectric reports the focus only when told
		name.setText("test");
		((EditText) login.findViewById(R.id.input_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestApp.waitFor(() -> login.isFinishing());
		// Both flags are set so that the logout checks can show they outlive the session.
		userPrefs().edit().putBoolean(app.getString(R.string.spref_has_init), true).putBoolean(app.getString(R.string.spref_has_agreed), true).commit();
	}

	private static void confirmLogout(View button, int answer) {
		button.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出此账号不会删除数据，下次依然可用。您是否确定退出?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(answer).performClick();
		// Idles the main looper so work the button posts has run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void assertLoggedOutKeepingTheFlags() {
		assertFalse(app.isLoggedIn());
		SharedPreferences prefs = userPrefs();
		// The session value and nickname are cleared, while the phone value (here the typed user
		// name) and both flags stay.
		assertEquals("", prefs.getString(app.getString(R.string.key_user_token), ""));
		assertEquals("", prefs.getString("user_nick", ""));
		assertEquals("test", prefs.getString(app.getString(R.string.spref_user_phone), ""));
		assertTrue(prefs.getBoolean(app.getString(R.string.spref_has_init), false));
		assertTrue(prefs.getBoolean(app.getString(R.string.spref_has_agreed), false));
	}

	@Test
	public void hubFollowsTheLoginStateAndLogsOutOnConfirm() {
		UserInfoActivity hub = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		// Logged out, the hub shows its placeholder and hides the account number; its action
		// button leads to registration and the profile row to the login menu.
		assertEquals("未登录", text(hub, R.id.aps_id));
		assertEquals(View.GONE, hub.findViewById(R.id.account_number).getVisibility());
		hub.findViewById(R.id.action).performClick();
		assertEquals(".RegisterUserActivity", nextStarted());
		hub.findViewById(R.id.pwd_edit_ll).performClick();
		assertEquals(".LoginUserMenuActivity", nextStarted());

		logIn();
		// A fresh hub is built after the login to read the logged-in state.
		UserInfoActivity hub2 = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
		assertEquals("测试妈妈", text(hub2, R.id.aps_id));
		assertEquals("工爸ID：10001", text(hub2, R.id.account_number));
		assertEquals("退出登录", text(hub2, R.id.action));
		ImageView avatar = (ImageView) hub2.findViewById(R.id.account_img);
		// The avatar loads asynchronously; the wait ends once the image view no longer shows the
		// default drawable resource.
		TestApp.waitFor(() -> shadowOf(avatar.getDrawable()).getCreatedFromResId() != R.drawable.user_avatar); // the user's picture
		hub2.findViewById(R.id.pwd_edit_ll).performClick();
		assertEquals(".UserInfoEditActivity", nextStarted());

		// Declining keeps the login; confirming logs out and finishes the hub.
		confirmLogout(hub2.findViewById(R.id.action), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(app.isLoggedIn());
		confirmLogout(hub2.findViewById(R.id.action), DialogInterface.BUTTON_POSITIVE);
		assertTrue(hub2.isFinishing());
		assertLoggedOutKeepingTheFlags();
	}

	@Test
	public void logoutScreenClearsTheSessionAndKeepsTheFlags() {
		logIn();
		LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
		confirmLogout(logout.findViewById(R.id.logout_btn), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(app.isLoggedIn());
		confirmLogout(logout.findViewById(R.id.logout_btn), DialogInterface.BUTTON_POSITIVE);
		assertTrue(logout.isFinishing());
		// The logout screen also flags PocketActivity for a refresh.
		assertTrue(PocketActivity.needRefresh);
		assertLoggedOutKeepingTheFlags();
	}

	@Test
	public void nicknameIsSavedAndTheHubShowsIt() {
		logIn();
		// The hub is paused while the editor is open and resumed afterwards, to check that it
		// re-reads the nickname on resume.
		ActivityController<UserInfoActivity> hub = Robolectric.buildActivity(UserInfoActivity.class).setup().pause();
		UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class, new Intent(app, UserInfoEditActivity.class)).setup().get();
		EditText nick = (EditText) edit.findViewById(R.id.nickname_edit);
		assertEquals("测试妈妈", nick.getText().toString());
		assertEquals(View.GONE, edit.findViewById(R.id.uong_macro).getVisibility());
		edit.findViewById(R.id.clear_nickname_edit).performClick();
		// Clearing and then typing "ab" leaves two characters, below the 3 to 16 range, so the
		// save is refused on the field.
		nick.append("ab");
		edit.findViewById(R.id.save_button).performClick();
		assertEquals("昵称必须在3到16字符", nick.getError().toString());
		nick.setText("小熊妈妈");
		edit.findViewById(R.id.save_button).performClick();
		TestApp.waitFor(() -> edit.isFinishing());

		// The backend got the new nickname as new_nickname.
		assertEquals("小熊妈妈", TestApp.backend.lastParams("user.setInfo").get("new_nickname"));
		hub.resume();
		assertEquals("小熊妈妈", text(hub.get(), R.id.aps_id));
	}

	@Test
	public void avatarFromGalleryOrCameraIsUploadedAndReRead() throws Exception {
		new File(Constant.CACHEDIR_IMG).mkdirs(); // the image cache's folder, made when the app first caches a picture
		logIn();
		UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class, new Intent(app, UserInfoEditActivity.class)).setup().get();
		edit.findViewById(R.id.account_img).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// With no activity handling the gallery intent, choosing item 0 shows an alert instead of
		// starting one.
		assertEquals("您本地没有安装相册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		IntentFilter images = new IntentFilter(Intent.ACTION_GET_CONTENT);
		images.addDataType("image/*");
		install("gallery", images);
		install("camera", new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE));
		// Registers MediaScanner under MediaStore.AUTHORITY, so media store calls on the camera
		// path reach it.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		edit.findViewById(R.id.avatar_layout).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent camera = shadowOf(edit).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// A camera result with no data intent leads to a crop whose target is headImage.jpg in the
		// image cache folder.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(edit).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.fromFile(new File(Constant.CACHEDIR_IMG + "headImage.jpg")), crop.getData());

		edit.findViewById(R.id.account_img).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(edit).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// A gallery pick is cropped straight from the content URI it returned.
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop = shadowOf(edit).getNextStartedActivity();
		assertEquals(picked, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		// The crop's result carries the bitmap in the "data" extra; once it is shown, the image
		// view no longer has the default drawable.
		shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertFalse(shadowOf(((ImageView) edit.findViewById(R.id.account_img)).getDrawable()).getCreatedFromResId() == R.drawable.user_avatar);

		edit.findViewById(R.id.save_button).performClick();
		// After the upload the profile is read back, and user_header gets the uploaded file's
		// path, which names user 10001.
		TestApp.waitFor(() -> userPrefs().getString("user_header", "").contains("/file/avatar_10001_")); // re-read after the upload
		assertEquals("10001", TestApp.backend.lastParams("upload").get("uid"));
		// A nonzero size shows the cropped image's bytes were sent.
		assertFalse("0".equals(TestApp.backend.lastParams("upload").get("size")));
		assertTrue(edit.isFinishing());
	}

	private void install(String name, IntentFilter filter) {
		// A component under com.example, with the filter attached, is enough for the package
		// manager to resolve matching intents to it.
		ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	/** The media store's file scan, which the system runs when an app hands the camera a file:// output. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable("uri", Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		// @formatter:off
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		// @formatter:on
	}
}
