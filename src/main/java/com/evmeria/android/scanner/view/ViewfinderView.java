/*
 * Draws the barcode scanner overlay around the camera framing rectangle. Outside the rectangle it
 * draws a dimmed mask. Inside, it draws either a captured result bitmap or a bordered frame with a
 * pulsing laser line and dots for candidate result points. Points arrive through
 * addPossibleResultPoint and are consumed by each draw. While no result bitmap is set, the view
 * schedules its own redraw of the frame region every 100 ms, which animates the laser and retires
 * old points.
 */
package com.evmeria.android.scanner.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.evmeria.android.ibook.R;
import com.evmeria.android.ilisten.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public final class ViewfinderView extends View {
    /**
     * Laser opacity steps through these eight values, one per frame, rising to full and falling
     * back, so the line pulses.
     */
    private static final int[] alphaTable = new int[] {0, 64, 128, 192, 255, 192, 128, 64};
    private final int laserColor;
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int possibleResultPointColor;
    private final int resultColor;
    /**
     * Points drawn in the previous frame, shown once more as smaller half-opacity dots.
     */
    private Collection<ResultPoint> lastPossibleResultPoints;
    private final Paint paint = new Paint();
    /**
     * Points gathered since the last draw; each draw that finds any swaps in a new empty set.
     */
    private Collection<ResultPoint> possibleResultPoints;
    /**
     * Index into alphaTable, not an alpha value itself.
     */
    private int scannerAlpha;
    private final int frameColor;


    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources resources = getResources();
        this.maskColor = resources.getColor(R.color.viewfinder_mask);
        this.resultColor = resources.getColor(R.color.result_view);
        this.frameColor = resources.getColor(R.color.viewfinder_frame);
        this.laserColor = resources.getColor(R.color.viewfinder_laser);
        this.possibleResultPointColor = resources.getColor(R.color.possible_result_points);
        this.scannerAlpha = 0;
        // Initial capacity 5 is only a sizing hint; the set grows as needed.
        this.possibleResultPoints = new HashSet(5);
    }

    public final void clearResultBitmap() {
        this.resultBitmap = null;

        // Redraw so the overlay returns to the live frame state.
        invalidate();
    }


    public final void addPossibleResultPoint(ResultPoint point) {
        this.possibleResultPoints.add(point);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Without a framing rect nothing is drawn and no further redraw is scheduled.
        Rect frame = CameraManager.get().getFramingRect();

        if (frame != null) {
            int width = canvas.getWidth();
            int height = canvas.getHeight();

            // The mask switches to the result color once a capture is shown.
            this.paint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
            // Four strips cover everything outside the frame: above, left, right and below. The +1
            // offsets keep the right and bottom edges unmasked; for example, with frame bottom
            // 300, row 300 stays clear and masking starts at 301.
            canvas.drawRect(0.0F, 0.0F, width, (float) frame.top, this.paint);
            canvas.drawRect(0.0F, frame.top, frame.left, frame.bottom + 1, this.paint);
            canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, this.paint);
            canvas.drawRect(0.0F, frame.bottom + 1, width, height, this.paint);

            if (this.resultBitmap != null) {
                this.paint.setAlpha(255);
                canvas.drawBitmap(this.resultBitmap, frame.left, frame.top, this.paint);
            } else {
                this.paint.setColor(this.frameColor);
                // Border is 2 px thick on each side, drawn inside the frame bounds.
                canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, this.paint);
                canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, this.paint);
                canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, this.paint);
                canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, this.paint);

                this.paint.setColor(this.laserColor);
                this.paint.setAlpha(alphaTable[this.scannerAlpha]);
                // The index wraps at the table length, so index 7 advances to (7+1)%8 = 0.
                this.scannerAlpha = ((this.scannerAlpha + 1) % alphaTable.length);

                // For example, top 100 and height 200 give middle 200, so the laser covers rows
                // 199 to 201.
                int middle = frame.height() / 2 + frame.top;
                canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, this.paint);

                Collection currentPossible = this.possibleResultPoints;
                Collection lastPossible = this.lastPossibleResultPoints;

                // With no new points the old set is dropped, so the next frame shows no faded
                // dots.
                if (currentPossible.isEmpty()) {
                    this.lastPossibleResultPoints = null;
                } else {
                    // A fresh set is installed before drawing, so points added afterwards go to
                    // the next frame, and the drawn set becomes the last set.
                    this.possibleResultPoints = new HashSet(5);
                    this.lastPossibleResultPoints = currentPossible;

                    this.paint.setAlpha(255);
                    this.paint.setColor(this.possibleResultPointColor);

                    for (Iterator it = currentPossible.iterator(); it.hasNext(); ) {
                        ResultPoint point = (ResultPoint) it.next();

                        // Point coordinates are relative to the frame, hence the frame offset.
                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0F, this.paint);
                    }
                }

                // lastPossible was read before the swap, so these are the previous draw's points,
                // drawn smaller and at about half opacity.
                if (lastPossible != null) {
                    this.paint.setAlpha(127);
                    this.paint.setColor(this.possibleResultPointColor);

                    for (Iterator it = lastPossible.iterator(); it.hasNext(); ) {
                        ResultPoint point = (ResultPoint) it.next();

                        canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0F, this.paint);
                    }
                }

                // Only the frame area is invalidated, 100 ms later, which keeps the animation
                // running without redrawing the mask.
                postInvalidateDelayed(100L, frame.left, frame.top, frame.right, frame.bottom);
            }
        }
    }
}
