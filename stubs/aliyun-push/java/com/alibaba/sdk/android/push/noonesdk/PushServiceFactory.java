// Stand-in for the Aliyun mobile push SDK (not served here): the members this app calls, on this device only.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static CloudPushService service;

    public static void init(Context context) {
        service = new CloudPushService(context.getApplicationContext());
    }

    /** The service of the last init; init runs in the Application. */
    public static CloudPushService getCloudPushService() {
        return service;
    }
}
