package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.PocketActivity;

/**
 * Runs on the thread it was created on and applies profile and kid update results to the activity.
 */
public final class PocketHandler extends Handler {
	final PocketActivity activity;

	public PocketHandler(PocketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 113 carries the profile; a null bean is ignored.
		case 113:
			BaseBean bb = (BaseBean) msg.obj;
			if (bb != null) {
				PocketActivity.saveUserInfo(activity, bb);
				PocketActivity.refreshLoginState(activity);
				PocketActivity.refreshKidCard(activity);
				// "login" stays the stored value if "uc" or "down_limit" is missing or of the
				// wrong type.
				String down_limit = "login";
				try {
					down_limit = ((BaseBean) bb.get("uc")).getStr("down_limit");
				} catch (Exception e) {
				}
				PocketActivity.getSharedPrefs(activity).edit().putString("uc", down_limit).commit();
			}
			break;
		// 121 carries the kid update reply; unlike 113, the bean is not null-checked here.
		case 121:
			BaseBean bb2 = (BaseBean) msg.obj;
			PocketActivity.saveKidId(activity, bb2);
			break;
		case 224:
			MyAppliction.showToast("获取用户信息失败");
			break;
		}
	}
}
