package com.example.module_user.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed app's version code, compared with the server's versionsMark.
 */
public class APKVersionCodeUtils {

    /** The manifest's versionCode; 0 when the package is not found. */
    public static int getVersionCode(Context mContext) {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
