package com.example.module_user.bean;

/**
 * selectVersions as the settings screen reads it: versionsMark is the newest version code, as text.
 */
public class VersionBean {

    private String versionsMark;
    private String downloadUrl;

    public String getVersionsMark() {
        return versionsMark;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
