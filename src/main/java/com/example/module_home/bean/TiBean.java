package com.example.module_home.bean;

/**
 * One option row of a question. ans_state is the option state of a mock exam (examType 7):
 * 0 none, 1 answered and graded, 2 picked but not graded yet.
 */
public class TiBean {

    private boolean isMp4;
    private String pic;
    private String option;
    private boolean isDid;
    private int ans_state;

    public TiBean(boolean isMp4, String pic, String option, boolean isDid, int ans_state) {
        this.isMp4 = isMp4;
        this.pic = pic;
        this.option = option;
        this.isDid = isDid;
        this.ans_state = ans_state;
    }

    public TiBean(boolean isMp4, String pic, String option, int ans_state) {
        this(isMp4, pic, option, false, ans_state);
    }

    public String getOption() {
        return option;
    }

    public boolean isDid() {
        return isDid;
    }

    public int getAns_state() {
        return ans_state;
    }
}
