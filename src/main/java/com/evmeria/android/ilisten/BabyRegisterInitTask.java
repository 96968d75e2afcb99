package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.BabyRegisterActivity;

public final class BabyRegisterInitTask implements Runnable {

	final BabyRegisterActivity activity;

    public BabyRegisterInitTask(BabyRegisterActivity babyregisteractivity) {
    	activity = babyregisteractivity;
    }

    public final void run() {
    	BabyRegisterActivity.openDatePicker(activity);
    }
}
