/*
 * Keeps a list of live activities so that all of them can be finished together. Static helpers
 * simulate the back key, show short toasts, open the app's market page with a web fallback, and
 * show a login prompt dialog.
 */
package com.evmeria.android.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.Toast;

import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ilisten.BackKeyTask;
import com.evmeria.android.ilisten.DismissListener;
import com.evmeria.android.ilisten.LoginDialogListener;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ActivityManager {
    /**
     * Insertion order is kept, and the same activity can appear more than once.
     */
    private LinkedList<Activity> activities = new LinkedList<>();

    public final void finishAll() {
        // Null entries are skipped, and the list is cleared afterwards, so it is empty after the
        // call.
        Iterator it = this.activities.iterator();
        while (it.hasNext()) {
            Activity activity = (Activity) it.next();
            if (activity != null)
                activity.finish();
        }

        this.activities.clear();
    }

    public final void add(Activity activity) {
        this.activities.add(activity);
    }

    public final void remove(Activity activity) {
        // Removes only the first matching entry.
        this.activities.remove(activity);
    }

    public static void sendBackKey() {
        // BackKeyTask runs on a newly created thread, not on the caller's.
        new Thread(new BackKeyTask()).start();
    }

    /**
     * 对activity按一次返回键
     */
    public static void goBack(Activity activity) {
        // A down event followed by an up event makes one complete press, the same pair a real key
        // produces.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void openAppMarket(Context context) {
        Uri mUri = Uri.parse("market://details?id=com.evmeria.android.ibook");
        Intent mIntent = new Intent("android.intent.action.VIEW", mUri);
        // Asks the package manager whether any activity handles market links; the answer chooses
        // between the store app and the browser URL.
        List apps = context.getPackageManager().queryIntentActivities(mIntent, 0);

        if ((apps != null) && (apps.size() > 0)) {
            mUri = Uri.parse("market://details?id=com.evmeria.android.ibook");
            mIntent = new Intent("android.intent.action.VIEW", mUri);
            context.startActivity(mIntent);
        } else {
            // With no handler for market links, the page is opened as a web URL instead.
            mUri = Uri.parse("http://soft.3g.cn/CommentList.php?waped=9&cooid=512&isbibei=&sysid=&Typelist=9&ftype=&tid=21394297263097088&title=%E6%95%85%E4%BA%8B%E5%8F%A3%E8%A2%8B-%E8%AF%BB%E8%AF%BB&bk=http%3a%2f%2fsoft.3g.cn%2fxuan%2fxuanInfo.php%3fwaped%3d9%26cooid%3d512%26Typelist%3d9%26id%3d38405");
            mIntent = new Intent("android.intent.action.VIEW", mUri);
            context.startActivity(mIntent);
        }
    }

    public static void showLoginDialog(Context context, String msg) {
        // An empty msg falls back to a built-in prompt; the positive button goes to
        // LoginDialogListener and the negative one to DismissListener.
        new AlertDialog.Builder(context).setMessage(StringUtils.isEmpty(msg) ? "登录继续此操作？" : msg).setPositiveButton("登录", new LoginDialogListener(context)).setNegativeButton("取消", new DismissListener()).show();
    }
}
