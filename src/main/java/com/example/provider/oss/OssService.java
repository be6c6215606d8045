// Stand-in for the OSS upload SDK: the file goes to the app's server (POST BASE_URL + "upload/" + key),
// which serves it back at GET BASE_URL + key.
package com.example.provider.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.example.module_base.common.BaseConstant;
import com.example.module_base.utils.LogUtils;
import com.example.module_base.utils.ToastUtils;
import com.example.module_base.view.BaseView;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one local file per beginupload. The object key is objectName&lt;type&gt; + dateFolder + "/" +
 * fileName (FeedbackActivity's fileName brings its own "/"); the progress callback fires once the upload
 * is done, with the file size. A failed upload never calls it: the screen's loading ends and 上传失败 is
 * shown instead.
 */
public class OssService {

    private static final String TAG = "OssService";

    //头像
    public static final String objectName1 = "jiakao/user/";
    //场地图片
    public static final String objectName3 = "jiakao/site/";
    //教练入驻
    public static final String objectName4 = "jiakao/coach/";
    //驾校信息
    public static final String objectName5 = "jiakao/school/";
    //陪练入驻
    public static final String objectName6 = "jiakao/sparring/";
    //合伙人证件
    public static final String objectName7 = "jiakao/partner/";
    //退款证件
    public static final String objectName8 = "jiakao/refund/";
    //意见反馈
    public static final String objectName9 = "jiakao/feedback/";

    private static final String[] objectNames = {null, objectName1, null, objectName3, objectName4,
            objectName5, objectName6, objectName7, objectName8, objectName9};

    private OkHttpClient client;
    private ProgressCallback progressCallback;
    // The size once the upload is done: callers set the callback after beginupload.
    private String uploadedSize;

    public OssService(Context context) {
    }

    public void initOSSClient() {
        client = new OkHttpClient();
    }

    public void beginupload(Context context, int type, String dateFolder, String fileName, String localPath) {
        synchronized (this) {
            uploadedSize = null;
        }
        String objectKey = objectNames[type] + dateFolder + (fileName.startsWith("/") ? "" : "/") + fileName;
        File file = new File(localPath);
        Request request = new Request.Builder()
                .url(BaseConstant.BASE_URL + "upload/" + objectKey)
                .post(RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        // OkHttp runs the call on its own thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(context, "upload " + objectKey + " failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    uploaded(String.valueOf(file.length()));
                } else {
                    failed(context, "upload " + objectKey + " failed: " + response.code());
                }
            }
        });
    }

    private static void failed(Context context, String why) {
        LogUtils.INSTANCE.e(TAG, why);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (context instanceof BaseView) {
                ((BaseView) context).hideLoading();
            }
            ToastUtils.INSTANCE.error("上传失败");
        });
    }

    public synchronized void setProgressCallback(ProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
        if (uploadedSize != null) {
            progressCallback.onProgressCallback(uploadedSize);
        }
    }

    private synchronized void uploaded(String size) {
        uploadedSize = size;
        if (progressCallback != null) {
            progressCallback.onProgressCallback(size);
        }
    }

    /**
     * currentSize is the uploaded size in bytes, as text: InformeationActivity hands it on as a
     * String.
     */
    public interface ProgressCallback {
        void onProgressCallback(String currentSize);
    }
}
