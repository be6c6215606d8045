// Stand-in for the Aliyun mobile push SDK (not served here): the members this app calls, on this device only.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
