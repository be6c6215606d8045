// Stand-in for the Tencent LBS search SDK (not served here): it ships only inside the map SDK 4.3.9.9, which can't load here; the places found.
package com.tencent.lbssearch.object.result;

import android.location.Address;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SearchResultObject {

    /** The places found, in the Geocoder's order; those without a position are left out. */
    public final List<SearchResultData> data = new ArrayList<>();

    /** addresses may be null (nothing found). */
    public SearchResultObject(List<Address> addresses) {
        if (addresses == null) {
            return;
        }
        for (Address address : addresses) {
            if (address.hasLatitude() && address.hasLongitude()) {
                data.add(new SearchResultData(address));
            }
        }
    }

    /** One place: its name, its address line, its position and the areas it lies in. */
    public static class SearchResultData {

        public final String title;
        public final String address;
        public final LatLng latLng;
        public final AdInfo adInfo;

        SearchResultData(Address found) {
            address = found.getMaxAddressLineIndex() >= 0 ? found.getAddressLine(0) : found.getFeatureName();
            title = found.getFeatureName() != null ? found.getFeatureName() : address;
            latLng = new LatLng(found.getLatitude(), found.getLongitude());
            adInfo = new AdInfo(found.getAdminArea(),
                    found.getLocality() != null ? found.getLocality() : found.getSubAdminArea(),
                    found.getSubLocality());
        }
    }

    /** Province, city and district (each may be null). */
    public static class AdInfo {

        public final String province;
        public final String city;
        public final String district;

        AdInfo(String province, String city, String district) {
            this.province = province;
            this.city = city;
            this.district = district;
        }
    }
}
