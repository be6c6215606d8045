package com.example.module_user.utils;

import android.content.Context;

public class SizeUtils {

    /** dp in pixels at the context's screen density, rounded. */
    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
