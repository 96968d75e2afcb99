/*
 * A TimerTask that calls GetMessageService.loadReplies on its host's service at each timer run.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.account.services.GetMessageService;

import java.util.TimerTask;

final class MessageTimerTask extends TimerTask {

	final MessageHost owner;

    MessageTimerTask(MessageHost host) {
    	owner = host;
    }

    public final void run() {
    	GetMessageService.loadReplies(owner.service);
    }
}
