/*
 * Shares an app link to WeChat or to QQ through the Tencent SDK, appending the phone string to the
 * share URL. build stores the activity and phone, optionally replaces the title, then calls share,
 * which needs the activity set first. Platform 0 goes to WeChatShareUtil.shareUrl with scene 0 for
 * a session share and 1 otherwise, and a toast appears when that call returns false. Any other
 * platform sends a QQ share, to a friend when isSession is true and to Qzone when it is false, and
 * errors are shown as a toast.
 */
package com.example.provider.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.example.provider.R;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class ShareUtils {
    String sessionTitle ="驾考理论，一个为您量身定制的驾考服务软件。";
    String sessionDescription = "驾考理论提供完整学车流程, 从报名到领驾照构建全套驾考服务。更有实时同步更新科目一、科目四考试题库，详细解析以及各类考题秘籍，提供更高效便捷的学习。";
    String sessionUrl = "http://share.example/h5/share/jiakao.html?token=";
    String sessionUrlQQ = "http://203.0.113.10/h5/share/jiakao.html?token=";
    private Activity activity;
    private String phone="";
    public  void build(Activity activity,int platform,boolean isSession,String phone){
      this.activity=activity;
    this.phone=phone;
    share(platform,isSession);
    }
    public  void build(Activity activity,int platform,boolean isSession,String phone,String sessionTitle){
        this.activity=activity;
        this.phone=phone;
        this.sessionTitle=sessionTitle;
        share(platform,isSession);
    }
    public void share(int platForm,boolean isSession){
      // The logo bitmap is used only as the WeChat thumbnail; the QQ paths send an image URL
      // instead.
      Bitmap bm = BitmapFactory.decodeResource(activity.getResources(),  R.drawable.logo);
      Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity);
        if (platForm==0){
            if (!WeChatShareUtil.getInstance(activity).shareUrl(sessionUrl+phone,
            sessionTitle,bm,
            sessionDescription,isSession?0:1) ){
                Toast.makeText(activity,"没有检测到微信",Toast.LENGTH_SHORT).show();
            }
        }else {//分享QQ
            Bundle params = new Bundle();
            params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            params.putString(QQShare.SHARE_TO_QQ_TITLE, sessionTitle);
            params.putString(QQShare.SHARE_TO_QQ_SUMMARY, sessionDescription);
            params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, sessionUrlQQ+phone);
            params.putString(QQShare.SHARE_TO_QQ_APP_NAME, sessionTitle);
            if (isSession){ //分享给QQ好友
                params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL,"https://assets.example/app/logo.png");
                mTencent.shareToQQ(activity, params, new ShareUiListener());
            }else {
                // Qzone takes the image as a list of URLs, while the friend share above takes a
                // single string.
                ArrayList<String> imgList = new ArrayList<>();
                imgList.add("https://assets.example/app/logo.png");;
                params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, imgList);
                mTencent.shareToQzone(activity, params, new ShareUiListener());
            }

        }

    }
    private class ShareUiListener implements IUiListener {

        @Override
        public void onError(UiError uiError) {
            // Shows the SDK's error message and code; completion and cancellation are ignored.
            Toast.makeText(activity,uiError.errorMessage+"失败"+uiError.errorCode,Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onCancel() {

        }
    }
}
