package com.example.provider.bean;

/**
 * A recharge option of OrderAdapter: price in 元 for xxb months; box marks the selected one.
 */
public class RechargeBean {

    private double price;
    private int xxb;
    private boolean box;

    public double getPrice() {
        return price;
    }

    public int getXxb() {
        return xxb;
    }

    public boolean isBox() {
        return box;
    }

    public void setBox(boolean box) {
        this.box = box;
    }
}
