package com.example.module_user.bean;

import java.util.List;

/**
 * messageList: one page of notices. type 0 系统通知, 1 学员咨询 (the phone number inside {{…}}),
 * 2 报名信息.
 */
public class NoticeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String message;
        private int type;
        private String dates;

        public String getMessage() {
            return message;
        }

        public int getType() {
            return type;
        }

        public String getDates() {
            return dates;
        }
    }
}
