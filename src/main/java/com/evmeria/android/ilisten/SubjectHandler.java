/*
 * Runs on the Looper of the thread that created it and applies the answers from SubjectCallback to
 * the SubjectView. It stores and shows the subject list, or shows a toast for empty data or a
 * network error.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.controls.SubjectView;

import java.util.ArrayList;

/**
 * Fills the subject list: 1 carries the subjects, -1 means none, -2 a network error.
 */
public final class SubjectHandler extends Handler {
    final SubjectView view;

    public SubjectHandler(SubjectView view) {
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // The list itself is checked by the cast, so a non-ArrayList throws ClassCastException
            // here; the elements are checked only when the adapter reads them.
            view.data = (ArrayList<BaseBean>) msg.obj;
            // Each answer sets a new adapter, which replaces the shown list rather than appending
            // to it.
            view.listview.setAdapter(new SubjectAdapter(LayoutInflater.from(view.context), view.data, view.listview));
            break;
        case -1:
            view.context.showToast("暂无数据");
            break;
        case -2:
            view.context.showToast("网络异常");
            break;
        // Unknown codes change nothing but still reach the isloading reset below.
        default:
            break;
        }
        // Cleared on every answer so tryReloadData can fetch again.
        view.isloading = false;
    }
}
