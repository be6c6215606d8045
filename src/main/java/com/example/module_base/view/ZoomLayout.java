/*
 * Frame container that, while scaling is on, scales itself by pinch between 1x and 4x.
 * Multi-finger touches are taken from the children and fed to a ScaleGestureDetector, and turning
 * scaling off resets the scale to 1.
 */
package com.example.module_base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * A container whose content can be pinched larger (up to 4 times) while scaling is on.
 */
public class ZoomLayout extends FrameLayout {

    private boolean isscale;
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // The scale is clamped to 1..4: scale 3 times factor 1.5 gives 4.5, stored as 4.
                scale = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setIsscale(Boolean isscale) {
        this.isscale = isscale;
        if (!isscale) {
            scale = 1f;
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only multi-touch is intercepted, so single taps still reach the children.
        return isscale && ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isscale) {
            return super.onTouchEvent(event);
        }
        detector.onTouchEvent(event);
        // Returns true to keep receiving the rest of the gesture.
        return true;
    }
}
