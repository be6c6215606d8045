package com.example.provider.bean;

import java.util.List;

/**
 * A page of comments in the older answer shape ({data: {list}}); only the details screen's unused
 * sample data is read into it.
 */
public class CommentBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<CommentDetailBean> list;

        public List<CommentDetailBean> getList() {
            return list;
        }
    }
}
