package com.example.module_user.bean;

import java.util.List;

/**
 * curriculumList: one class (班型) of a driving school, coach or sparring partner. The class rows
 * show list[0].picture; course 2 or 4 is the subject of the class.
 */
public class BxlbBean {

    private int id;
    private String name;
    private String price;
    private String way;//训练方式
    private String number;//人数
    private String fulfilldate;//拿证时间
    private String exercisedate;//练车时间
    private int course;
    private List<ListBean> list;//班型图片

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getWay() {
        return way;
    }

    public String getNumber() {
        return number;
    }

    public String getFulfilldate() {
        return fulfilldate;
    }

    public String getExercisedate() {
        return exercisedate;
    }

    public int getCourse() {
        return course;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {

        private String picture;

        public String getPicture() {
            return picture;
        }
    }
}
