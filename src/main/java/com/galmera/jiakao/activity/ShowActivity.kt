/*
 * Launch screen that sends a start event to the statistics presenter, then decides where to go
 * next. If the login extra is 2, or the user has already accepted the agreement, a Timer waits 2
 * seconds and then opens MainActivity. Otherwise an agreement dialog is shown, and accepting it
 * opens MainActivity at once. The screen shares the stored isfirstShow flag across launches and
 * keeps the timer field so onDestroy can cancel a pending jump. Each exit path sets the map and
 * location privacy consent, binds push for logged-in users, sets up Umeng analytics and finishes
 * this activity.
 */
package com.galmera.jiakao.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.annotation.RequiresApi
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.example.module_base.activity.RxAppCompatActivity
import com.example.module_base.common.BaseApplication
import com.example.module_base.customView.AgreementDialog
import com.example.module_base.ext.user
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.FullScreenUtil
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.SharedPreferencesUtils
import com.example.provider.activity.AugActivity
import com.example.provider.presenter.StatisticalDataPresenter
import com.example.provider.router.RouterPath
import com.example.provider.utils.DataCall
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.galmera.jiakao.R
import com.galmera.jiakao.common.MainApplication1
import java.util.Timer
import java.util.TimerTask

/**
 * Registered under path_show, so the router can open this screen by that string.
 */
@Route(path = RouterPath.App.path_show)
class ShowActivity : RxAppCompatActivity() {
    /**
     * Lazy so the store is opened only on first use; its isfirstShow flag is read in initView and
     * set to true in onAgree.
     */
    private val preferences by lazy {
        SharedPreferencesUtils(
            BaseApplication.context, "JK_USER"
        )
    }
    /**
     * Holds the Timer of whichever delayed branch ran, so onDestroy can cancel it; it stays null
     * when the dialog branch runs.
     */
    private var timer: Timer? = null
    /**
     * A user counts as logged in when the user extension value is non-null. The timer tasks call
     * this again when they run, so they see the state 2 seconds after launch.
     */
    private fun isLogin(): Boolean {
        return user != null
    }
    @RequiresApi(Build.VERSION_CODES.M)
    fun initView() {
        // Start-event payload. A guest sends only typeName, type and deviceType; for a logged-in
        // user without vip, token is added and isVip is "否".
        val params = HashMap<String, String>()
        params["typeName"] = "启动"
        params["type"] = "0"
        params["deviceType"] = "Android"
        if (isLogin()) {
            params["token"] = user!!.token + ""
            if (user!!.vip != null) {
                params["isVip"] = "是"
            } else {
                params["isVip"] = "否"
            }
        }
        // Both callbacks are empty, so the request's result is ignored and never delays or blocks
        // navigation. The map is turned into JSON and encrypted with AesUtils before it is sent.
        StatisticalDataPresenter(object : DataCall<String> {
            override fun success(data: String?, vararg args: Any?) {

            }

            override fun fail(code: String?, msg: String?) {

            }
        }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(params)))
        // Defaults to -1 when the extra is missing; the value 2 takes the delayed path even if the
        // agreement was never accepted.
        val login = intent.getIntExtra("login", -1)
        if (login == 2) {
            val timer = Timer().also { this.timer = it } //延迟2秒后进入首页
            val timerTask: TimerTask = object : TimerTask() {
                // A TimerTask runs on the Timer's own thread, not the main thread.
                override fun run() {
                    // 地图sdk隐私接口
                    TencentMapInitializer.setAgreePrivacy(true)
                    // 定位sdk隐私接口
                    TencentLocationManager.setUserAgreePrivacy(true)
                    if (isLogin()) {
                        // Binds this device's push id to the account only for a logged-in user;
                        // success and failure are only logged.
                        val deviceId = PushServiceFactory.getCloudPushService().deviceId
                        LogUtils.e("阿里推送", "$deviceId  ")
                        PushServiceFactory.getCloudPushService().bindAccount(
                            deviceId, object : CommonCallback {
                                override fun onFailed(errorCode: String, errorMessage: String) {
                                    LogUtils.e("阿里推送绑定失败  ", "$errorCode=====$errorMessage")
                                }

                                override fun onSuccess(response: String) {
                                    LogUtils.e("阿里推送绑定成功  ", "$response=====")
                                }
                            })
                        val intent = Intent(this@ShowActivity, MainActivity::class.java)
                        // A logged-in user is always sent on with -1; in this branch a guest is
                        // forwarded 2 from the else below.
                        intent.putExtra("login", -1)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@ShowActivity, MainActivity::class.java)
                        intent.putExtra("login", login)
                        startActivity(intent)
                    }
                    //启动友盟统计分析
                    MobclickAgent.setScenarioType(this@ShowActivity, MobclickAgent.EScenarioType.E_UM_NORMAL) //设置普通页面采集模式采集方式
                    MobclickAgent.setDebugMode(false)
                    MobclickAgent.setCatchUncaughtExceptions(true)
                    // Finishing removes the launch screen, so Back from MainActivity does not
                    // return here.
                    this@ShowActivity.finish()
                }
            }
            // 2000 ms delay before the task runs once.
            timer.schedule(timerTask, 2000)

        } else if (preferences.isfirstShow) {
            val timer = Timer().also { this.timer = it } //延迟2秒后进入首页
            val timerTask: TimerTask = object : TimerTask() {
                override fun run() {
                    // 地图sdk隐私接口
                    TencentMapInitializer.setAgreePrivacy(true)
                    // 定位sdk隐私接口
                    TencentLocationManager.setUserAgreePrivacy(true)


                    if (isLogin()) {
                        val deviceId = PushServiceFactory.getCloudPushService().deviceId
                        LogUtils.e("阿里推送", "$deviceId  ")
                        PushServiceFactory.getCloudPushService().bindAccount(
                            deviceId, object : CommonCallback {
                                override fun onFailed(errorCode: String, errorMessage: String) {
                                    LogUtils.e("阿里推送绑定失败  ", "$errorCode-------$errorMessage")
                                }

                                override fun onSuccess(response: String) {
                                    LogUtils.e("阿里推送绑定成功  ", "$response-------")
                                }
                            })
                        val intent = Intent(this@ShowActivity, MainActivity::class.java)
                        intent.putExtra("login", -1)
                        startActivity(intent)
                    } else {
                        val intent = Intent(this@ShowActivity, MainActivity::class.java)
                        // Here a guest is forwarded the incoming extra, which is -1 when none was
                        // supplied.
                        intent.putExtra("login", login)
                        startActivity(intent)
                    }

                    //启动友盟统计分析
                    MobclickAgent.setScenarioType(this@ShowActivity, MobclickAgent.EScenarioType.E_UM_NORMAL) //设置普通页面采集模式采集方式
                    MobclickAgent.setDebugMode(false)
                    MobclickAgent.setCatchUncaughtExceptions(true)
                    this@ShowActivity.finish()
                }
            }
            timer.schedule(timerTask, 2000)


        } else {
            // 首次启动，弹出协议对话框
            var dialog: AgreementDialog = AgreementDialog()
            // Agreement and Agreement1 open AugActivity with different name values and leave the
            // dialog open, so the user returns to it.
            dialog.onAgreementDialogCallback(object : AgreementDialog.ProtoCallback {
                override fun Agreement() {
                    val intent = Intent(this@ShowActivity, AugActivity::class.java)
                    intent.putExtra("name", "test")
                    startActivity(intent)
                }

                override fun Agreement1() {
                    val intent = Intent(this@ShowActivity, AugActivity::class.java)
                    intent.putExtra("name", "yszc")
                    startActivity(intent)
                }

                // The flag is saved first, so even if something later in this method fails, the
                // next launch skips the dialog. Unlike the other branches, navigation here has no
                // delay.
                override fun onAgree() {
                    preferences.isfirstShow = true
                    dialog.dismiss()
                    // 地图sdk隐私接口
                    TencentMapInitializer.setAgreePrivacy(true)
                    // 定位sdk隐私接口
                    TencentLocationManager.setUserAgreePrivacy(true)

                    // The channel comes from the UMENG_CHANNEL manifest metadata and is passed to
                    // UMConfigure.preInit together with the app key.
                    var channel = MainApplication1().getAppMetaData("UMENG_CHANNEL");
                    UMConfigure.preInit(BaseApplication.context.applicationContext, "YOUR_UMENG_APPKEY", channel);

                    if (isLogin()) {
                        val deviceId = PushServiceFactory.getCloudPushService().deviceId
                        LogUtils.e("阿里推送", "$deviceId  ")
                        PushServiceFactory.getCloudPushService().bindAccount(
                            deviceId, object : CommonCallback {
                                override fun onFailed(errorCode: String, errorMessage: String) {
                                    LogUtils.e("阿里推送绑定失败  ", "$errorCode   $errorMessage")
                                }

                                override fun onSuccess(response: String) {
                                    LogUtils.e("阿里推送绑定成功  ", "$response  ")
                                }
                            })
                        val intent1 = Intent(this@ShowActivity, MainActivity::class.java)
                        intent1.putExtra("login", -1)
                        startActivity(intent1)
                    } else {
                        val intent1 = Intent(this@ShowActivity, MainActivity::class.java)
                        intent1.putExtra("login", login)
                        startActivity(intent1)
                    }

                    // 初始化 巨量引擎
                    var channel1 = MainApplication1().getAppMetaData("UMENG_CHANNEL")

                    val config =
                        InitConfig("YOUR_APPLOG_APPID", "" + channel1);
                    // Autostart, play and A/B features are switched off in the AppLog config
                    // before init.
                    config.setUriConfig(0)
                    config.setEnablePlay(false)
                    config.setAbEnable(false)
                    config.setAutoStart(false)
                    // AppLog is initialized for every channel except "yingyongbao"; a null channel
                    // does not match, so init still runs.
                    if (!"yingyongbao".equals(channel1)) {
                        AppLog.init(this@ShowActivity, config);

                    }


                    //启动友盟统计分析
                    MobclickAgent.setScenarioType(this@ShowActivity, MobclickAgent.EScenarioType.E_UM_NORMAL) //设置普通页面采集模式采集方式
                    MobclickAgent.setDebugMode(false)
                    MobclickAgent.setCatchUncaughtExceptions(true)
                    this@ShowActivity.finish()
                }

                // Closes without saving the flag, so the dialog appears again on the next launch.
                override fun onDisagree() {
                    dialog.dismiss()
                    finish()
                }
            })
            // Shown through the fragment manager under the tag "protoDialog".
            dialog.show(supportFragmentManager, "protoDialog")
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen mode is applied before the layout is set.
        FullScreenUtil.getInstance().fullScreen(this, true)
        setContentView(R.layout.activity_show)
        // initView carries the same API level annotation, which is why onCreate has it too.
        initView()
    }

    override fun onDestroy() {
        // Cancels a pending 2-second jump so it cannot start MainActivity after this screen is
        // destroyed; the safe call covers the dialog branch, where no timer exists.
        timer?.cancel()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed, so the user cannot leave during the delay or while the dialog is open.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }
}
