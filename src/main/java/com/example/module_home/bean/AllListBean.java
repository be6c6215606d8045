package com.example.module_home.bean;

import java.util.List;

/**
 * cuotiList: the user's answers kept on the server; rights is the question's state (1 right,
 * 2 wrong).
 */
public class AllListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int contentId;
        private String answer;
        private int rights;

        public int getContentId() {
            return contentId;
        }

        public String getAnswer() {
            return answer;
        }

        public int getRights() {
            return rights;
        }
    }
}
