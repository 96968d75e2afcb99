/*
 * A Handler that takes message 55, whose obj is the filtered keyword list, and shows it in list
 * mode 4097. It ignores any other message code.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;

import com.evmeria.android.ibook.RealSearchActivity;

import java.util.ArrayList;

public final class SearchResultHandler extends Handler {
	final RealSearchActivity activity;
	
	public SearchResultHandler(RealSearchActivity activity)
	{
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 55:
			RealSearchActivity.showList(activity, (ArrayList<String>) msg.obj, 4097);
			break;
		}
	}
}
