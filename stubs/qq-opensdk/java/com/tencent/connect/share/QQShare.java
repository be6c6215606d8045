// Stand-in for the QQ open SDK (not served here): the keys of a share's Bundle.
package com.tencent.connect.share;

public class QQShare {

    public static final String SHARE_TO_QQ_KEY_TYPE = "share_type";
    /** A link with a title, a summary and an image. */
    public static final int SHARE_TO_QQ_TYPE_DEFAULT = 1;
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "target_url";
    public static final String SHARE_TO_QQ_APP_NAME = "app_name";
    /** One image URL (a String) for QQ friends, a list of them (ArrayList<String>) for Qzone. */
    public static final String SHARE_TO_QQ_IMAGE_URL = "image_url";
}
