/*
 * Adds pinch zoom to the gallery's selected MyImageView. A touch-down records the image's scale,
 * the first two-finger move records the finger distance, and later moves zoom to the start scale
 * times the ratio of the current distance to that first one.
 */
package com.evmeria.android.ilisten;

import android.view.MotionEvent;
import android.view.View;

import com.evmeria.android.common.controls.CustomGallery;
import com.evmeria.android.common.controls.MyImageView;

public final class GalleryZoomListener implements View.OnTouchListener {
    final CustomGallery gallery;

    public GalleryZoomListener(CustomGallery g) {
        this.gallery = g;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        View imageView = gallery.getSelectedView();
        if (imageView instanceof MyImageView) {
            // The selected image is stored on the gallery's imageView field on every touch.
            gallery.imageView = ((MyImageView) imageView);

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                startDistance = 0;
                startScale = gallery.imageView.getScale();
            }

            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (event.getPointerCount() == 2) {
                    float x = event.getX(0) - event.getX(1);
                    float y = event.getY(0) - event.getY(1);
                    float distance = (float) Math.sqrt(x * x + y * y);
                    if (startDistance == 0) {
                        startDistance = distance;
                    } else {
                        // For example, fingers 100 px apart at first and 150 px now, with start
                        // scale 1.2, give ratio 1.5 and a zoom to 1.8.
                        float scale = distance / startDistance;
                        gallery.imageView.zoomTo(scale * startScale, x + event.getX(1), y + event.getY(1));
                    }
                }
            }
        }
        // Returning false leaves the event unconsumed, so the gallery still handles it.
        return false;
    }

    /**
     * Zero means no two-finger distance has been recorded since the last touch-down.
     */
    float startDistance;
    float startScale;
}
