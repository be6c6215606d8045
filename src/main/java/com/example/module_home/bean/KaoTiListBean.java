package com.example.module_home.bean;

/**
 * kaotiList: one video or article of a course. The lists keep it as JSON in userType.video_json
 * and userType.article; detailed is the text of the 详情 tab and of ArticleTitleActivity, url the
 * video.
 */
public class KaoTiListBean {

    private int id;
    private String headline;
    private String intro;
    private String picture;
    private String url;
    private String detailed;

    public int getId() {
        return id;
    }

    public String getHeadline() {
        return headline;
    }

    public String getIntro() {
        return intro;
    }

    public String getPicture() {
        return picture;
    }

    public String getUrl() {
        return url;
    }

    public String getDetailed() {
        return detailed;
    }
}
