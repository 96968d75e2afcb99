/*
 * Main-thread handler for the user info edit screen that chains its steps through message codes.
 * 214 uploads the avatar to the stored URL, 213 shows the new bitmap and fetches user info, 212
 * follows a nickname update, and 104 completes setup. 323 to 325 show an alert, 434 to 436 show a
 * network alert, and every message, known or not, ends by dismissing the progress dialog.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.ibook.UserInfoEditActivity;

public final class UserInfoEditHandler extends Handler {
	final UserInfoEditActivity activity;

	public UserInfoEditHandler(UserInfoEditActivity host) {
		activity = host;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 104:
			UserInfoEditActivity.completeSetup(activity);
			break;
		// After a nickname update, the avatar bitmap decides between saving the profile and
		// fetching the user info.
		case 212:
			UserInfoEditActivity.markAvatarChanged(activity);
			if (UserInfoEditActivity.getAvatarBitmap(activity) != null) {
				UserInfoEditActivity.saveProfile(activity);
			} else {
				UserInfoEditActivity.fetchUserInfo(activity);
			}
			break;
		case 213:
			UserInfoEditActivity.getAvatarView(activity).setImageBitmap(
					UserInfoEditActivity.getAvatarBitmap(activity));
			// After the upload, the avatar view is set before the user info fetch starts.
			UserInfoEditActivity.fetchUserInfo(activity);
			break;
		case 214:
			UserInfoEditActivity.uploadAvatar(activity,
					UserInfoEditActivity.getAvatarUploadUrl(activity));
			break;
		// The default text is replaced by msg.obj's string when a sender attaches one; the same
		// holds for 324 and 325.
		case 323:
			String msg1 = "设置昵称失败";
			if (msg.obj != null) {
				msg1 = msg.obj.toString();
			}
			activity.showAlertMessage(msg1);
			break;
		case 324:
			String msg2 = "上传图像失败";
			if (msg.obj != null) {
				msg2 = msg.obj.toString();
			}
			activity.showAlertMessage(msg2);
			break;
		case 325:
			String msg3 = "得到上传图像路径失败";
			if (msg.obj != null) {
				msg3 = msg.obj.toString();
			}
			activity.showAlertMessage(msg3);
			break;
		case 434:
			activity.showAlertMessage("网络异常");
			break;
		case 435:
			activity.showAlertMessage("网络异常");
			break;
		case 436:
			activity.showAlertMessage("网络异常");
			break;
		}
		// This runs for every code, including unknown ones and the ones that start further work,
		// such as 214.
		activity.dismissProgressDialog();
	}
}
