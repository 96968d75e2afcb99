/*
 * Progress dialog created with a theme chosen by the caller; it adds nothing beyond the
 * ProgressDialog constructor.
 */
package com.evmeria.android.common.controls;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框：转圈和一行提示文字
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}
}
