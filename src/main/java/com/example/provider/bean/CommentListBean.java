/*
 * Holds one page of comments from the server, each with its author, text, like count and a nested
 * list of replies. The setters on the page, the comment and the reply let a caller fill in or
 * replace entries in place, such as a comment or reply written on this device. Readers of the
 * replies go through getList on each comment.
 */
package com.example.provider.bean;

import java.util.List;

/**
 * commentList: one page of comments, each with its replies in list. The lists are mutable, since
 * the adapters add new comments and replies to them.
 */
public class CommentListBean {

    /**
     * The status code of the answer, read apart from data.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Lets the caller swap in another list of comments, for instance when it merges pages.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One comment. Its praise and types together show the like count and whether this user already
     * liked it.
     */
    public static class DataBean {

        private int id;
        private String name;
        private String picture;
        private String content;
        private String token;//评论者的token
        private int praise;//点赞数
        private String types;//"1" 已点赞
        private List<ListBean> list;//回复列表

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Name, picture and content are settable so that a comment made locally can be filled in
         * before it is shown.
         */
        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getToken() {
            return token;
        }

        public int getPraise() {
            return praise;
        }

        public String getTypes() {
            return types;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * Lets a caller give a comment its reply list, for example when the server sent none.
         */
        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * A reply: name replied to userName.
         */
        public static class ListBean {

            /**
             * name is the replier, userName the person replied to. The token identifies the
             * replier, like the comment's token.
             */
            private String name;
            private String userName;
            private String content;
            private String token;
            private String picture;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getToken() {
                return token;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            /**
             * Prints only name, userName and content, leaving token and picture out of log output.
             */
            @Override
            public String toString() {
                return "ListBean{" +
                        "name='" + name + '\'' +
                        ", userName='" + userName + '\'' +
                        ", content='" + content + '\'' +
                        '}';
            }
        }
    }
}
