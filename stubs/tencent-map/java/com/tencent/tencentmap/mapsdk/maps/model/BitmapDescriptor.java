// Stand-in for the Tencent map vector SDK (can't load here): the served 4.3.9.9 has no TencentMapInitializer and draws through its native engine; a marker's icon.
package com.tencent.tencentmap.mapsdk.maps.model;

/** The default pin in one hue (degrees). */
public class BitmapDescriptor {

    private final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
