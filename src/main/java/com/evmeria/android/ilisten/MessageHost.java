/*
 * Holds one daemon Timer for GetMessageService, so the timer thread does not keep the process
 * alive. refreshNow schedules a GetMessageTask to run at once, and startPolling repeats a
 * MessageTimerTask every period milliseconds, starting after one period.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.account.services.GetMessageService;

import java.util.Timer;

/**
 * 消息服务的定时器：启动时整体刷新一次，之后定时取反馈回复
 */
public final class MessageHost {

	final GetMessageService service;
	private final Timer timer = new Timer("GetMessageService", true);

	public MessageHost(GetMessageService service) {
		this.service = service;
	}

	public void refreshNow() {
		timer.schedule(new GetMessageTask(service, (byte) 0), 0);
	}

	public void startPolling(long period) {
		timer.schedule(new MessageTimerTask(this), period, period);
	}

	/**
	 * A cancelled Timer cannot be reused, so after stop both refreshNow and startPolling throw
	 * IllegalStateException.
	 */
	public void stop() {
		timer.cancel();
	}
}
