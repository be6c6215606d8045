/*
 * Read-only holder of a prepay answer: the outer object wraps a DataBean whose fields carry the
 * order number and the values a WeChat payment request needs. No setter or constructor here fills
 * them.
 */
package com.example.provider.bean;

/**
 * v2/weixinPay: the prepaid WeChat order that PayReq is built from.
 */
public class WXBean {

    /**
     * getData hands back this reference as it is, null included.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String out_trade_no;
        private String appid;
        private String mch_id;
        private String prepay_id;
        private String nonce_str;
        private String timeStamp;
        private String sign;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getAppid() {
            return appid;
        }

        public String getMch_id() {
            return mch_id;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
