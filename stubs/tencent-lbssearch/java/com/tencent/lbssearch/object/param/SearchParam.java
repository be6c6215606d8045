// Stand-in for the Tencent LBS search SDK (not served here): it ships only inside the map SDK 4.3.9.9, which can't load here; a place search.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * A keyword and where to look for it: in a region (a city's name), or near a point.
 */
public class SearchParam {

    private final String keyword;
    private final Boundary boundary;

    public SearchParam(String keyword, Boundary boundary) {
        this.keyword = keyword;
        this.boundary = boundary;
    }

    /** The text that TencentSearch gives the Geocoder: the region's name and the keyword. */
    public String query() {
        if (boundary instanceof Region && ((Region) boundary).name != null && !((Region) boundary).name.isEmpty()) {
            return ((Region) boundary).name + " " + keyword;
        }
        return keyword;
    }

    @Override
    public String toString() {
        return "SearchParam{keyword=" + keyword + ", " + boundary + "}";
    }

    public interface Boundary {
    }

    /** A city or district by name; the centre and autoExtend are kept for the log. */
    public static class Region implements Boundary {

        private final String name;
        private LatLng center;
        private boolean autoExtend;

        public Region(String name) {
            this.name = name;
        }

        public Region center(LatLng center) {
            this.center = center;
            return this;
        }

        public Region autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }

        @Override
        public String toString() {
            return "region=" + name + ", center=" + center + ", autoExtend=" + autoExtend;
        }
    }

    /** Around a point. */
    public static class Nearby implements Boundary {

        private LatLng point;

        public Nearby point(LatLng point) {
            this.point = point;
            return this;
        }

        @Override
        public String toString() {
            return "nearby=" + point;
        }
    }
}
