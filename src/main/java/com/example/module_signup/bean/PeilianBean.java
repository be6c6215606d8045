package com.example.module_signup.bean;

/**
 * peilianList: a sparring partner of the sign-up list. userToken and id open the sparring details
 * (extras token and relevance).
 */
public class PeilianBean {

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
