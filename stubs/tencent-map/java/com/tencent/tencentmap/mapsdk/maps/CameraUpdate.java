// Stand-in for the Tencent map vector SDK (can't load here): the served 4.3.9.9 has no TencentMapInitializer and draws through its native engine; a camera move.
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/** Where the camera goes: the stand-in has no zoom, only a centre. */
public class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
