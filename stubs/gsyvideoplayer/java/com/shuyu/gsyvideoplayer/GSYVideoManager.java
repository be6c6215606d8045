// Stand-in for GSYVideoPlayer (not served here): the back press that leaves a player's full window.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public class GSYVideoManager {

    /** The id of the full window that a player puts over the activity; its tag leaves it (a Runnable). */
    public static final int FULLSCREEN_ID = View.generateViewId();

    /** Leaves the full window of the context's activity; true when there was one. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        View full = activity == null ? null : activity.findViewById(FULLSCREEN_ID);
        if (full == null) {
            return false;
        }
        ((Runnable) full.getTag()).run();
        return true;
    }
}
