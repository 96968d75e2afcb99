/*
 * Hosts the app's four tabs (index, dynamic, pocket and more), each backed by an Intent to a child
 * activity marked SINGLE_TOP. It opens on the pocket tab when no network is available and on the
 * index tab otherwise. It turns on Umeng push and logs the device token. Push extras from the
 * launching intent and from each later intent go through handlePushBundle to PushActionRouter.
 */
package com.evmeria.android.ibook;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.evmeria.android.common.push.PushManager;
import com.evmeria.android.common.util.LogUtils;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.ilisten.PushActionRouter;

import java.util.Map;

public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener {
    
    /**
     * Public and mutable tags passed to setCurrentTabByTag; cateTabTag is the tab that hosts
     * DynamicActivity.
     */
    public static String indexTabTag = "index_tab";
    public static String cateTabTag = "cate_tab";
    public static String pocketTabTag = "pocket_tab";
    public static String moreTabTag = "more_tab";
    
    private TabHost tabHost;
    private Intent indexIntent, dynamicIntent,  pocketIntent, moreIntent;
    
    public TabWidget tabWidget;
    
    // 提示性view
    private View tabView;
    /**
     * Overwritten on every createTabSpec call, so after onCreate it holds the spec of the last tab
     * added.
     */
    private TabHost.TabSpec tabSpec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        indexIntent = new Intent(this, IndexActivity.class);
        dynamicIntent = new Intent(this, DynamicActivity.class);
        pocketIntent = new Intent(this, PocketGroupActivity.class);
        moreIntent = new Intent(this, MoreActivity.class);

        // SINGLE_TOP keeps a repeat launch of a tab's intent from stacking a second copy on top of
        // that child activity.
        indexIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        dynamicIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        pocketIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        moreIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        tabHost = getTabHost();
        tabHost.setOnTabChangedListener(this);
        tabHost.setBackgroundResource(R.drawable.tab_bg);
        // A null divider drawable removes the separators between tab indicators.
        tabHost.getTabWidget().setDividerDrawable(null);
        
        tabWidget = getTabWidget();
        
        tabHost.addTab(createTabSpec(indexTabTag, R.drawable.ar_index, indexIntent));
        tabHost.addTab(createTabSpec(cateTabTag, R.drawable.ar_video, dynamicIntent));
        tabHost.addTab(createTabSpec(pocketTabTag, R.drawable.ar_collect, pocketIntent));
        tabHost.addTab(createTabSpec(moreTabTag, R.drawable.ar_more, moreIntent));
        
        // Offline, the first screen is the pocket tab instead of the index tab.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            tabHost.setCurrentTabByTag(pocketTabTag);
        } else {
            tabHost.setCurrentTabByTag(indexTabTag);
        }
        
        // 友盟推送
        new PushManager().enable(getApplication());
        
        // A second PushManager is created here only to read the device token for the log.
        LogUtils.i("UmengPush", new PushManager().getDeviceToken(getApplication()));
        
        // 监听用户点击“通知栏”以打开 app 进入 app 的 MainActivity ，这里对 extra 内容进行处理
        handlePushBundle(getIntent().getExtras());
    }
    
    @Override
    public void onTabChanged(String tabId) {
    }
    
    public final void selectIndexTab() {
        tabHost.setCurrentTabByTag(indexTabTag);
    }

    /**
     * Returning true for every key marks each event as consumed and skips the default handling, so
     * Back does not close this activity through the default path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }
    
    /**
     * 创建TabSpec<BR> 
     */
    private TabHost.TabSpec createTabSpec(String tag, int drawable, Intent intent) {
        // A new tab_item view is inflated for each tab because a view can be the indicator of only
        // one tab.
        tabView = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
        ImageView iconView = (ImageView) tabView.findViewById(R.id.tab_icon);
        iconView.setImageResource(drawable);
        tabSpec = tabHost.newTabSpec(tag)
                .setIndicator(tabView)
                .setContent(intent);
        return tabSpec;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the new intent's extras are handled here; getIntent still returns the intent that
        // created the activity.
        handlePushBundle(intent.getExtras());
        super.onNewIntent(intent);
    }

    /**
     * Returns after logging when the bundle is null, has no pramas_push key, or maps that key to
     * null. Otherwise it casts the value, unchecked, to a string map and routes it.
     */
    private void handlePushBundle(Bundle bundle) {
        if (bundle == null) {
            LogUtils.e(getClass().getName(), "push bundle null");
            return;
        }

        if (!bundle.containsKey("pramas_push")) {
            LogUtils.e(getClass().getName(), "push null");
            return;
        }

        Map<String, String> pushMap = (Map<String, String>) bundle.getSerializable("pramas_push");
        if (pushMap == null) {
            LogUtils.e(getClass().getName(), "push pramas null");
            return;
        }

        PushActionRouter.handleLink(this, pushMap);
    }
    
}
