package com.example.provider.bean;

import java.util.List;

/**
 * userBusiness: the user's VIPs; state is the VIP type ("vip1".."vip4"), empty when not refundable.
 */
public class BusinessBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String state;

        public String getState() {
            return state;
        }
    }
}
