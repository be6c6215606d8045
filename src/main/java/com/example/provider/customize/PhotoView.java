// An ImageView with pinch and double-tap zoom (1x to 4x), taps still click.
package com.example.provider.customize;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that zooms once enable() is called.
 */
public class PhotoView extends AppCompatImageView {

    /**
     * Image matrix used while zoomed in; it starts as a copy of the fit-center matrix when the
     * zoom first leaves 1x.
     */
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private boolean zoomEnabled;
    /**
     * Current zoom, kept between 1 and 4 by zoomTo; exactly 1f means the view is in fit-center
     * mode.
     */
    private float scale = 1f;

    public PhotoView(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pinch factors multiply onto the current zoom: at 2x, a factor of 1.5 asks for
                // 3x.
                zoomTo(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: any zoom goes back to the whole picture, otherwise 2x around
                // the tap point.
                zoomTo(scale > 1f ? 1f : 2f, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void enable() {
        zoomEnabled = true;
    }

    private void zoomTo(float target, float x, float y) {
        target = Math.max(1f, Math.min(4f, target));
        if (target == 1f) {
            // Back to the whole picture.
            scale = 1f;
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        if (scale == 1f) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        // Scales by the ratio of the new zoom to the old one, around the focus point; going from
        // 2x to 3x posts 1.5.
        matrix.postScale(target / scale, target / scale, x, y);
        scale = target;
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until enable() is called, touches behave as on a plain ImageView.
        if (!zoomEnabled) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        // Every event is consumed once zoom is on, so a single tap reaches click listeners only
        // through performClick in the tap detector.
        return true;
    }
}
