// Stand-in for the Aliyun mobile push SDK (not served here): the members this app calls, on this device only.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device's push registration: an id made once per install, and the account bound to it. No
 * message reaches the device; the push console is not rebuilt.
 */
public class CloudPushService {

    private final SharedPreferences store;

    public CloudPushService(Context context) {
        store = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
    }

    public void register(Context context, CommonCallback callback) {
        callback.onSuccess(getDeviceId());
    }

    public String getDeviceId() {
        String id = store.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("deviceId", id).apply();
        }
        return id;
    }

    public void bindAccount(String account, CommonCallback callback) {
        if (account == null || account.isEmpty()) {
            callback.onFailed("INVALID_ACCOUNT", "account is empty");
            return;
        }
        store.edit().putString("account", account).apply();
        callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        store.edit().remove("account").apply();
        callback.onSuccess("");
    }
}
