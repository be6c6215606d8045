// Stand-in for the ByteDance AppLog game events (not served here): the purchase event this app reports; nothing leaves the device.
package com.bytedance.applog.game;

import android.util.Log;

/**
 * The purchase event of the AppLog attribution SDK. It is only logged.
 */
public class GameReportHelper {

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        Log.i("AppLog", "purchase " + contentType + " " + contentName + " x" + contentNumber + " by " + paymentChannel
                + " " + currencyAmount + currency + (isSuccess ? " paid" : " unpaid"));
    }
}
