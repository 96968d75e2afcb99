/*
 * A Runnable that opens the date picker of the BabyRegisterActivity it holds, through the
 * activity's static openDatePicker.
 */
package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.BabyRegisterActivity;

public final class BabyDatePickerTask implements Runnable {

	final BabyRegisterActivity activity;

    public BabyDatePickerTask(BabyRegisterActivity babyregisteractivity) {
    	activity = babyregisteractivity;
    }

    public final void run() {
    	BabyRegisterActivity.openDatePicker(activity);
    }
}
