// Stand-in for the Tencent location SDK (not served here): Maven Central has only 7.2.x, without setUserAgreePrivacy; the location comes from the framework's LocationManager and Geocoder.
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * A single location: the newest last-known fix of the device's enabled providers, with the
 * province and city that the framework's Geocoder finds for it. The work runs on a worker thread
 * and the answer comes through the given looper: error 1 when the user has not agreed to the
 * privacy policy, the location permission is missing or the device has no fix.
 */
public class TencentLocationManager {

    private static final int ERROR_FAILED = 1;
    private static boolean userAgreePrivacy;

    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    /** A manager on the context's application; it keeps nothing between requests. */
    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    public void requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        new Thread(() -> {
            Fix fix = locate();
            handler.post(() -> listener.onLocationChanged(fix, fix.error, fix.reason));
        }).start();
    }

    private Fix locate() {
        if (!userAgreePrivacy) {
            return new Fix(ERROR_FAILED, "privacy policy not agreed", null);
        }
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return new Fix(ERROR_FAILED, "no location permission", null);
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        try {
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (newest == null || last.getTime() > newest.getTime())) {
                    newest = last;
                }
            }
        } catch (SecurityException e) {
            return new Fix(ERROR_FAILED, "no location permission", null);
        }
        if (newest == null) {
            return new Fix(ERROR_FAILED, "no location fix", null);
        }
        Fix fix = new Fix(TencentLocation.ERROR_OK, "OK", newest);
        if (Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context)
                        .getFromLocation(newest.getLatitude(), newest.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    fix.place = found.get(0);
                }
            } catch (IOException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return fix;
    }

    private static class Fix implements TencentLocation {

        final int error;
        final String reason;
        final Location location;
        Address place;

        Fix(int error, String reason, Location location) {
            this.error = error;
            this.reason = reason;
            this.location = location;
        }

        @Override
        public double getLatitude() {
            return location != null ? location.getLatitude() : 0;
        }

        @Override
        public double getLongitude() {
            return location != null ? location.getLongitude() : 0;
        }

        @Override
        public String getProvince() {
            return place != null ? place.getAdminArea() : null;
        }

        /** The locality, else the area above it. */
        @Override
        public String getCity() {
            if (place == null) {
                return null;
            }
            return place.getLocality() != null ? place.getLocality() : place.getSubAdminArea();
        }

        /** The Geocoder knows no city codes: "" for a known city, else null. */
        @Override
        public String getCityCode() {
            return getCity() != null ? "" : null;
        }
    }
}
