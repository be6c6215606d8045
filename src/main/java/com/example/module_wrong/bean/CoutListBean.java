package com.example.module_wrong.bean;

import java.util.List;

/**
 * cuotiList: the wrong questions the server keeps for the user, one licence type and subject.
 * contentId is the question's id, answer the user's answer, object the question itself (the
 * caller turns it into a DfDataBean).
 */
public class CoutListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int contentId;
        private String answer;
        private Object object;

        public int getContentId() {
            return contentId;
        }

        public String getAnswer() {
            return answer;
        }

        public Object getObject() {
            return object;
        }
    }
}
