/*
 * Adds one tag to this device through the Umeng push agent's tag manager, as a Runnable meant for
 * a worker thread.
 */
package com.evmeria.android.ilisten;

import android.content.Context;

import com.evmeria.android.common.push.PushManager;
import com.umeng.message.PushAgent;

/**
 * 为本设备添加一个推送Tag
 */
public final class PushTagTask implements Runnable {

	final PushManager manager;
	private final Context context;
	private final String tag;

	public PushTagTask(PushManager manager, Context context, String tag) {
		this.manager = manager;
		this.context = context;
		this.tag = tag;
	}

	@Override
	public final void run() {
		try {
			PushAgent.getInstance(context).getTagManager().add(tag);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
