// Stand-in for the iflytek speech SDK's com.iflytek.cloud.ui.RecognizerDialog: a plain dialog that "hears" the
// text set with setHeardText (by a test or a try) and delivers it to the listener once shown, then closes; with no text set
// it hears nothing and stays open until cancelled.
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.iflytek.cloud.speech.RecognizerResult;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecognizerDialog extends Dialog {
	private static volatile String heardText;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context) {
		super(context);
		TextView text = new TextView(context);
		text.setText("请说话...");
		setContentView(text);
	}

	/** What the microphone "hears" from now on; null hears nothing. */
	public static void setHeardText(String text) {
		heardText = text;
	}

	/**
	 * Ignored in this stub; the SDK's dialog passes the parameter to its recognizer.
	 */
	public void setParameter(String key, String value) {
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		final String text = heardText;
		final RecognizerDialogListener target = listener;
		if (text == null || target == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (isShowing()) {
					target.onResult(new RecognizerResult(toJson(text)), true);
					if (isShowing()) {
						dismiss();
					}
				}
			}
		});
	}

	private static String toJson(String text) {
		try {
			JSONObject word = new JSONObject().put("w", text);
			JSONObject ws = new JSONObject().put("cw", new JSONArray().put(word));
			return new JSONObject().put("ws", new JSONArray().put(ws)).toString();
		} catch (Exception e) {
			return "";
		}
	}
}
