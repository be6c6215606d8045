package com.example.provider.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享: links and pictures to a WeChat chat (scene 0) or to Moments (scene 1). The first
 * getInstance registers the app with WeChat; every share answers false when WeChat is not
 * installed or refuses the request.
 */
public class WeChatShareUtil {

    private static final String APP_ID = "YOUR_WX_APP_ID";
    /** Thumbnails are sent at this size, which keeps them under WeChat's 32 KB limit. */
    private static final int THUMB_SIZE = 120;

    private static WeChatShareUtil instance;

    private final Context context;
    private final IWXAPI api;

    private WeChatShareUtil(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        api.registerApp(APP_ID);
    }

    /** One instance per application (a new one registers again). */
    public static synchronized WeChatShareUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new WeChatShareUtil(app);
        }
        return instance;
    }

    /**
     * 分享网页: the page url with its title, description and thumb (which may be null).
     */
    public boolean shareUrl(String url, String title, Bitmap thumb, String description, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            msg.thumbData = thumbData(thumb);
        }
        return send(msg, "webpage", scene);
    }

    /**
     * 分享图片: the picture itself, with a small copy as its thumb.
     */
    public boolean sharePic(Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumbData(bitmap);
        return send(msg, "img", scene);
    }

    private boolean send(WXMediaMessage msg, String type, int scene) {
        if (!api.isWXAppInstalled()) {
            return false;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction names the request in WeChat's answer; the time keeps it unique.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return api.sendReq(req);
    }

    /** The bitmap scaled to THUMB_SIZE square, as JPEG; the caller's bitmap is left as it is. */
    private static byte[] thumbData(Bitmap bitmap) {
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return out.toByteArray();
    }
}
