package com.example.provider.customize;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.example.module_base.view.CircularProgressView;

/**
 * 圆环进度条: a white ring on a pale track, filled clockwise from the top; 100 is the full ring.
 */
public class CircleBarView extends CircularProgressView {

    private ValueAnimator animator;

    public CircleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = 10 * getResources().getDisplayMetrics().density;
        back.setStrokeWidth(strokeWidth);
        back.setColor(Color.parseColor("#4DFFFFFF"));
        front.setStrokeWidth(strokeWidth);
        front.setColor(Color.WHITE);
    }

    /**
     * Fills the ring from 0 to progressNum (of 100) in time milliseconds.
     */
    public void setProgressNum(float progressNum, int time) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, progressNum);
        animator.setDuration(time);
        animator.addUpdateListener(animation -> setProgress((float) animation.getAnimatedValue()));
        animator.start();
    }
}
