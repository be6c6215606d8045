// Stand-in for the project's copy of GSYVideoPlayer (not in the tree): turns the activity between portrait and landscape.
package com.example.module_home.utils.gsyvideo.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.example.module_home.utils.gsyvideo.GSYVideoPlayer;

/**
 * Turns the activity to landscape and back on request (resolveByClick, backToProtVideo) and, while
 * enabled, follows the device when it is turned (a turn of the device, not its standing still, so
 * a turn by request stays until the device turns).
 */
public class OrientationUtils {

    private final Activity activity;
    private final OrientationEventListener listener;
    /** The device's last orientation, as an ActivityInfo orientation. */
    private int deviceOrientation = -1;

    public OrientationUtils(Activity activity, GSYVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                int orientation;
                if (degrees < 30 || degrees > 330) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                } else if (degrees > 240 && degrees < 300) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else if (degrees > 60 && degrees < 120) {
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {
                    return;
                }
                if (orientation != deviceOrientation) {
                    deviceOrientation = orientation;
                    setOrientation(orientation);
                }
            }
        };
        listener.enable();
    }

    private void setOrientation(int orientation) {
        if (activity.getRequestedOrientation() != orientation) {
            activity.setRequestedOrientation(orientation);
        }
    }

    private boolean isLandscape() {
        int requested = activity.getRequestedOrientation();
        return requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requested == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }

    /** Whether turning the device turns the activity. */
    public void setEnable(boolean enable) {
        if (enable) {
            listener.enable();
        } else {
            listener.disable();
        }
    }

    /** Landscape from portrait, portrait from landscape. */
    public void resolveByClick() {
        setOrientation(isLandscape() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /** Back to portrait. */
    public void backToProtVideo() {
        if (isLandscape()) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Stops following the device. */
    public void releaseListener() {
        listener.disable();
    }
}
