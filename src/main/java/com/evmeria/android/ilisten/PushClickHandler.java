/*
 * Passes the custom action of a clicked notification to the receiver given at construction.
 */
package com.evmeria.android.ilisten;

import android.content.Context;

import com.evmeria.android.common.push.PushManager;
import com.evmeria.android.common.push.PushManager.PushReciverInterface;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

/**
 * 点击推送通知时的处理器：自定义动作的参数串（key1=value1;key2=value2）交给接收者处理
 */
public final class PushClickHandler extends UmengNotificationClickHandler {

	final PushManager manager;
	private final PushReciverInterface receiver;

	public PushClickHandler(PushManager manager, PushReciverInterface receiver) {
		this.manager = manager;
		this.receiver = receiver;
	}

	/**
	 * Only custom actions are overridden; other click kinds keep the behaviour of
	 * UmengNotificationClickHandler. msg.custom is passed as raw text, so parsing it is up to the
	 * receiver.
	 */
	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		receiver.onNotifyClickReceive(context, msg.custom);
	}
}
