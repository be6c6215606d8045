package com.galmera.jiakao.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.example.module_base.common.BaseApplication;
import com.example.module_base.common.BaseConstant;
import com.example.module_base.greendao.db.manger.DBManager;
import com.example.module_base.utils.LogUtils;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.umeng.commonsdk.UMConfigure;
import com.xuexiang.xupdate.XUpdate;

import java.lang.reflect.Method;

/**
 * The application: sets up what the screens rely on before the first one starts: the database,
 * the router, push and update, and, once the user has agreed to the privacy terms, analytics.
 */
public class MainApplication1 extends BaseApplication {

    /** The route tables of the groups in the build, ARouter's own services first. */
    private static final String[] ROUTE_ROOTS = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$module_user",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$module_signup",
    };

    @Override
    public void onCreate() {
        super.onCreate();
        DBManager.newInstance().setDataBase(this);
        if (BaseConstant.DEBUG_ENABLE) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        registerRoutes();
        ARouter.init(this);
        PushServiceFactory.init(this);
        PushServiceFactory.getCloudPushService().register(this, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                LogUtils.INSTANCE.e("阿里推送注册成功", response);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                LogUtils.INSTANCE.e("阿里推送注册失败", errorCode + " " + errorMessage);
            }
        });
        XUpdate.get().init(this);
        // On a first launch ShowActivity does this when the user agrees.
        if (new SharedPreferencesUtils(this, "JK_USER").getIsfirstShow()) {
            String channel = getAppMetaData("UMENG_CHANNEL");
            UMConfigure.init(this, "YOUR_UMENG_APPKEY", channel, UMConfigure.DEVICE_TYPE_PHONE, "");
            if (!"yingyongbao".equals(channel)) {
                AppLog.init(this, new InitConfig("YOUR_APPLOG_APPID", channel));
            }
        }
    }

    /**
     * Hands ARouter the route tables before init, as its register plugin does at build time: its
     * own scan of the installed dex files doesn't find them everywhere (not at all on the JVM).
     */
    private static void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String root : ROUTE_ROOTS) {
                register.invoke(null, root);
            }
        } catch (ReflectiveOperationException e) {
            LogUtils.INSTANCE.e("ARouter", e.toString());
        }
    }

    /**
     * A meta-data value of the manifest, such as "UMENG_CHANNEL"; read through the application
     * context, so it also works on an instance made with new.
     */
    public String getAppMetaData(String key) {
        try {
            PackageManager manager = getContext().getPackageManager();
            ApplicationInfo info = manager.getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
