/*
 * Eases animation progress with half-sine curves: it starts fast, slows to a stop at 0.5 when
 * input is 0.5, then speeds up to reach 1 at input 1.
 */
package com.example.module_home.adapter;

import android.os.Build;
import android.view.animation.BaseInterpolator;

import androidx.annotation.RequiresApi;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP_MR1)
public class DecelerateAccelerateDecelerateInterpolator extends BaseInterpolator {
    @Override
    public float getInterpolation(float input) {
        // 正弦曲线
        double xAxis = input;
        if (xAxis <= 0.5) {
            xAxis = Math.sin(xAxis * Math.PI);
        } else {
            xAxis = 2 - Math.sin(xAxis * Math.PI);
        }
        return (float) (xAxis / 2);
    }
}
