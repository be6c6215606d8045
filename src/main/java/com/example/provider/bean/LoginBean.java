/*
 * Gson reads the logged-in user from the server answer into this bean. A login then copies every
 * field one by one into a UserData, which is saved.
 */
package com.example.provider.bean;

import com.example.module_base.data.VipBean;

import java.util.ArrayList;

/**
 * v2/selectUser and v2/userLogin: the user. The types of data are those of the UserData
 * constructor, which it is copied into.
 */
public class LoginBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The fields use boxed Integer, so a value missing from the JSON stays null rather than
         * turning into 0.
         */
        private String code;
        private Integer earnings;//收益
        private String form;
        private Integer id;
        private String loginIp;//登陆ip
        private String name;//昵称
        private String password;
        private String phone;//手机号
        private String picture;//头像
        private Integer sex;
        private Integer subjects;
        /**
         * The session token that the login sheet passes to its listener.
         */
        private String token;
        private Integer type;
        private Integer agentType;
        private String address;
        /**
         * The elements are module_base's VipBean, not the VipBean in this package, because
         * UserData takes that type.
         */
        private ArrayList<VipBean> vip;

        public String getCode() {
            return code;
        }

        public Integer getEarnings() {
            return earnings;
        }

        public String getForm() {
            return form;
        }

        public Integer getId() {
            return id;
        }

        public String getLoginIp() {
            return loginIp;
        }

        public String getName() {
            return name;
        }

        public String getPassword() {
            return password;
        }

        public String getPhone() {
            return phone;
        }

        public String getPicture() {
            return picture;
        }

        public Integer getSex() {
            return sex;
        }

        public Integer getSubjects() {
            return subjects;
        }

        public String getToken() {
            return token;
        }

        public Integer getType() {
            return type;
        }

        public Integer getAgentType() {
            return agentType;
        }

        public String getAddress() {
            return address;
        }

        public ArrayList<VipBean> getVip() {
            return vip;
        }
    }
}
