package com.example.module_home.utils;

import android.animation.ValueAnimator;
import android.widget.TextView;

/**
 * 动画工具
 */
public class AnimationUtils {

    /**
     * Counts the TextView up from 0 to num in 2 s, the time the score ring
     * (CircleBarView.setProgressNum) takes on the result screen.
     */
    public static void addTextViewAddAnim(final TextView textView, int num) {
        ValueAnimator animator = ValueAnimator.ofInt(0, num);
        animator.setDuration(2000);
        animator.addUpdateListener(animation -> textView.setText(String.valueOf(animation.getAnimatedValue())));
        animator.start();
    }
}
