/*
 * Each run sends a back key down-and-up pair synchronously through Instrumentation.
 */
package com.evmeria.android.ilisten;

import android.app.Instrumentation;
import android.view.KeyEvent;

public final class BackKeyTask implements Runnable {

	private final int keyCode;
	
	public BackKeyTask() {
		this.keyCode = KeyEvent.KEYCODE_BACK;
	}

	@Override
	public final void run() {
		new Instrumentation().sendKeyDownUpSync(keyCode);
	}
}
