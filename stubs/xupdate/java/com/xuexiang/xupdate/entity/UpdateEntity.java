// Stand-in for the XUpdate library (not served here): the version that a parser reads from the answer.
package com.xuexiang.xupdate.entity;

/**
 * Holds the fields a parser sets through chained setters from the update answer; UpdateManager
 * prompts only when hasUpdate is true, showing size in KB only when above zero.
 */
public class UpdateEntity {

    private boolean hasUpdate;
    private String versionName;
    private String updateContent;
    private String downloadUrl;
    /** In KB. */
    private long size;

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public UpdateEntity setHasUpdate(boolean hasUpdate) {
        this.hasUpdate = hasUpdate;
        return this;
    }

    public String getVersionName() {
        return versionName;
    }

    public UpdateEntity setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public UpdateEntity setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public UpdateEntity setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public long getSize() {
        return size;
    }

    public UpdateEntity setSize(long size) {
        this.size = size;
        return this;
    }
}
