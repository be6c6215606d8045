/*
 * Handles notification-open events from the push SDK and routes the user according to the app's
 * state. A notification with the fixed account-login title is posted as an IsLoginEvent on
 * EventBus. Any other notification calls isAppAlive, then opens NoticeActivity when the app's task
 * is in front and, in most other cases, MessAgeActivity. onCreate reads the title and summary from
 * intent extras, while onSysNoticeOpened receives them as arguments.
 */
package com.galmera.jiakao.push;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.example.module_base.utils.LogUtils;
import com.example.module_base.utils.ToastUtils;
import com.example.module_user.activity.NoticeActivity;
import com.galmera.jiakao.common.IsLoginEvent;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PopupPushActivity extends AndroidPopupActivity {

    /**
     * Returns 1 when the top activity of the first task from getRunningTasks(20) belongs to
     * packageName, 2 when it matches in any later task among those up to 20, and 0 when none
     * matches. For example, tasks [launcher, app] give 2, while [app, launcher] give 1.
     */
    public static int isAppAlive(Context context, String packageName) {
        ActivityManager activityManager =  (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(20);

        if(runningTaskInfos.get(0).topActivity.getPackageName().equals(packageName)) {
            return 1;   //前台
        } else {
            for (ActivityManager.RunningTaskInfo rti : runningTaskInfos) {
                if(rti.topActivity.getPackageName().equals(packageName)) {
                    return 2; //后台
                }
            }
            return 0; //未运行
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        //页面携带参数，参考获取参数的方式
        String title = intent.getStringExtra("title");
        String summery = intent.getStringExtra("summary");
        // If either extra is missing, onCreate returns without routing or calling finish.
        if (title==null||summery==null){
            return;
        }
        if ("您的账号在另一个设备登录".equals(title)){
            EventBus.getDefault().post(new IsLoginEvent(title));
            finish();
        }else {
            int status = isAppAlive(this, "com.galmera.jiakao");
            LogUtils.INSTANCE.e("isAppRuning",status+"===");
            // Not running (0) and background (2) both open MessAgeActivity with pushType 0.
            // FLAG_ACTIVITY_NEW_TASK places the target in a task for its own affinity rather than
            // above this popup.
            if (status == 0) {
                //未运行
                Intent intent0 = new Intent(PopupPushActivity.this, MessAgeActivity.class);
                intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent0.putExtra("pushType",0);
                startActivity(intent0);
                finish();
            }else if (status==1){
                //前台
                Intent intent0 = new Intent(PopupPushActivity.this, NoticeActivity.class);
                intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent0.putExtra("title","");
                startActivity(intent0);
                finish();
            }else {
                //后台
                Intent intent0 = new Intent(PopupPushActivity.this, MessAgeActivity.class);
                intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent0.putExtra("pushType",0);
                startActivity(intent0);
                finish();
            }
        }

    }

    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String,String> extMap) {

        // title+"" turns a null title into the text "null" instead of passing null to the toast.
        ToastUtils.INSTANCE.success(title+"");
        LogUtils.INSTANCE.e("推送json","title"+title);
        if ("您的账号在另一个设备登录".equals(title)){
            EventBus.getDefault().post(new IsLoginEvent(title));
            finish();
        }else {
            int status = isAppAlive(this, "com.galmera.jiakao");
            LogUtils.INSTANCE.e("isAppRuning",status+"===");
            // Unlike onCreate, a not-running app here only closes this activity and opens no
            // screen.
            if (status == 0) {
                //未运行
                finish();
            }else if (status==1){
                //前台
                Intent intent0 = new Intent(PopupPushActivity.this, NoticeActivity.class);
                intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent0.putExtra("title","");
                startActivity(intent0);
                finish();
            }else {
                //后台
                Intent intent0 = new Intent(PopupPushActivity.this, MessAgeActivity.class);
                intent0.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent0.putExtra("pushType",0);
                startActivity(intent0);
                finish();
            }
        }
    }

    /**
     * Pointer capture changes are ignored.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onNotPushData(Intent intent) {
        // Runs for an intent that carries no push data: it calls the superclass handler, then
        // shows a fixed toast.
        super.onNotPushData(intent);

        ToastUtils.INSTANCE.success("sssss");

    }
}
