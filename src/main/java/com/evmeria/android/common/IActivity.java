/*
 * Screens implementing this are their own click listener and build their views in initpage.
 */
package com.evmeria.android.common;

import android.view.View;

/**
 * 页面约定：initpage()初始化界面，页面本身处理控件点击
 */
public interface IActivity extends View.OnClickListener {

	void initpage();
}
