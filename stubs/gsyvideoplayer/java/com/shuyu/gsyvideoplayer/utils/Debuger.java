// Stand-in for GSYVideoPlayer (not served here): its log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String LOG_TAG = "GSYVideoPlayer";

    public static void printfLog(String info) {
        Log.i(LOG_TAG, info);
    }

    public static void printfError(String info) {
        Log.e(LOG_TAG, info);
    }
}
