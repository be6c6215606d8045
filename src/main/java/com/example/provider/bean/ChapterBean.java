package com.example.provider.bean;

import java.util.List;

/**
 * chapterList: the chapters of a subject; a question's sectionId is the id of its chapter.
 */
public class ChapterBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
