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

/**
 * Profile editor: changes the avatar through gallery or camera followed by a crop, and changes the
 * nickname. It is also used as a step of registration when sourceFlag equals
 * UserUtils.registerValue.
 */
public class UserInfoEditActivity extends BaseActivity implements
		View.OnClickListener {
	public static boolean needsRefresh = false;
	/**
	 * These four constants are not used. The request codes actually passed are 1 for gallery, 2
	 * for camera and 3 for crop, and onActivityResult matches on those numbers.
	 */
	private final int albumCode = 101;
	private final int cameraCode = 102;
	private final int cropCode = 103;
	private final int uploadCode = 104;
	/**
	 * The camera writes its photo here, and the cropped result is written back to the same file.
	 */
	private final String headImagePath = Constant.CACHEDIR_IMG + "headImage.jpg";
	private String avatarUploadUrl = "";
	private Bitmap avatarBitmap = null;
	private boolean avatarChanged = false;
	private String sourceFlag = "";
	private ImageView clearButton = null;
	private EditText nicknameInput = null;
	private ImageView avatarView = null;
	private Button saveButton = null;
	private Handler handler = new UserInfoEditHandler(this);

	private void showPhotoChooser() {
		new AlertDialog.Builder(this).setItems(R.array.Head_Image,
				new AvatarSourceDialogListener(this)).show();
	}

	/**
	 * Asks the crop activity for a square 1:1 image of 300x300, returned inline as the "data"
	 * extra in the result.
	 */
	private void startCrop(Uri paramUri) {
		Intent localIntent = new Intent("com.android.camera.action.CROP");
		localIntent.setDataAndType(paramUri, "image/*");
		localIntent.putExtra("crop", "true");
		localIntent.putExtra("aspectX", 1);
		localIntent.putExtra("aspectY", 1);
		localIntent.putExtra("outputX", 300);
		localIntent.putExtra("outputY", 300);
		localIntent.putExtra("return-data", true);
		startActivityForResult(localIntent, 3);
	}

	public static void markAvatarChanged(UserInfoEditActivity paramUserInfoEditActivity) {

		paramUserInfoEditActivity.avatarChanged = true;
	}

	public static void uploadAvatar(UserInfoEditActivity paramUserInfoEditActivity,String uploadUrl) {
		if (!NetworkUtils.isNetworkAvailable(paramUserInfoEditActivity))
			paramUserInfoEditActivity.openNetErrorPage();
		else {
			paramUserInfoEditActivity.showTitledProgressDialog(null);
			//此处需要启动一个线程来上传的头像
			new Thread(new AvatarUploadTask(paramUserInfoEditActivity,uploadUrl)).start();
		}
	}
	public static Bitmap getAvatarBitmap(UserInfoEditActivity paramUserInfoEditActivity) {
		return paramUserInfoEditActivity.avatarBitmap;
	}
	public static void setAvatarUploadUrl(
			UserInfoEditActivity paramUserInfoEditActivity, String url) {
		paramUserInfoEditActivity.avatarUploadUrl = url;
	}
	public static void saveProfile(UserInfoEditActivity paramUserInfoEditActivity) {
		paramUserInfoEditActivity.saveProfileAndFinish();
	}
	
	
	
	/**
	 * Only sends the request when online and a user name is set; otherwise it does nothing. The
	 * result goes to UserInfoSaveCallback.
	 */
	public static void fetchUserInfo(UserInfoEditActivity paramUserInfoEditActivity) {
	   if (NetworkUtils.isNetworkAvailable(paramUserInfoEditActivity) && !StringUtils.isEmpty(MyAppliction.getInstance().getUserName()))
		{
			paramUserInfoEditActivity.getString(R.string.api_url);
			TreeMap<String, String> localTreeMap = new TreeMap<String, String>();
			localTreeMap.put("username", ((MyAppliction)paramUserInfoEditActivity.getApplication()).getUserPhone());
			localTreeMap.put("need", "upload_avatar_url");
			localTreeMap.put("token",((MyAppliction)paramUserInfoEditActivity.getApplication()).getUserName());
			MyAppliction.getInstance().getHttpTools().requestToParse(paramUserInfoEditActivity.getString(R.string.api_url),localTreeMap, new UserInfoSaveCallback(paramUserInfoEditActivity));
		}
	}
	
	
	public static String getAvatarUploadUrl(
			UserInfoEditActivity paramUserInfoEditActivity) {
		return paramUserInfoEditActivity.avatarUploadUrl;
	}

	public static ImageView getAvatarView(
			UserInfoEditActivity paramUserInfoEditActivity) {
		return paramUserInfoEditActivity.avatarView;
	}

	/**
	 * The screen finishes right after starting the thread, so the thread must not rely on this
	 * activity's views staying usable.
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
	 * During registration this moves on to baby registration; otherwise it sets needsRefresh so
	 * the account screen reloads. Either way the login, register, validation and edit screens are
	 * then closed.
	 */
	public static void completeSetup(UserInfoEditActivity paramUserInfoEditActivity) {
		if (!StringUtils.isEmpty(paramUserInfoEditActivity.sourceFlag) &&
				paramUserInfoEditActivity.sourceFlag.equals(UserUtils.registerValue))
			paramUserInfoEditActivity.startActivity(new Intent(
					paramUserInfoEditActivity, BabyRegisterActivity.class));
		else
			needsRefresh = true;

		ArrayList<Class> localArrayList = new ArrayList<Class>();
		localArrayList.add(RegisterUserActivity.class);
		localArrayList.add(LoginUserMenuActivity.class);
		localArrayList.add(ValidateMobileActivity.class);
		localArrayList.add(UserInfoEditActivity.class);
		UserUtils.finishActivities(localArrayList);
	}

	public static void pickFromGallery(UserInfoEditActivity paramUserInfoEditActivity) {
		PackageManager localPackageManager = paramUserInfoEditActivity.getPackageManager();
		Intent localIntent = new Intent(Intent.ACTION_GET_CONTENT,
				null);
		localIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		Log.d("save_btn", "---------从本地获取图片8---------");
		List<ResolveInfo> resolveInfos = localPackageManager.queryIntentActivities(
				localIntent, 0);
		// Alert the user instead of starting an intent that no installed app can handle.
		if ((resolveInfos == null) || (resolveInfos.size() == 0)) {
			paramUserInfoEditActivity.showAlertMessage("您本地没有安装相册");
			return;
		}
		paramUserInfoEditActivity.startActivityForResult(localIntent, 1);
	}

	public static void takePhoto(UserInfoEditActivity paramUserInfoEditActivity) {
		Log.d("save_btn", "---------从本地获取图片9---------");
		Intent localIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The photo is written to headImagePath. Request code 2 then crops that file, because with
		// EXTRA_OUTPUT set the camera may return no data.
		localIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(paramUserInfoEditActivity.headImagePath)));
		Log.d("save_btn", "---------从本地获取图片10---------");
		List<ResolveInfo> resolveInfos = 
				paramUserInfoEditActivity.getPackageManager().queryIntentActivities(localIntent, 0);
		Log.d("save_btn", "---------从本地获取图片11---------");
		if ((resolveInfos == null) || (resolveInfos.size() == 0)) {
			paramUserInfoEditActivity.showAlertMessage("您本地没有安装照相机");
		} else {
			Log.d("save_btn", "---------从本地获取图片12---------");
			paramUserInfoEditActivity.startActivityForResult(localIntent, 2);
		}

	}

	public static String getHeadImagePath(
			UserInfoEditActivity paramUserInfoEditActivity) {
		return paramUserInfoEditActivity.headImagePath;
	}

	public static Handler getHandler(UserInfoEditActivity paramUserInfoEditActivity) {
		return paramUserInfoEditActivity.handler;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks are ignored.
		if (resultCode == RESULT_OK) {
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
					Bundle localBundle = data.getExtras();
					if (localBundle != null) {
						// If the crop returns no bitmap, message 325 is sent to the handler.
						avatarBitmap = (Bitmap) localBundle.getParcelable("data");
						if (avatarBitmap != null) {
							// write the cropped image to the head image file, then reload it from there
							File headImageFile = new File(headImagePath);
							try {
								FileOutputStream outputStream = new FileOutputStream(headImageFile);
								if (avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
									outputStream.flush();
									outputStream.close();
								}
							} catch (FileNotFoundException e) {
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
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.save_button:
			// A changed avatar takes the full save path and skips the nickname length check.
			if (this.avatarChanged)
				saveProfileAndFinish();
			else {
				String nickname = nicknameInput.getText().toString().trim();
				if (!NetworkUtils.isNetworkAvailable(this)) {
					this.openNetErrorPage();
				} else {
					boolean valid = false;
					// The length is checked after trimming and must be 3 to 16 characters
					// inclusive; e.g. "ab" is rejected and "abc" is accepted.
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
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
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
		// Outside registration the stored nickname is filled in and the cursor placed at the end.
		// During registration the uong_macro view is shown instead.
		if ((StringUtils.isEmpty(sourceFlag))
				|| !sourceFlag.equals(UserUtils.registerValue)) {
			findViewById(R.id.uong_macro).setVisibility(View.GONE);
			nicknameInput.setText(PreferenceUtils.getValue("user_nick", ""));
			int length = nicknameInput.getText().toString().trim().length();
			nicknameInput.setSelection(length);
		} else {
			findViewById(R.id.uong_macro).setVisibility(View.VISIBLE);
		}
	}

}
