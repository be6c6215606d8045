// Stand-in for PictureSelector v3 (can't load here): its resources need aapt2 and ConstraintLayout 2.x; picking and taking photos go to the system's picker and camera.
package com.luck.picture.lib.basic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Starts the system's image picker or camera from an activity or a fragment, under the caller's
 * request code, so the answer reaches the caller's onActivityResult; obtainSelectorList reads it.
 * The images come back as picked: not compressed, not cut.
 */
public final class PictureSelector {

    /** The camera's output of the last openCamera, read back by obtainSelectorList. */
    static Uri cameraOutput;
    /** The context of the last request, to keep the camera's thumbnail. */
    static Context lastContext;
    /** The most images the last gallery request takes. */
    static int maxSelect = Integer.MAX_VALUE;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int chooseMode) {
        return new PictureSelectionModel(this, false);
    }

    public PictureSelectionModel openCamera(int chooseMode) {
        return new PictureSelectionModel(this, true);
    }

    Context context() {
        return activity != null ? activity : fragment.requireContext();
    }

    void start(Intent intent, int requestCode) {
        lastContext = context().getApplicationContext();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The images of a picker or camera answer: every Uri of its clip data, else its data Uri, else
     * the camera's output (kept only when the camera wrote something into it), else the camera's
     * thumbnail saved as a file. A cancelled answer (null) gives an empty list.
     */
    public static ArrayList<LocalMedia> obtainSelectorList(Intent data) {
        ArrayList<LocalMedia> list = new ArrayList<>();
        Uri camera = cameraOutput;
        cameraOutput = null;
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount() && list.size() < maxSelect; i++) {
                add(list, data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            add(list, data.getData());
        } else if (camera != null) {
            if (hasContent(camera)) {
                add(list, camera);
            } else {
                lastContext.getContentResolver().delete(camera, null, null);
            }
        }
        if (list.isEmpty() && lastContext != null && data != null && data.getExtras() != null
                && data.getExtras().get("data") instanceof Bitmap) {
            File file = new File(lastContext.getCacheDir(), DateUtils.getCreateFileName("IMG_") + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                list.add(new LocalMedia(file.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /** A file Uri becomes its path, any other Uri its text (content://...). */
    private static void add(ArrayList<LocalMedia> list, Uri uri) {
        if (uri != null) {
            list.add(new LocalMedia("file".equals(uri.getScheme()) ? uri.getPath() : uri.toString()));
        }
    }

    private static boolean hasContent(Uri uri) {
        try (AssetFileDescriptor fd = lastContext.getContentResolver().openAssetFileDescriptor(uri, "r")) {
            return fd != null && fd.getLength() != 0;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
