// Stand-in for the QQ open SDK (not served here): sharing goes to the QQ app through the system's share intent, or reports that QQ is missing.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.share.QQShare;

/**
 * Shares a link to QQ friends or Qzone. When the QQ app is installed, the title, summary and link
 * go to it as plain text (ACTION_SEND) and the listener hears onComplete; when it is not, the
 * listener hears onError with code -1 and "没有检测到QQ".
 */
public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener);
    }

    private void share(Activity activity, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(-1, "没有检测到QQ", null));
            return;
        }
        String text = params.getString(QQShare.SHARE_TO_QQ_TITLE, "") + "\n"
                + params.getString(QQShare.SHARE_TO_QQ_SUMMARY, "") + "\n"
                + params.getString(QQShare.SHARE_TO_QQ_TARGET_URL, "");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(QQ_PACKAGE)
                .putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(send);
            listener.onComplete(null);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "没有检测到QQ", e.getMessage()));
        }
    }
}
