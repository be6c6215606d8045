package com.example.provider.bean;

/**
 * The result text of an Alipay payment: the order number and time of the paid order.
 */
public class OkPayBean {

    private AlipayTradeAppPayResponseBean alipay_trade_app_pay_response;

    public AlipayTradeAppPayResponseBean getAlipay_trade_app_pay_response() {
        return alipay_trade_app_pay_response;
    }

    public static class AlipayTradeAppPayResponseBean {

        private String out_trade_no;
        private String timestamp;

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getTimestamp() {
            return timestamp;
        }
    }
}
