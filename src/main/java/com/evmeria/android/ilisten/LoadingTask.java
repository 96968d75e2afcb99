/*
 * Shows a loading spinner around an AsyncTask. onPreExecute starts the endless rotation on the
 * image, doInBackground does no work, and onPostExecute posts LoadingStopRunnable one second
 * later.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.android.core.MyAppliction;

public final class LoadingTask extends AsyncTask<Object, Void, Object>
{
    /**
     * This is never set to true, so the error toast does not fire from this class.
     */
    private boolean isError;
    private Context context;
    private TextView textView;
    ImageView imageView;
    private RotateAnimation rotateAnimation;

    public LoadingTask(Context context, TextView textView, ImageView imageView)
    {
        this.isError = false;
        this.context = context;
        this.textView = textView;
        this.imageView = imageView;
        // The spinner rotates about its center and spins forever, taking 0.7 s per turn.
        this.rotateAnimation = new RotateAnimation(0.0F, 350.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        this.rotateAnimation.setInterpolator(new LinearInterpolator());
        this.rotateAnimation.setRepeatCount(Animation.INFINITE);
        this.rotateAnimation.setDuration(700L);
    }

    /**
     * Returns null at once, so the time the spinner is shown comes mostly from the one-second
     * delay in onPostExecute.
     */
    protected final Object doInBackground(Object[] params)
    {
        return null;
    }

    /**
     * Runs on the UI thread, so the new Handler posts the runnable back to that thread.
     */
    protected final void onPostExecute(Object result)
    {
        new Handler().postDelayed(new LoadingStopRunnable(this), 1000L);
        if (this.isError)
            MyAppliction.showToast("服务器异常");
    }

    /**
     * Runs on the UI thread before doInBackground, and the rotation keeps going until it is
     * stopped.
     */
    protected final void onPreExecute()
    {
        this.imageView.startAnimation(this.rotateAnimation);
    }
}
