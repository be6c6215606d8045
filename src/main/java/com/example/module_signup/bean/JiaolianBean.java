package com.example.module_signup.bean;

/**
 * jiaolianList: a coach of the sign-up list. userToken and id open the coach details.
 */
public class JiaolianBean {

    private int id;
    private String name;
    private String district;
    private String userToken;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDistrict() {
        return district;
    }

    public String getUserToken() {
        return userToken;
    }
}
