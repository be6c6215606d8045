package com.example.module_base.common;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.example.module_base.injection.component.AppComponent;
import com.example.module_base.injection.component.DaggerAppComponent;
import com.example.module_base.injection.module.AppModule;
import com.example.module_base.utils.PreferenceUtil;

/**
 * Application基类: the application context, the user store and the application graph.
 */
public class BaseApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    public static Context context;

    /** The store of the logged-in user ("JKBUSER"); set once the context is. */
    public static PreferenceUtil psUtils;

    public AppComponent appComponent;

    public static Context getContext() {
        return context;
    }

    public static PreferenceUtil getPsUtils() {
        return psUtils;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        psUtils = PreferenceUtil.INSTANCE;
        appComponent = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
    }
}
