/*
 * Gson reads a list of training sites into this bean: each site's name, address text, coordinates
 * and pictures.
 */
package com.example.provider.bean;

import java.util.List;

/**
 * jiaxiaositeList: the training sites of a school, coach or sparring partner. Latitude and
 * longitude are numeric text.
 */
public class MapAddressBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;
        private String site;
        private String latitude;
        private String longitude;
        private String baidu;
        /**
         * May hold several pictures, each a URL string in picture.
         */
        private List<ListBean> list;//场地图片

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSite() {
            return site;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getBaidu() {
            return baidu;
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
}
