package com.example.provider.bean;

/**
 * A VIP plan of RechargeActivity: state is the VIP type sent with the order ("vip1".."vip4").
 * The getter of checked is getChecked, so that Kotlin reads and writes it as checked.
 */
public class VipBean {

    private int id;
    private String title;
    private double this_price;
    private double old_price;
    private boolean checked;
    private String state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getThis_price() {
        return this_price;
    }

    public void setThis_price(double this_price) {
        this.this_price = this_price;
    }

    public double getOld_price() {
        return old_price;
    }

    public void setOld_price(double old_price) {
        this.old_price = old_price;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
