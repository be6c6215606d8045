// Stand-in for PictureSelector v3 (can't load here): its resources need aapt2 and ConstraintLayout 2.x; one request to the system's picker or camera.
package com.luck.picture.lib.basic;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.DateUtils;

/**
 * The options of one request. The system's picker shows the images itself and returns them as
 * they are, so the image engine, the compress engine and the preview options are taken and not
 * used; the limit of images and the GIF choice are passed on.
 */
public final class PictureSelectionModel {

    private final PictureSelector selector;
    private final boolean camera;
    private int maxSelectNum = 1;
    private boolean gif = true;

    PictureSelectionModel(PictureSelector selector, boolean camera) {
        this.selector = selector;
        this.camera = camera;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isDirectReturnSingle(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isPreviewZoomEffect(boolean enabled) {
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    public void forResult(int requestCode) {
        start(requestCode);
    }

    public void forResultActivity(int requestCode) {
        start(requestCode);
    }

    private void start(int requestCode) {
        Intent intent;
        if (camera) {
            // The photo goes into a new MediaStore image when the store takes one; else the
            // camera answers with a thumbnail.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, DateUtils.getCreateFileName("IMG_") + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            Uri output = null;
            try {
                output = selector.context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            if (output != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            }
            PictureSelector.cameraOutput = output;
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            if (!gif) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/webp", "image/bmp"});
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectNum > 1);
            PictureSelector.maxSelect = maxSelectNum;
            PictureSelector.cameraOutput = null;
        }
        selector.start(intent, requestCode);
    }
}
