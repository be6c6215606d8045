/*
 * Builds a Tencent location-search parameter for the keyword 驾校 inside the given region id,
 * centred on the given point, with automatic region extension turned on.
 */
package com.example.module_signup.fragment;

import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class Search {
    /**
     * 在指定区域内以 center 为中心搜索驾校
     * @return SearchParam
     */
    public static SearchParam getSearchParam(String regionId, LatLng center){
        SearchParam.Region region=new SearchParam.Region(regionId).center(center).autoExtend(true);
        return new SearchParam("驾校", region);
    }
}
