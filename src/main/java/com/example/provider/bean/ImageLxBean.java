package com.example.provider.bean;

import java.util.List;

/**
 * tupianList: the pictures of the app; type 0 are banner slides.
 */
public class ImageLxBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int type;
        private String url;

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }
    }
}
