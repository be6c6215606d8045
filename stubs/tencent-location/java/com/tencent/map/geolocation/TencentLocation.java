// Stand-in for the Tencent location SDK (not served here): Maven Central has only 7.2.x, without setUserAgreePrivacy; one location fix.
package com.tencent.map.geolocation;

/**
 * A location fix: the position, and the province, city and city code found for it (null when the
 * place is not known).
 */
public interface TencentLocation {

    /** The error code of a good fix; any other code is a failure. */
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getProvince();

    String getCity();

    String getCityCode();
}
