/*
 * A Runnable whose only action is to call enableClick on the BabyRegisterActivity it was built
 * with.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.BabyRegisterActivity;

public final class BabyClickResetTask implements Runnable {
	
	final BabyRegisterActivity activity;

    public BabyClickResetTask(BabyRegisterActivity babyregisteractivity) {
    	activity = babyregisteractivity;
    }

    public final void run() {
		activity.enableClick();
	}
}
