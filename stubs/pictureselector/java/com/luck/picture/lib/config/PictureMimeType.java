// Stand-in for PictureSelector v3 (can't load here): its resources need aapt2 and ConstraintLayout 2.x; what a picked path is.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    /** True for a content Uri (content://...), false for a file path or null. */
    public static boolean isContent(String path) {
        return path != null && path.startsWith("content://");
    }
}
