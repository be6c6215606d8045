package com.example.provider.bean;

/**
 * v2/learningPay: data is the Alipay orderInfo.
 */
public class PayBean {

    private String data;

    public String getData() {
        return data;
    }
}
