/*
 * Requests member basic info for a token and hands the reply to MemberInfoCallback. When
 * refreshAfter is set, fetchUserCenter is also called here, right after the request call, in
 * addition to the callback's own call when the response has no map.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.core.MyAppliction;

import java.util.HashMap;
import java.util.Map;

public final class MemberInfoTask implements Runnable {

    private final String token;
    private final boolean refreshAfter;
    final MyAppliction app;

    public MemberInfoTask(MyAppliction application, String token, boolean refreshAfter) {
        app = application;
        this.token = token;
        this.refreshAfter = refreshAfter;
    }

	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        MyAppliction.getInstance().getHttpTools().requestToParse("aps.getMemberBasicInfo", params, new MemberInfoCallback(this, refreshAfter, token));
        if (refreshAfter)
        	app.fetchUserCenter(token, false);
	}
}
