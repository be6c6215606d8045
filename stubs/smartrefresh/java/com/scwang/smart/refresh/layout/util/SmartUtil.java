// Stand-in for SmartRefreshLayout 2.x (can't load here): its dp-to-pixel helper.
package com.scwang.smart.refresh.layout.util;

import android.content.res.Resources;

public class SmartUtil {

    /** dp in pixels at the screen's density, rounded. */
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
