/*
 * Turns the platform user info into a login request. It reads screen_name, uid and access_token
 * from the result and saves the nickname for the media. It then sets snstype and the pending login
 * type, and starts the request to login_address_regedit with openid, access_token and nickname.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.LoginUserMenuActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;
import java.util.TreeMap;

public final class ShareDataListener implements SocializeListeners.UMDataListener {
    final LoginUserMenuActivity activity;
    private final SHARE_MEDIA media;

    public ShareDataListener(final LoginUserMenuActivity activity, final SHARE_MEDIA media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public final void onComplete(final int arg0, final Map<String, Object> result) {
        final TreeMap<String, String> parmsData = new TreeMap<String, String>();
        // Each toString throws NullPointerException if its key is absent from result.
        final String name = result.get("screen_name").toString();
        final String openid= result.get("uid").toString();
        final String accessToken = result.get("access_token").toString();
        LoginUserMenuActivity.saveNickname(name, media);
        // SINA gives snstype "sina" and pending type 4099, and QQ gives "qq" and 4098. Any other
        // media sets neither, leaving the previous pending type in place.
        if (media == SHARE_MEDIA.SINA) {
            parmsData.put("snstype", "sina");
            LoginUserMenuActivity.setPendingType(activity, 4099);
        }
        else if (media == SHARE_MEDIA.QQ) {
            parmsData.put("snstype", "qq");
            LoginUserMenuActivity.setPendingType(activity, 4098);
        }
        parmsData.put("openid", openid);
        parmsData.put("access_token", accessToken);
        parmsData.put("nickname", name);
        LoginUserMenuActivity.startLoginRequest(activity, activity.getString(R.string.login_address_regedit), parmsData);
    }

    @Override
    public final void onStart() {
    }
}
