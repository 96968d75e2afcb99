/*
 * On each Timer run, loads replies for the service and then refreshes unread counts, both on the
 * Timer's thread.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.account.services.GetMessageService;

import java.util.TimerTask;

/**
 * 获取消息服务定时任务
 *
 */
public final class GetMessageTask extends TimerTask {

	final GetMessageService service;

	private GetMessageTask(GetMessageService service) {
		this.service = service;
	}

	/**
	 * The byte argument is discarded; this constructor only forwards to the private one.
	 */
	public GetMessageTask(GetMessageService service, byte ignored) {
		this(service);
	}

	@Override
	public final void run() {
		GetMessageService.loadReplies(service);
		GetMessageService.refreshUnreadCounts();
	}
}
