/*
 * Registers this device with the Umeng push agent under an alias equal to its device id, with
 * alias type "device_id". Only a successful add stores false under is_push_add_alias in the common
 * store.
 */
package com.evmeria.android.ilisten;

import android.content.Context;

import com.evmeria.android.common.mobile.DeviceInfoManager;
import com.evmeria.android.common.push.PushManager;
import com.evmeria.android.common.store.CommonStoreSpUtil;
import com.umeng.message.PushAgent;

/**
 * 以设备号为别名注册推送，成功后记下不再设置
 */
public final class PushAliasTask implements Runnable {

	final PushManager manager;
	private final Context context;

	public PushAliasTask(PushManager manager, Context context) {
		this.manager = manager;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			String alias = DeviceInfoManager.getDeviceId(context);
			if (PushAgent.getInstance(context).addAlias(alias, "device_id")) {
				CommonStoreSpUtil.setValue("is_push_add_alias", false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
