package com.evmeria.android.ilisten;

import com.evmeria.android.ibook.PocketActivity;

/**
 * Alternates between two hints on each run, then schedules itself again after 5000 ms.
 */
public final class PocketHintRunnable implements Runnable {
	final PocketActivity activity;

	public PocketHintRunnable(PocketActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The tag marks which of the two hints is currently shown
		if (PocketActivity.getTipSwitcher(activity).getTag() == null) {
			PocketActivity.getTipSwitcher(activity).setText("喜欢小书虫，打分鼓励下吧");
			PocketActivity.getTipSwitcher(activity).setTag(1);
		} else {
			PocketActivity.getTipSwitcher(activity).setText("还想要什么功能？马上告诉我们");
			PocketActivity.getTipSwitcher(activity).setTag(null);
		}
		// Posted on every run, so each shown hint gives way to the other five seconds later.
		PocketActivity.getHandler(activity).postDelayed(PocketActivity.getTipSwitchTask(activity), 5000);
	}
}
