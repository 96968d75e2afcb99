/*
 * Rewinds the MediaPlayer to the start each time playback completes, so the same sound can be
 * played again from the beginning.
 */
package com.evmeria.android.ilisten;

import android.media.MediaPlayer;

import com.evmeria.android.ibook.CaptureActivity;

public final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

	final CaptureActivity activity;

	public BeepCompletionListener(final CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCompletion(final MediaPlayer mediaPlayer) {
		System.out.println("onCompletion");
		mediaPlayer.seekTo(0);
	}
}
