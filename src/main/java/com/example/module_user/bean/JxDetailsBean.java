/*
 * Holds one driving school's details as read from JSON. No field has a setter or is assigned in
 * code, so each value is whatever the deserializer wrote, or 0 and null when a key is missing. The
 * nested ListBean entries carry the pictures, with one id and one picture string each.
 */
package com.example.module_user.bean;

import java.util.List;

/**
 * jiaxiaoDetails: a driving school. The sparring JSON from the sign-up list is read into it too.
 * The details screen starts from an empty one (no-argument constructor) until the details arrive.
 */
public class JxDetailsBean {

    private int id;
    private String name;
    private String site;
    private String details;
    private String phone;//多个号码以;分隔
    private String province;
    private String city;
    private String district;
    private String siteName;
    /**
     * Coordinates stay as text, so a map consumer must parse them, and a missing key leaves null.
     */
    private String latitude;
    private String longitude;
    private String equipment;//设施，以,分隔
    private int jiaolian;//教练人数
    private int place;//1 有场地
    private int shuttle;//1 有班车
    private int vehicle;//车辆数
    /**
     * Null, not empty, when the JSON has no list key, so callers that iterate it must check first.
     */
    private List<ListBean> list;//驾校图片

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSite() {
        return site;
    }

    public String getDetails() {
        return details;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getEquipment() {
        return equipment;
    }

    public int getJiaolian() {
        return jiaolian;
    }

    public int getPlace() {
        return place;
    }

    public int getShuttle() {
        return shuttle;
    }

    public int getVehicle() {
        return vehicle;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One picture entry. It is static, so it can be built without an outer JxDetailsBean.
     */
    public static class ListBean {

        private int id;
        private String picture;

        public int getId() {
            return id;
        }

        public String getPicture() {
            return picture;
        }
    }
}
