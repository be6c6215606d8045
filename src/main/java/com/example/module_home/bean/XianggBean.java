package com.example.module_home.bean;

/**
 * tuijian: one recommended article of a video. Its JSON goes to ArticleTitleActivity through
 * userType.article, which reads it like a KaoTiListBean, so detailed travels with it.
 */
public class XianggBean {

    private String headline;
    private String intro;
    private String picture;
    private String detailed;

    public String getHeadline() {
        return headline;
    }

    public String getIntro() {
        return intro;
    }

    public String getPicture() {
        return picture;
    }

    public String getDetailed() {
        return detailed;
    }
}
