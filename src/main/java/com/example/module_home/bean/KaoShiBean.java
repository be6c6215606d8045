package com.example.module_home.bean;

/**
 * selScore: one exam record of the user. timeCost is the time taken, time the date, score the
 * result and json the question list of that exam (a JSON array of DataBean).
 */
public class KaoShiBean {

    private String timeCost;
    private String time;
    private int course;
    private int score;
    private String type;
    private String json;

    public String getTimeCost() {
        return timeCost;
    }

    public String getTime() {
        return time;
    }

    public int getCourse() {
        return course;
    }

    public int getScore() {
        return score;
    }

    public String getType() {
        return type;
    }

    public String getJson() {
        return json;
    }
}
