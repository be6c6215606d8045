// Stand-in for the Tencent map vector SDK (can't load here): the served 4.3.9.9 has no TencentMapInitializer and draws through its native engine; the map's state.
package com.tencent.tencentmap.mapsdk.maps;

import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers on the map, the camera's centre and the listeners that the screens set. Nothing is
 * drawn, so no marker is tapped and no info window is asked for.
 */
public class TencentMap {

    private final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private boolean multipleInfowindow;
    private LatLng cameraTarget = new LatLng(0, 0);
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerClickListener onMarkerClickListener;
    private int nextMarkerId;

    TencentMap(MapView view) {
        this.view = view;
    }

    public void enableMultipleInfowindow(boolean enabled) {
        multipleInfowindow = enabled;
    }

    /** Ids run "marker0", "marker1"... over the map's life. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("marker" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    /** No animation: the camera is moved at once. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(view, cameraTarget);
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void clearCache() {
    }

    /** Takes every marker off the map; new ones get new ids. */
    public void clearAllOverlays() {
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
        markers.clear();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }
}
