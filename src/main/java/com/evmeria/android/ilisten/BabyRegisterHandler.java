/*
 * Handles BabyRegisterActivity's result messages and drops every message once the activity's
 * destroyed flag is set. Code 111 saves the baby info carried in msg.obj, then schedules code
 * 22221 after 100 ms. Code 22221 returns the birthday, gender and nickname to the caller with
 * result code 4567 and finishes the activity. Code 222 and any unlisted code show a failure alert.
 * The progress dialog is dismissed after each handled message.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evmeria.android.ibook.BabyRegisterActivity;

public final class BabyRegisterHandler extends Handler {
	
	final BabyRegisterActivity activity;

    public BabyRegisterHandler(BabyRegisterActivity babyregisteractivity) {
		super();
        activity = babyregisteractivity;
    }

    public final void handleMessage(Message msg) {
        if(!activity.destroyed) {
            switch(msg.what) {
            default:
                activity.getString(R.string.alert_title);
                activity.showAlertMessage(activity.getString(R.string.save_failed_network));
                break;

            case 111:
                BabyRegisterActivity.saveBabyInfo(activity, msg.obj);
                // 22221 is sent through the activity's own handler, so it arrives back in this
                // method as a separate message.
                BabyRegisterActivity.getHandler(activity).sendEmptyMessageDelayed(22221, 100L);
                break;

            case 222:
                activity.getString(R.string.alert_title);
                activity.showAlertMessage("信息保存失败！");
                break;

            case 22221:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("date", BabyRegisterActivity.getBirthdayView(activity).getText().toString());
                // A getGender value of 2 maps to 女, 1 maps to 男, and any other value maps to 未知.
                String gender = BabyRegisterActivity.getGender(activity) != 2 ? BabyRegisterActivity.getGender(activity) != 1 ? "未知" : "男" : "女";
                bundle.putString("gender", gender);
                bundle.putString("nickName", BabyRegisterActivity.getBabyNameEdit(activity).getText().toString());
                intent.putExtras(bundle);
                activity.setResult(4567, intent);
                activity.finish();
                break;
            }
            activity.dismissProgressDialog();
        }
    }
}
