// Stand-in for PictureSelector v3 (can't load here): its resources need aapt2 and ConstraintLayout 2.x; the kinds of media a request asks for.
package com.luck.picture.lib.config;

public final class SelectMimeType {

    /** Images only: the only kind this app asks for. */
    public static int ofImage() {
        return 1;
    }
}
