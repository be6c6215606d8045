package com.example.module_signup.bean;

import java.util.List;

/**
 * jiaxiaoList and jiaxiaoDistance: a driving school of the sign-up list. Its JSON also goes to the
 * school details (read there as JxDetailsBean) and to the map screen (name, site, latitude,
 * longitude), so these fields keep the names of the details. Latitude and longitude are numeric
 * text. state "1" or "3" decides how the details open.
 */
public class JiaxiaoBean {

    private int id;
    private String name;
    private String phone;//多个号码以;分隔
    private String site;
    private String district;
    private String latitude;
    private String longitude;
    private String userToken;
    private String state;
    private float distance;//公里，距离排序时算出
    private List<ListBean> list;//驾校图片

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSite() {
        return site;
    }

    public String getDistrict() {
        return district;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getState() {
        return state;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String picture;

        public String getPicture() {
            return picture;
        }
    }
}
