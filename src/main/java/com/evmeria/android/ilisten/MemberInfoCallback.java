/*
 * Handles the aps.getMemberBasicInfo response for MemberInfoTask. Errors are ignored. When the
 * response has no map and a refresh was requested, it calls fetchUserCenter. On retcode "0", it
 * stores uc.down_limit under the key "uc" in the startapp preferences.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.net.HttpTools.RequestCallback;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;

final class MemberInfoCallback extends RequestCallback {

    private final boolean refreshAfter;
    private final String token;
    final MemberInfoTask owner;

    MemberInfoCallback(MemberInfoTask task, boolean refresh, String token) {
    	owner = task;
        refreshAfter = refresh;
        this.token = token;
    }

	public final void error(ResponseState state, String message) {}

	public final void success(Response response) {
		BaseBean map = response.getMap();
		if (null == map) {
			// This refresh runs only on the no-map path; a non-"0" retcode does nothing.
			if (refreshAfter)
	        	owner.app.fetchUserCenter(token, false);
		} else if ("0".equals(map.getStr("retcode"))) {
            BaseBean uc = (BaseBean)map.get("uc");
            String downLimit = uc.getStr("down_limit");
            SharedPreferences prefs = owner.app.getSharedPreferences(owner.app.getString(R.string.spref_file_startapp_read), Context.MODE_PRIVATE);
            prefs.edit().putString("uc", downLimit).commit();
        }
	}
}
