// Stand-in for the XUpdate library (not served here): the update check; no download engine.
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.proxy.IUpdateParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Posts (no fields) to the update URL with OkHttp, hands the body to the parser and, when the
 * entity says there is an update, shows a plain AlertDialog on the main thread: version, size and
 * notes, "更新" opens the download URL in the system (ACTION_VIEW), "取消" closes. Failures are
 * only logged. The top picture of the prompt is not drawn; the theme colour tints its buttons.
 */
public class UpdateManager {

    private static final String TAG = "XUpdate";

    public static class Builder {

        private final Context context;
        private String updateUrl;
        private IUpdateParser parser;
        private int topResId;
        private Integer themeColor;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder updateParser(IUpdateParser parser) {
            this.parser = parser;
            return this;
        }

        public Builder promptTopResId(int topResId) {
            this.topResId = topResId;
            return this;
        }

        public Builder promptThemeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /** Starts the check; callable from any thread. */
        public void update() {
            Request request = new Request.Builder().url(updateUrl).post(new FormBody.Builder().build()).build();
            new OkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.e(TAG, "update check failed: " + updateUrl, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        UpdateEntity entity = parser.parseJson(response.body().string());
                        if (entity != null && entity.isHasUpdate()) {
                            new Handler(Looper.getMainLooper()).post(() -> prompt(entity));
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "update answer not understood", e);
                    } finally {
                        response.close();
                    }
                }
            });
        }

        private void prompt(UpdateEntity entity) {
            StringBuilder message = new StringBuilder("新版本：").append(entity.getVersionName());
            if (entity.getSize() > 0) {
                message.append("\n新版本大小：").append(entity.getSize()).append("KB");
            }
            if (entity.getUpdateContent() != null) {
                message.append("\n\n").append(entity.getUpdateContent());
            }
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle("是否升级到" + entity.getVersionName() + "版本？")
                    .setMessage(message)
                    .setPositiveButton("更新", (d, which) -> {
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entity.getDownloadUrl())));
                        } catch (ActivityNotFoundException e) {
                            Log.e(TAG, "nothing opens " + entity.getDownloadUrl(), e);
                        }
                    })
                    .setNegativeButton("取消", null)
                    .show();
            if (themeColor != null) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
            }
        }
    }
}
