/*
 * Umeng social authorization callback for LoginUserMenuActivity. Only a completed authorization
 * has an effect; start, cancel and error do nothing.
 */
package com.evmeria.android.ilisten;

import android.os.Bundle;

import com.evmeria.android.ibook.LoginUserMenuActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

public final class ShareAuthListener implements SocializeListeners.UMAuthListener {
    final LoginUserMenuActivity activity;

    public ShareAuthListener(final LoginUserMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final SHARE_MEDIA share_media) {
    }

    @Override
    public final void onComplete(final Bundle bundle, final SHARE_MEDIA share_media) {
        // Shows a progress dialog with no title, then asks the activity to fetch the platform's
        // user info for the same media.
        activity.showTitledProgressDialog(null);
        LoginUserMenuActivity.fetchPlatformInfo(activity, share_media);
    }

    @Override
    public final void onError(final SocializeException socializeException, final SHARE_MEDIA share_media) {
    }

    @Override
    public final void onStart(final SHARE_MEDIA share_media) {
    }
}
