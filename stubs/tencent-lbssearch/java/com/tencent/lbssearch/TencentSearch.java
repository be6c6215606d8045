// Stand-in for the Tencent LBS search SDK (not served here): it ships only inside the map SDK 4.3.9.9, which can't load here; places are found by the framework's Geocoder.
package com.tencent.lbssearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;

import java.io.IOException;
import java.util.List;

/**
 * Place search by name through the framework's Geocoder (up to 20 places). The answer comes on the
 * main thread: onSuccess with status 200, or onFailure with status -1 when the device has no
 * geocoder or it fails.
 */
public class TencentSearch {

    private static final int MAX_RESULTS = 20;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    public void search(SearchParam param, HttpResponseListener<SearchResultObject> listener) {
        if (!Geocoder.isPresent()) {
            main.post(() -> listener.onFailure(-1, "no geocoder on this device", null));
            return;
        }
        Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            geocoder.getFromLocationName(param.query(), MAX_RESULTS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    main.post(() -> listener.onSuccess(200, new SearchResultObject(addresses)));
                }

                @Override
                public void onError(String errorMessage) {
                    main.post(() -> listener.onFailure(-1, errorMessage, null));
                }
            });
        } else {
            new Thread(() -> {
                try {
                    List<Address> addresses = geocoder.getFromLocationName(param.query(), MAX_RESULTS);
                    main.post(() -> listener.onSuccess(200, new SearchResultObject(addresses)));
                } catch (IOException | IllegalArgumentException e) {
                    main.post(() -> listener.onFailure(-1, e.getMessage(), e));
                }
            }).start();
        }
    }
}
