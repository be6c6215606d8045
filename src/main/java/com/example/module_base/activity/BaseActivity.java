package com.example.module_base.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.example.module_base.common.AppManager;
import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.utils.AesUtils;
import com.example.module_base.utils.FullScreenUtil;
import com.example.module_base.utils.JsonUtil;
import com.example.module_base.utils.SharedPreferencesUtils;

import java.util.Map;

/**
 * Activity基类: the settings store, the logged-in user, keySign encryption and network changes.
 * initView runs once the content view is set: for a BaseMvpActivity before its initViews.
 */
public abstract class BaseActivity extends RxAppCompatActivity {

    /** Shown while a payment or a map search is under way. */
    public ProgressDialog LOAD_DIALOG;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetChange(com.example.module_base.utils.NetworkUtil.isNetworkConnected(context));
        }
    };

    public abstract void initView();

    public abstract void onNetChange(boolean netWorkState);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LOAD_DIALOG = new ProgressDialog(this);
        AppManager.getInstance().addActivity(this);
        registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initView();
    }

    @Override
    protected void onDestroy() {
        getInstance().removeActivity(this);
        unregisterReceiver(netReceiver);
        LOAD_DIALOG.dismiss();
        super.onDestroy();
    }

    /** The open activities. */
    public AppManager getInstance() {
        return AppManager.getInstance();
    }

    public ProgressDialog getLOAD_DIALOG() {
        return LOAD_DIALOG;
    }

    /** The settings and user-type store "JK_USER". */
    public SharedPreferencesUtils getUserType() {
        return new SharedPreferencesUtils(this, "JK_USER");
    }

    /** The user saved under "jk_user" at login, or null; read anew on each call. */
    public UserData getUser_2() {
        return BaseApplication.psUtils.find("jk_user", UserData.class);
    }

    public UserData getUser() {
        return getUser_2();
    }

    public FullScreenUtil getFullInstance() {
        return FullScreenUtil.getInstance();
    }

    /** The request keys as a keySign: the JSON of the map, AES-encrypted. */
    public String getAES(Map<String, ?> map) {
        return AesUtils.Encrypt(JsonUtil.parseMapToJson(map));
    }

    public String getAESAny(Map<String, Object> map) {
        return getAES(map);
    }

    /** Ends the saved login session. */
    public void clearAll(Context context) {
        BaseApplication.psUtils.delete("jk_user", UserData.class);
    }
}
