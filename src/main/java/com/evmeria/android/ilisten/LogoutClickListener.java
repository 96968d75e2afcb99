/*
 * Shows a confirmation dialog before logout. The confirm button runs LogoutConfirmListener and the
 * cancel button runs LogoutCancelListener; both receive this listener so they can reach the
 * activity.
 */
package com.evmeria.android.ilisten;

import android.app.AlertDialog;
import android.view.View;

import com.evmeria.android.ibook.LogoutActivity;

public final class LogoutClickListener implements View.OnClickListener {
    final LogoutActivity activity;

    public LogoutClickListener(final LogoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        new AlertDialog.Builder(activity).setMessage("退出此账号不会删除数据，下次依然可用。您是否确定退出?")
                .setPositiveButton("确认", new LogoutConfirmListener(this))
                .setNegativeButton("取消", new LogoutCancelListener(this)).show();
    }
}
