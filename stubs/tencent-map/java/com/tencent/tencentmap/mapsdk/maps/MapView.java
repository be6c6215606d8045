// Stand-in for the Tencent map vector SDK (can't load here): the served 4.3.9.9 has no TencentMapInitializer and draws through its native engine; a blank view that keeps the map's state.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The map view of MapsActivity and SignUpMapsActivity. It draws no map: it holds a TencentMap that
 * keeps the markers, the camera and the listeners, so the screens run as with a map.
 */
public class MapView extends FrameLayout {

    private final TencentMap map;

    public MapView(Context context) {
        super(context);
        map = new TencentMap(this);
    }

    public TencentMap getMap() {
        return map;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
        map.clearAllOverlays();
    }
}
