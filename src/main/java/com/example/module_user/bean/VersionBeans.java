package com.example.module_user.bean;

/**
 * selectVersions as the start screen reads it, the whole answer: data.versionsMark is the newest
 * version code, as text, and data.updateUrl the package to download.
 */
public class VersionBeans {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String versionsMark;
        private String updateUrl;

        public String getVersionsMark() {
            return versionsMark;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }
    }
}
