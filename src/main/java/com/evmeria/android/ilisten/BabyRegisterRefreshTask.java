package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.BabyRegisterActivity;

public final class BabyRegisterRefreshTask implements Runnable {
	
	final BabyRegisterActivity activity;

    public BabyRegisterRefreshTask(BabyRegisterActivity babyregisteractivity) {
    	activity = babyregisteractivity;
    }

    public final void run() {
		activity.enableClick();
	}
}
