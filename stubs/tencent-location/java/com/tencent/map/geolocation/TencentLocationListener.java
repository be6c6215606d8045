// Stand-in for the Tencent location SDK (not served here): Maven Central has only 7.2.x, without setUserAgreePrivacy; the answer to a location request.
package com.tencent.map.geolocation;

public interface TencentLocationListener {

    /** location is never null and reason never null; error is TencentLocation.ERROR_OK for a good fix. */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
