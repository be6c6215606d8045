/*
 * Custom view that draws a grey full ring and, over it, a blue round-capped arc whose sweep is
 * progress over max. Both setters store the value and invalidate, so onDraw recomputes the arc.
 */
package com.example.module_base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top in proportion to progress / max.
 */
public class CircularProgressView extends View {

    protected final Paint back = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint front = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private int max = 100;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width in pixels, 8dp times density, shared by both paints.
        float width = 8 * getResources().getDisplayMetrics().density;
        back.setStyle(Paint.Style.STROKE);
        back.setStrokeWidth(width);
        back.setColor(Color.parseColor("#E5E5E5"));
        front.setStyle(Paint.Style.STROKE);
        front.setStrokeWidth(width);
        front.setStrokeCap(Paint.Cap.ROUND);
        front.setColor(Color.parseColor("#354FB3"));
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the ring from being clipped at the view edges.
        float inset = back.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, back);
        // A max of 0 or less draws only the grey ring and avoids dividing by zero.
        if (max > 0) {
            // The arc starts at -90, the top, and progress is clamped to max: progress 30 of max
            // 120 sweeps 90 degrees.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, max) / max, false, front);
        }
    }
}
