/*
 * Invisible activity that records an auto-start analytics event and an analytics session, then
 * closes itself at its first resume.
 */
package com.evmeria.android.utils.regulard;

import android.app.Activity;
import android.os.Bundle;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

public class AppAgentTmpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme_NoDisplay shows no window; such an activity must call finish by the end of
        // onResume, which happens below.
        setTheme(android.R.style.Theme_NoDisplay);
        AppAgent.onEvent(this, "auto_start_ibook");
        LogUtils.i("AppAgentTmpActivity", "AppAgentTmpActivity onCreate()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        LogUtils.i("AppAgentTmpActivity", "AppAgentTmpActivity onPause()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("AppAgentTmpActivity", "AppAgentTmpActivity onReume()");
        MobclickAgent.onResume(this);
        // Finishing here ends the activity right after its analytics session resumes.
        finish();
    }

}
