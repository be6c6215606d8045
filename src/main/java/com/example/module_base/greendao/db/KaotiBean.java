package com.example.module_base.greendao.db;

import java.util.List;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Keep;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class KaotiBean {

    @Id
    private Long id;

    @Property(nameInDb = "TIME")
    private String time;// 用来区分同一次试卷
    @Property(nameInDb = "DATE")
    private String date;
    @Property(nameInDb = "FEN")
    private int fen;
    @Property(nameInDb = "COURSE")
    private int course;
    @Property(nameInDb = "TYPE")
    private String type;      // 考试类型，考试，练习，收藏
    @Property(nameInDb = "STATE")
    private int state = 0;      // 0 未交卷，1已交卷
    @Property(nameInDb = "TITLE")
    private String title;
    @Convert(converter = InfoBeanConverter.class, columnType = String.class)
    private List<DataBean> list;

    @Keep
    public KaotiBean(String time, String date, int fen, int course, String type,
                     int state, String title, List<DataBean> list) {
        this.time = time;
        this.date = date;
        this.fen = fen;
        this.course = course;
        this.type = type;
        this.state = state;
        this.title = title;
        this.list = list;
    }

    public int getCourse() {
        return this.course;
    }
    public void setCourse(int course) {
        this.course = course;
    }
    public String getTitle() {
        return this.title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getState() {
        return this.state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public int getFen() {
        return this.fen;
    }
    public void setFen(int fen) {
        this.fen = fen;
    }
    public String getDate() {
        return this.date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getTime() {
        return this.time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    public List<DataBean> getList() {
        return this.list;
    }
    public void setList(List<DataBean> list) {
        this.list = list;
    }
    public String getType() {
        return this.type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    @Generated(hash = 1724774433)
    public KaotiBean(Long id, String time, String date, int fen, int course,
            String type, int state, String title, List<DataBean> list) {
        this.id = id;
        this.time = time;
        this.date = date;
        this.fen = fen;
        this.course = course;
        this.type = type;
        this.state = state;
        this.title = title;
        this.list = list;
    }
    @Generated(hash = 478649923)
    public KaotiBean() {
    }

}
