// Stand-in for the Tencent location SDK (not served here): Maven Central has only 7.2.x, without setUserAgreePrivacy; the options of a location request (the app passes none).
package com.tencent.map.geolocation;

public class TencentLocationRequest {
}
