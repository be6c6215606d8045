// Stand-in for the Tencent map vector SDK (can't load here): the served 4.3.9.9 has no TencentMapInitializer and draws through its native engine; map positions on the screen.
package com.tencent.tencentmap.mapsdk.maps;

import android.graphics.Point;
import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Web Mercator at zoom 16 (256-pixel tiles), with the camera's centre in the middle of the view.
 */
public class Projection {

    private static final double WORLD = 256 * Math.pow(2, 16);

    private final View view;
    private final LatLng center;

    Projection(View view, LatLng center) {
        this.view = view;
        this.center = center;
    }

    public Point toScreenLocation(LatLng latLng) {
        double x = (x(latLng) - x(center)) * WORLD + view.getWidth() / 2.0;
        double y = (y(latLng) - y(center)) * WORLD + view.getHeight() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    private static double x(LatLng latLng) {
        return (latLng.longitude + 180) / 360;
    }

    private static double y(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
