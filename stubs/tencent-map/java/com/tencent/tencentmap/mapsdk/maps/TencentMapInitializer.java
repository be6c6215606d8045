// Stand-in for the Tencent map vector SDK (can't load here): the served 4.3.9.9 has no TencentMapInitializer and draws through its native engine; the privacy consent.
package com.tencent.tencentmap.mapsdk.maps;

public class TencentMapInitializer {

    /** The stand-in map collects nothing, so it does not wait for the consent. */
    public static void setAgreePrivacy(boolean agree) {
    }
}
