// Stand-in for the Tencent LBS search SDK (not served here): it ships only inside the map SDK 4.3.9.9, which can't load here; the answer to a search.
package com.tencent.lbssearch.httpresponse;

public interface HttpResponseListener<T> {

    void onSuccess(int statusCode, T object);

    void onFailure(int statusCode, String responseString, Throwable throwable);
}
