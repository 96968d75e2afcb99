/*
 * Lets the user edit the nickname and avatar, both in the register flow and later. For the avatar,
 * the chooser dialog's listener gets this activity, and pickFromGallery or takePhoto starts
 * request 1 or 2. onActivityResult then sends that image to the crop action as request 3, writes
 * the cropped bitmap as a JPEG to headImagePath and shows it. On save, a changed avatar goes
 * through AvatarUrlThread and the screen closes. Otherwise the nickname is checked for 3 to 16
 * characters and sent by NicknameUpdateThread. Static accessors give the worker threads, the
 * handler and the callbacks access to private state, and completeSetup decides where to go after a
 * save.
 */
package com.evmeria.android.ibook;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.AvatarImageListener;
import com.evmeria.android.ilisten.AvatarSourceDialogListener;
import com.evmeria.android.ilisten.AvatarUploadTask;
import com.evmeria.android.ilisten.AvatarUrlThread;
import com.evmeria.android.ilisten.ImageLoader;
import com.evmeria.android.ilisten.NicknameUpdateThread;
import com.evmeria.android.ilisten.PreferenceUtils;
import com.evmeria.android.ilisten.UserInfoEditHandler;
import com.evmeria.android.ilisten.UserInfoSaveCallback;
import com.evmeria.android.ilisten.UserUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class UserInfoEditActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Static and shared: completeSetup sets it outside the register flow, and
	 * UserInfoActivity.onResume clears it when it redraws.
	 */
	public static boolean needsRefresh = false;
	private final int albumCode = 101;
	private final int cameraCode = 102;
	private final int cropCode = 103;
	private final int uploadCode = 104;
	/**
	 * One file serves as the camera output, is re-read for cropping and holds the saved crop, so
	 * each new pick overwrites the last.
	 */
	private final String headImagePath = Constant.CACHEDIR_IMG + "headImage.jpg";
	/**
	 * Starts empty and changes only through setAvatarUploadUrl.
	 */
	private String avatarUploadUrl = "";
	private Bitmap avatarBitmap = null;
	/**
	 * Once set through markAvatarChanged, the save button takes the avatar path and skips the
	 * nickname check.
	 */
	private boolean avatarChanged = false;
	/**
	 * Comes from the launching intent in onCreate and can be null when the extra is absent, so
	 * each check tests isEmpty before equals.
	 */
	private String sourceFlag = "";
	private ImageView clearButton = null;
	private EditText nicknameInput = null;
	private ImageView avatarView = null;
	private Button saveButton = null;
	/**
	 * Message 325 is sent here when a picked avatar cannot be read or saved.
	 */
	private Handler handler = new UserInfoEditHandler(this);

	private void showPhotoChooser() {
		new AlertDialog.Builder(this).setItems(R.array.Head_Image,
				new AvatarSourceDialogListener(this)).show();
	}

	/**
	 * Uses the platform crop action with a 1:1 aspect ratio and a 300x300 output. return-data asks
	 * for the bitmap in the "data" extra, which request 3 in onActivityResult reads.
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	public static void markAvatarChanged(UserInfoEditActivity activity) {

		activity.avatarChanged = true;
	}

	/**
	 * When offline, the network error page opens and nothing is uploaded. When online, a progress
	 * dialog shows and AvatarUploadTask runs on its own thread, off the main thread.
	 */
	public static void uploadAvatar(UserInfoEditActivity activity,String uploadUrl) {
		if (!NetworkUtils.isNetworkAvailable(activity))
			activity.openNetErrorPage();
		else {
			activity.showTitledProgressDialog(null);
			//此处需要启动一个线程来上传的头像
			new Thread(new AvatarUploadTask(activity,uploadUrl)).start();
		}
	}
	public static Bitmap getAvatarBitmap(UserInfoEditActivity activity) {
		return activity.avatarBitmap;
	}
	public static void setAvatarUploadUrl(
			UserInfoEditActivity activity, String url) {
		activity.avatarUploadUrl = url;
	}
	public static void saveProfile(UserInfoEditActivity activity) {
		activity.saveProfileAndFinish();
	}
	
	
	
	/**
	 * Runs only with a network and a non-empty user name. The TreeMap keeps the parameters sorted
	 * by key: need, token, username. username is filled from getUserPhone and token from
	 * getUserName, and the reply goes to UserInfoSaveCallback.
	 */
	public static void fetchUserInfo(UserInfoEditActivity activity) {
	   if (NetworkUtils.isNetworkAvailable(activity) && !StringUtils.isEmpty(MyAppliction.getInstance().getUserName()))
		{
			activity.getString(R.string.api_url);
			TreeMap<String, String> params = new TreeMap<String, String>();
			params.put("username", ((MyAppliction)activity.getApplication()).getUserPhone());
			params.put("need", "upload_avatar_url");
			params.put("token",((MyAppliction)activity.getApplication()).getUserName());
			MyAppliction.getInstance().getHttpTools().requestToParse(activity.getString(R.string.api_url),params, new UserInfoSaveCallback(activity));
		}
	}
	
	
	public static String getAvatarUploadUrl(
			UserInfoEditActivity activity) {
		return activity.avatarUploadUrl;
	}

	public static ImageView getAvatarView(
			UserInfoEditActivity activity) {
		return activity.avatarView;
	}

	/**
	 * The activity finishes right after the thread starts, so the thread keeps working with a
	 * finishing activity.
	 */
	private void saveProfileAndFinish() {
		if (!NetworkUtils.isNetworkAvailable(this))
			openNetErrorPage();
		else {
			this.showTitledProgressDialog(null);
			new AvatarUrlThread(this).start();
			finish();
		}
	}

	/**
	 * With sourceFlag equal to UserUtils.registerValue, the user goes on to BabyRegisterActivity.
	 * With any other value, or none, needsRefresh is set so the account screen redraws on its next
	 * resume.
	 */
	public static void completeSetup(UserInfoEditActivity activity) {
		if (!StringUtils.isEmpty(activity.sourceFlag) &&
				activity.sourceFlag.equals(UserUtils.registerValue))
			activity.startActivity(new Intent(
					activity, BabyRegisterActivity.class));
		else
			needsRefresh = true;

		// In both cases the register, login, mobile-validation and edit screens are all passed to
		// UserUtils.finishActivities.
		ArrayList<Class> screens = new ArrayList<Class>();
		screens.add(RegisterUserActivity.class);
		screens.add(LoginUserMenuActivity.class);
		screens.add(ValidateMobileActivity.class);
		screens.add(UserInfoEditActivity.class);
		UserUtils.finishActivities(screens);
	}

	/**
	 * Asks for any image from external media as request 1.
	 */
	public static void pickFromGallery(UserInfoEditActivity activity) {
		PackageManager packageManager = activity.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
				null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		Log.d("save_btn", "---------从本地获取图片8---------");
		List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(
				intent, 0);
		// The query comes first because starting an intent no app can handle would throw; here the
		// user sees an alert instead.
		if ((resolveInfos == null) || (resolveInfos.size() == 0)) {
			activity.showAlertMessage("您本地没有安装相册");
			return;
		}
		activity.startActivityForResult(intent, 1);
	}

	public static void takePhoto(UserInfoEditActivity activity) {
		Log.d("save_btn", "---------从本地获取图片9---------");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo is written to headImagePath. Request code 2 then crops that file, because with
		// EXTRA_OUTPUT set the camera may return no data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(activity.headImagePath)));
		Log.d("save_btn", "---------从本地获取图片10---------");
		List<ResolveInfo> resolveInfos = 
				activity.getPackageManager().queryIntentActivities(intent, 0);
		Log.d("save_btn", "---------从本地获取图片11---------");
		// With no camera app, an alert shows and request 2 is never started.
		if ((resolveInfos == null) || (resolveInfos.size() == 0)) {
			activity.showAlertMessage("您本地没有安装照相机");
		} else {
			Log.d("save_btn", "---------从本地获取图片12---------");
			activity.startActivityForResult(intent, 2);
		}

	}

	public static String getHeadImagePath(
			UserInfoEditActivity activity) {
		return activity.headImagePath;
	}

	public static Handler getHandler(UserInfoEditActivity activity) {
		return activity.handler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if (resultCode == RESULT_OK) {
			// Request 1 gives a content URI to crop, request 2 crops the file the camera wrote,
			// and request 3 holds the cropped bitmap.
			switch (requestCode) {
			case 1:
				if (data != null)
					startCrop(data.getData());
				break;
			case 2:
				startCrop(Uri.fromFile(new File(headImagePath)));
				break;
			case 3:
				if (data != null) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// A missing bitmap, or missing extras, is reported as message 325 and the
						// avatar view is left unchanged.
						avatarBitmap = (Bitmap) extras.getParcelable("data");
						if (avatarBitmap != null) {
							// write the cropped image to the head image file, then reload it from there
							File headImageFile = new File(headImagePath);
							try {
								FileOutputStream outputStream = new FileOutputStream(headImageFile);
								// JPEG quality 100 keeps the saved crop as close as possible to
								// the returned bitmap.
								if (avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
									outputStream.flush();
									outputStream.close();
								}
							} catch (FileNotFoundException e) {
								// If the file cannot be opened or written, the bitmap is dropped
								// and break leaves the switch before the preview changes.
								e.printStackTrace();
								avatarBitmap = null;
								handler.sendEmptyMessage(325);
								break;
							} catch (IOException e) {
								e.printStackTrace();
								avatarBitmap = null;
								handler.sendEmptyMessage(325);
								break;
							}
							// The bitmap is decoded again from the file, so the preview shows what
							// was saved. A failed write drops the picked avatar and reports 325.
							avatarBitmap = BitmapFactory.decodeFile(headImagePath);
							// postInvalidate asks for a redraw so the new bitmap appears.
							avatarView.setImageBitmap(avatarBitmap);
							avatarView.postInvalidate();
						} else {
							handler.sendEmptyMessage(325);
						}
					} else {
						handler.sendEmptyMessage(325);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.save_button:
			// A changed avatar is saved by its own path, and the nickname field is not checked.
			if (this.avatarChanged)
				saveProfileAndFinish();
			else {
				String nickname = nicknameInput.getText().toString().trim();
				if (!NetworkUtils.isNetworkAvailable(this)) {
					this.openNetErrorPage();
				} else {
					boolean valid = false;
					// The check uses the trimmed length and is inclusive: "ab" (2) fails, while
					// "abc" (3) and a 16-character name pass. The lengths are compared as doubles,
					// which gives the same result as comparing the ints.
					if ((nickname != null) && (nickname.length() >= 3.0D)
							&& (nickname.length() <= 16.0D))
						valid = true;
					if (!valid) {
						nicknameInput.setError("昵称必须在3到16字符");
					} else {
						showTitledProgressDialog(null);
						new NicknameUpdateThread(this, nickname).start();
					}
				}
			}
			break;
		case R.id.avatar_layout:
		case R.id.account_img:
			showPhotoChooser();
			break;
		case R.id.clear_nickname_edit:
			nicknameInput.getText().clear();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the layout is set, because the branch at the end of onCreate depends on it.
		sourceFlag = getIntent().getStringExtra(UserUtils.registerKey);
		setContentView(R.layout.editpersoncenter);
		clearButton = (ImageView) findViewById(R.id.clear_nickname_edit);
		avatarView = ((ImageView) findViewById(R.id.account_img));
		nicknameInput = ((EditText) findViewById(R.id.nickname_edit));// 昵称编辑框
		saveButton = ((Button) findViewById(R.id.save_button));
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.avatar_layout).setOnClickListener(this);
		avatarView.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		String avatarUrl = PreferenceUtils.getValue("user_header", "");
		if (!StringUtils.isEmpty(avatarUrl))
			ImageLoader.getInstance().loadDrawable(avatarUrl,
					new AvatarImageListener(this, avatarView));
		avatarView.setImageResource(R.drawable.user_avatar);
		// Outside the register flow, uong_macro is hidden and the field is filled with the stored
		// nickname. In the register flow, uong_macro is shown and the field stays empty.
		if ((StringUtils.isEmpty(sourceFlag))
				|| !sourceFlag.equals(UserUtils.registerValue)) {
			findViewById(R.id.uong_macro).setVisibility(View.GONE);
			nicknameInput.setText(PreferenceUtils.getValue("user_nick", ""));
			// The trimmed length never exceeds the text length, so setSelection stays in range
			// even when the stored nickname has trailing spaces.
			int length = nicknameInput.getText().toString().trim().length();
			nicknameInput.setSelection(length);
		} else {
			findViewById(R.id.uong_macro).setVisibility(View.VISIBLE);
		}
	}

}
