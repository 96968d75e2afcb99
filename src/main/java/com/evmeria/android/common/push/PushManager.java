/*
 * Wraps the Umeng PushAgent for the app. onApplicationOnCreate should run first: it registers a
 * click handler that forwards to the caller's PushReciverInterface and, unless a stored flag turns
 * it off, starts PushAliasTask on a new thread. enable then switches on delivery with nightly
 * quiet hours. addTag starts PushTagTask on its own thread, and getParmas splits
 * key=value;key=value strings into a map.
 */
package com.evmeria.android.common.push;

import android.content.Context;

import com.evmeria.android.common.store.CommonStoreSpUtil;
import com.evmeria.android.common.util.LogUtils;
import com.evmeria.android.ilisten.PushAliasTask;
import com.evmeria.android.ilisten.PushClickHandler;
import com.evmeria.android.ilisten.PushTagTask;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.util.HashMap;

public class PushManager {

	public static final String NAME = "com.evmeria.android.common.push.PushManager";
	public static final String KEY_PRAMAS_PUSH = "pramas_push";

	// 可要可不要
	public static final String TARGET_LOCAL_DETAIL = "local_detail";
	public static final String TARGET_LOCAL_WEBVIEW = "local_webview";
	public static final String TARGET_LOCAL_LIST_CATE = "local_list_cate";
	public static final String TARGET_LOCAL_LIST_TAG = "local_list_tag";

	public static final String KEY_TARGET = "target"; // 打开页面类型
	public static final String TARGET_COMMAND = "command"; // 静默命令
	public static final String KEY_URL = "url"; // 链接URL
	public static final String KEY_TITLE = "title"; // 标题
	public static final String KEY_TAG = "tag"; // 标签
	public static final String KEY_OBJ_ID = "obj_id"; // 页面id
	public static final String TARGET_BROWSER = "browser"; // 浏览器打开链接
	public static final String TARGET_GOPAGE = "go_page";
	public static final String TARGET_DOWNLOAD = "download"; // 下载

	////////////////////////////////////////////////////////////////
	
	private static final String boolean_push_add_alias = "is_push_add_alias";

	/**
	 * 解析形如 key1=value1;key2=value2 的参数串
	 */
	public static HashMap<String, String> getParmas(String url) {
		HashMap<String, String> map = new HashMap<>();
		// Splits on semicolons, then each part on its first '=' only, so "a=1;b=x=y;c" gives {a=1,
		// b=x=y} and drops "c". An empty string yields an empty map, a repeated key keeps its last
		// value, and a null url throws NullPointerException.
		String[] mStrings = url.split(";");
		for (int i = 0; i < mStrings.length; i++) {
			String[] mString = mStrings[i].split("=", 2);
			if (mString != null && mString.length == 2)
				map.put(mString[0], mString[1]);
		}
		return map;
	}

	/**
	 * onApplicationOnCreate里面最先执行这个代码，
	 * 
	 * @param context
	 * @param pushReciverInterface
	 *            用于处理推送到本设备的消息
	 */
	public void onApplicationOnCreate(Context context,
			PushReciverInterface pushReciverInterface) {
		setOnReciver(context, pushReciverInterface);
		// 按存储的标识决定是否设置别名
		if (CommonStoreSpUtil.getValue(boolean_push_add_alias, true)) {
			new Thread(new PushAliasTask(this, context)).start();
		}
	}

	public interface PushReciverInterface {
		void onMessageReceive(Context context, String message);

		void onNotifyClickReceive(Context context, String message);
	}

	/**
	 * Registers a new PushClickHandler, holding this manager and the receiver, with the PushAgent
	 * obtained from the given context.
	 */
	private void setOnReciver(Context context,
			PushReciverInterface pushReciverInterface) {
		// 点击通知时由该处理器回调
		PushClickHandler notificationClickHandler = new PushClickHandler(this,
				pushReciverInterface);
		PushAgent
				.getInstance(context)
				.setNotificationClickHandler(notificationClickHandler);
	}

	/**
	 * 开启接收推送消息
	 * 
	 * @param context
	 */
	public void enable(Context context) {
		PushAgent mPushAgent = PushAgent.getInstance(context);
		// Quiet hours run from 23:00 to 07:00, given as start hour, start minute, end hour and end
		// minute.
		mPushAgent.setNoDisturbMode(23, 0, 7, 0);
		// Debug output follows the shared LogUtils.LOG switch.
		mPushAgent.setDebugMode(LogUtils.LOG);
		mPushAgent.enable();
	}

	public String getDeviceToken(Context context) {
		return UmengRegistrar.getRegistrationId(context);
	}

	/**
	 * 添加Tag
	 * @param context
	 * @param value
	 */
	public void addTag(Context context, String value) {
		new Thread(new PushTagTask(this, context, value)).start();
	}
}
