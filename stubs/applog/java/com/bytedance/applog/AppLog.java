// Stand-in for the ByteDance AppLog attribution SDK (not served here): the members this app calls; nothing leaves the device.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/**
 * Keeps the configuration and the user id that the app reports; events are only logged.
 */
public class AppLog {

    private static InitConfig config;
    private static String userUniqueId;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        Log.i("AppLog", "init " + initConfig.appId + " channel " + initConfig.channel);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }
}
