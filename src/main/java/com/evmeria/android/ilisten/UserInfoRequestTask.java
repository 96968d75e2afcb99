/*
 * Runs on a worker thread to fetch the logged-in user's profile and store it. It sends params to
 * url through the application's HttpTools. If the status is NORMAL, data is present and user_id is
 * non-empty, it copies username, header_middle and nickname into user_name, user_header and
 * user_nick and saves them with PreferenceUtils. Afterwards, even after an exception, a non-null
 * handler receives message 1008.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * 
 * 请求头像地址等用户信息并保存的Task
 */
final class UserInfoRequestTask implements Runnable {

    private final Handler     handler;
    private final String      url;
    private final TreeMap params;

    /**
     * 
     * @param handler
     *            请求结束后的回调
     * @param url
     *            请求地址
     * @param params
     *            请求参数
     */
    UserInfoRequestTask(Handler handler, String url, TreeMap params) {
        this.handler = handler;
        this.url = url;
        this.params = params;
    }

    @Override
    public final void run() {
        try {
            // The Response is returned straight from this call inside run(), so run() must not
            // execute on the main thread; requestUserInfo gives it a new Thread.
            Response response = MyAppliction.getInstance().getHttpTools().requestToParseConnShort(url, params);

            // Any exception in the request or parsing is swallowed, which leaves the stored
            // profile unchanged, and the caller still gets 1008.
            if ((response.status == ResponseState.NORMAL) && response.isHasData() && !StringUtils.isEmpty(response.getMap().getStr("user_id"))) {
                BaseBean recordMap = response.getMap();
                if (recordMap != null) {
                    HashMap userInfoVo = new HashMap();
                    userInfoVo.put("user_name", recordMap.getStr("username"));
                    userInfoVo.put("user_header", recordMap.getStr("header_middle"));
                    userInfoVo.put("user_nick", recordMap.getStr("nickname"));
                    PreferenceUtils.saveUserPrefs(userInfoVo);
                }
            }
        } catch (Exception e) {

        } finally {
            // 通知调用方请求已结束
            if (handler != null) {
                handler.sendEmptyMessage(1008);
            }
        }
    }

}
