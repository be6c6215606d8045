/*
 * Wraps image picking, camera capture and compression around the PictureSelector and Luban
 * libraries, plus small image and locale helpers. Every gallery and camera request shares
 * ImageFileCompressEngine. That engine compresses each chosen Uri with Luban and reports the new
 * path, or null on failure, to the selector's callback. The other helpers keep no state:
 * MediaStore path lookup, size text, JPEG saving, downsampled decoding to about 1080 x 1920, and
 * locale lookup by API level.
 */
package com.example.provider.picture;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.utils.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Locale;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

public class PictureUtils {


    /**
     * Opens an image-only gallery from a fragment with up to maxSelectNum picks, preview and zoom
     * turned on, GIFs hidden and an optional camera tile. Picks are compressed by
     * ImageFileCompressEngine before the result returns under requestCode.
     */
    public void chooseImage(Fragment fragment, int requestCode, boolean isDisplayCamera, int maxSelectNum) {
        PictureSelector.create(fragment)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(maxSelectNum)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(false)
                .isPreviewImage(true)
                .isDisplayCamera(isDisplayCamera)
                .isPreviewZoomEffect(true)
                .setCompressEngine(new ImageFileCompressEngine())
                .isGif(false)
                .forResult(requestCode);
    }

    /**
     * Each outcome is reported to the selector's callback keyed by the source string Luban hands
     * back, so results map to their inputs.
     */
    private static class ImageFileCompressEngine implements CompressFileEngine {
        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            // ignoreBy(80) skips files under about 80 KB; launch starts the run, and results
            // arrive later through the listener, not as a return value.
            Luban.with(context).load(source).ignoreBy(80)
                    .setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String filePath) {
                            // Takes the extension from the last dot in the path: "photo.png" keeps
                            // ".png", and a path with no dot gets ".jpg".
                            int indexOf = filePath.lastIndexOf(".");
                            String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                            return DateUtils.getCreateFileName("CMP_") + postfix;
                        }
                    }).setCompressListener(new OnNewCompressListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(String source, File compressFile) {
                            // The callback can be null, so results are reported only when one was
                            // given.
                            if (call != null) {
                                call.onCallback(source, compressFile.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onError(String source, Throwable e) {
                            if (call != null) {
                                // A failed item is still reported, with a null path, so every
                                // source gets an answer whether compression worked or not.
                                call.onCallback(source, null);
                            }
                        }
                    }).launch();
        }
    }

    /**
     * 获取照片路径
     */
    public String getFilePathFromContentUri(Activity activity, Uri contentUri,
                                            ContentResolver contentResolver) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = contentResolver.query(contentUri, filePathColumn, null, null,
                null);
        if (cursor == null) {
            return null;
        }
        String imagePath = null;
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        // Null is also returned when the cursor has no rows or lacks the DATA column; only the
        // first row is read.
        if (cursor.moveToFirst() && columnIndex >= 0) {
            imagePath = cursor.getString(columnIndex);
        }
        cursor.close();
        return imagePath;
    }

    /**
     * A missing file gives "0 MB". Otherwise the byte count is divided by 1024 twice as a float,
     * so 1572864 bytes gives "1.5MB" and 512 bytes gives "4.8828125E-4MB", since small floats
     * print in scientific notation. A null picPath throws from the File constructor.
     */
    public String getFileSize(String picPath) {
        File file = new File(picPath);
        if (!file.exists()) {
            return "0 MB";
        }
        return file.length() / 1024f / 1024f + "MB";
    }

    /**
     * Encodes to JPEG at quality 80 in memory, then overwrites outfile with those bytes. Errors
     * are printed, not rethrown, so the caller gets no sign of failure.
     */
    public void qualityCompress(Bitmap image, File outfile) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        try (FileOutputStream fos = new FileOutputStream(outfile)) {
            byte[] bt = baos.toByteArray();
            fos.write(bt);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Bitmap getimage(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight. Clearing the flag afterwards lets the
        // second decodeFile return real pixels at the chosen sample size.
        newOpts.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(srcPath, newOpts);

        newOpts.inJustDecodeBounds = false;
        // An unreadable file leaves both at -1, which yields a sample size of 1 and a null result
        // from the second decode.
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;

        // Bounds are 1080 x 1920. A 4000 x 3000 image gives 4000 / 1080 = 3.7, truncated to 3,
        // which the decoder rounds down to 2. A square image is measured by its width.
        float hh = 1920f;
        float ww = 1080f;
        int be = 1;
        if (w >= h && w > ww) {
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0){
            be = 1;
        }

        newOpts.inSampleSize = be;

        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

    /**
     * 打开系统相机
     */
    public void openCamera(Activity activity, int requestCode, boolean isSelfFile) {
        // Opens the camera for a still image from an activity; the shot goes through
        // ImageFileCompressEngine and comes back under requestCode.
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new ImageFileCompressEngine())
                .forResultActivity(requestCode);
    }

    /**
     * Fragment variant of the camera request above, with the same compression and requestCode
     * handling.
     */
    public void openCamera(Fragment fragment, int requestCode, boolean isSelfFile) {
        PictureSelector.create(fragment)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new ImageFileCompressEngine())
                .forResultActivity(requestCode);
    }

    /**
     * Activity variant of the fragment gallery picker, with the same options.
     */
    public void chooseImage(Activity activity, int requestCode, boolean isDisplayCamera, int maxSelectNum) {
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setMaxSelectNum(maxSelectNum)
                .isMaxSelectEnabledMask(true)
                .isDirectReturnSingle(false)
                .isPreviewImage(true)
                .isDisplayCamera(isDisplayCamera)
                .isPreviewZoomEffect(true)
                .setCompressEngine(new ImageFileCompressEngine())
                .isGif(false)
                .forResult(requestCode);
    }

    public Locale getLocale(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // API 24 and up report a list of locales and the first is taken; older releases expose a
        // single locale field instead.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getSystemLocale(config) : getSystemLocaleLegacy(config);
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

}
