package com.example.module_user.utils;

import com.example.module_base.utils.AesUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

/**
 * Reads the selectVersions answer for XUpdate: {"object": AES({"data": {versionsMark, versionsName,
 * updateUrl, content}})}. There is an update when versionsMark is greater than the installed
 * version code. The size is the one the caller measured on the download URL.
 */
public class CustomUpdateParser implements IUpdateParser {

    private long size;

    /** The APK's size in bytes (the Content-Length of the download URL; -1 when unknown). */
    public CustomUpdateParser setSize(long size) {
        this.size = size;
        return this;
    }

    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        String object = JsonParser.parseString(json).getAsJsonObject().get("object").getAsString();
        JsonObject data = JsonParser.parseString(AesUtils.Decrypt(object)).getAsJsonObject().getAsJsonObject("data");
        int versionsMark = Integer.parseInt(data.get("versionsMark").getAsString());
        return new UpdateEntity()
                .setHasUpdate(versionsMark > APKVersionCodeUtils.getVersionCode(XUpdate.getContext()))
                .setVersionName(data.get("versionsName").getAsString())
                .setUpdateContent(data.get("content").getAsString())
                .setDownloadUrl(data.get("updateUrl").getAsString())
                .setSize(size / 1024);
    }
}
