package com.example.module_signup.bean;

/**
 * peilianDetails: one sparring partner. data is also written as JSON to userType.address_json for
 * the map screen, which reads name, site, latitude and longitude under these names.
 */
public class PeiliansBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String school;
        private String site;
        private String introduce;
        private String phone;//多个号码以;分隔
        private String latitude;
        private String longitude;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSchool() {
            return school;
        }

        public String getSite() {
            return site;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getPhone() {
            return phone;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }
    }
}
