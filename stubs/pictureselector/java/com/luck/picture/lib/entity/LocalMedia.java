// Stand-in for PictureSelector v3 (can't load here): its resources need aapt2 and ConstraintLayout 2.x; one picked image.
package com.luck.picture.lib.entity;

/**
 * A picked image: its path (a file path, or a content Uri as text). The system's picker neither
 * compresses nor cuts, so isCompressed and isCut are false and there is no compress path.
 */
public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isCompressed() {
        return false;
    }

    public boolean isCut() {
        return false;
    }

    public String getCompressPath() {
        return null;
    }
}
