/*
 * Saves login results and starts the profile refresh. saveLoginInfo writes a login marker, the
 * user id, the token and the login type into the user-info preferences. It then copies values into
 * MyAppliction, flags UserInfoEditActivity for refresh and calls fetchUserCenter. requestUserInfo
 * starts a UserInfoRequestTask on a new thread only when MyAppliction holds a non-empty token.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.UserInfoEditActivity;

import java.util.TreeMap;

/**
 * 
 * 用于登录 和保存登录后的信息、加载本机用户信息
 */
public final class UserLoginHelper {

    /**
     * 读取本地保存的用户信息
     */
    public static void loadUserPrefs() {
        MyAppliction app = MyAppliction.getInstance();
        SharedPreferences mSharedPreferences = app.getSharedPreferences(Constant.key_pre_USERINFO, Context.MODE_PRIVATE);

        // 未登录用户的下载限制
        mSharedPreferences.getInt("ucs_down_limit_nologin", 30);
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.key_pre), Context.MODE_PRIVATE);

    }

    public static void saveLoginInfo(int loginType, BaseBean recordMap, String username) {
        MyAppliction app = MyAppliction.getInstance();
        SharedPreferences mSharedPreferences = app.getSharedPreferences(Constant.key_pre_USERINFO, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putString("uc", "login");
        mEditor.putString(app.getString(R.string.key_user_id), recordMap.getStr("user_id"));
        mEditor.putString(app.getString(R.string.key_user_token), recordMap.getStr("token"));
        // Login type 4097 is web login: it stores the username the user typed and a blank
        // nickname. 4098 stores "qq" and 4099 stores "sina". Any other value stores no login type.
        if (loginType == 4097) {
            mEditor.putString(app.getString(R.string.key_user_name), username);
            mEditor.putString(app.getString(R.string.key_user_nick), "");
            mEditor.putString(app.getString(R.string.key_login_type), "web");
        } else if (loginType == 4098) {
            mEditor.putString(app.getString(R.string.key_login_type), "qq");
        } else if (loginType == 4099) {
            mEditor.putString(app.getString(R.string.key_login_type), "sina");
        }
        mEditor.commit();

        app.setToken(recordMap.getStr("user_id"));
        app.setUserName(recordMap.getStr("token"));

        // For web login the phone is the typed username; for other types it is the "username" in
        // the server's reply.
        if (loginType == 4097) {
            app.setUserPhone(username);
        } else {
            app.setUserPhone(recordMap.getStr("username"));
        }

        // Runs after the preferences are committed and the app fields are set, so both it and the
        // later fetchUserCenter see the new values.
        UserLoginHelper.loadUserPrefs();
        UserInfoEditActivity.needsRefresh = true;

        // 获取完信息，初始化用户信息
        MyAppliction.getInstance().fetchUserCenter(MyAppliction.getInstance().getUserName(), true);
    }

    /**
     * 启动请求头像信息的线程
     * 
     * @param handler
     *            请求结束后收到通知
     */
    public static void requestUserInfo(Handler handler) {

        // An empty token means no login, and no request is made.
        if (StringUtils.isEmpty(MyAppliction.getInstance().getToken())) {
            // 未登录用户，不执行任何操作
        } else {
            String url = MyAppliction.getContext().getString(R.string.url_acc);
            // TreeMap keeps the parameters sorted by key, so they come out as need, token,
            // username.
            TreeMap params = new TreeMap();
            params.put("username", MyAppliction.getInstance().getUserPhone());
            params.put("need", "upload_avatar_url");
            params.put("token", MyAppliction.getInstance().getUserName());

            // Each call starts a separate thread, so two quick calls send two requests.
            new Thread(new UserInfoRequestTask(handler, url, params)).start();
        }
    }

}
