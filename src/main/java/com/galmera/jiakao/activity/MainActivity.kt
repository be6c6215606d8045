/*
 * Hosts the app's four main tab fragments, switches between them from a radio group, and reacts to
 * login, push and logout events that arrive through EventBus. initView adds all four fragments to
 * one container once, and each tab change then only hides and shows them through the shared
 * transaction field. At start-up it reads the clipboard, registers the push device id when a user
 * is present, and compares the server's version number with the installed one to start an XUpdate
 * check. String and IsLoginEvent subscribers handle push binding and unbinding and clear the
 * stored user state, and the double-back rule in exit decides when the activity finishes.
 */
package com.galmera.jiakao.activity

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.widget.RadioGroup
import android.widget.Toast
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.bytedance.applog.AppLog
import com.example.module_base.activity.BaseActivity
import com.example.module_base.common.BaseApplication
import com.example.module_base.common.BaseConstant
import com.example.module_base.data.UserData
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.greendao.db.helper.HusbandHelp
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.SharedPreferencesUtils
import com.example.module_base.view.MyDialog
import com.example.module_home.fragment.HomeFragment
import com.example.module_signup.fragment.SignupFragment
import com.example.module_user.activity.NoticeActivity
import com.example.module_user.bean.VersionBeans
import com.example.module_user.fragment.MyFragment
import com.example.module_user.utils.APKVersionCodeUtils
import com.example.module_user.utils.CustomUpdateParser
import com.example.module_wrong.fragment.WrongFragment
import com.example.provider.activity.FullSheetDialogFragment
import com.example.provider.presenter.SelectVersionPresenter
import com.example.provider.presenter.UpdateDeviceIdPresenter
import com.example.provider.utils.DataCall
import com.example.provider.utils.WeChatShareUtil
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.xuexiang.xupdate.XUpdate
import com.galmera.jiakao.R
import com.galmera.jiakao.common.IsLoginEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL

@Route(path = "/App/MainActivity")
class MainActivity : BaseActivity() {
    private var clickTime = 0L //双击退出使用的变量
    /**
     * Shared by initView, the tab listener and hideFragment; it must be assigned from
     * beginTransaction before hideFragment runs, or the lateinit access throws.
     */
    lateinit var transaction: FragmentTransaction
    var homeFragment = HomeFragment()
    var groupFragment = SignupFragment()
    var wrongFragment = WrongFragment()
    var myFragment = MyFragment()
    /**
     * Ten keys, each naming its own SharedPreferencesUtils store; both logout paths loop over them
     * to zero the page and first-exam counters.
     */
    var types = arrayOf("A1,A3,B1", "A2,B2,C6", "C1,C2,C3", "D,E,F", "JLY", "KY", "HY", "WXP", "CZC", "WYC")
    var husbandHelp: HusbandHelp = DBManager.newInstance().husbandHelp


    /**
     * Two presses within 2000 ms finish the activity. A press at t shows the toast and stores t; a
     * second press at t+1500 gives 1500, not over 2000, so the exit branch runs; a press at t+2500
     * instead shows the toast again and restarts the window.
     */
    private fun exit() {
        if (System.currentTimeMillis() - clickTime > 2000) {
            Toast.makeText(this, "再按一次后退键退出程序", Toast.LENGTH_SHORT).show()
            clickTime = System.currentTimeMillis()
        } else {
            // On the exit path, Umeng is notified and the push account is unbound before finish,
            // and the unbind result is only logged.
            MobclickAgent.onKillProcess(this)
            PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {
                override fun onSuccess(responseInfo: String) {
                    LogUtils.e("阿里推送解绑成功  ", responseInfo + "  ")
                }

                override fun onFailed(errorCode: String, errorMessage: String) {
                    LogUtils.e("阿里推送解绑失败  ", "$errorCode   $errorMessage")
                }
            })
            finish()
        }
    }

    override fun onBackPressed() {
        exit()
    }

    override fun onNetChange(netWorkState: Boolean) {

    }


    /**
     * 获取粘贴板内容
     */

    private fun getClipboardContent(): String {
        // Stays "1" when the clipboard is empty or its first item has no text, so initView's
        // 11-character check then fails.
        var path = "1"
        //获取剪贴板管理服务
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        //获取剪贴板的剪贴数据集
        val clipData = cmb.primaryClip//获取剪切板数据

        if (clipData != null && clipData.itemCount > 0) {
            // 从数据集中获取（粘贴）第一条文本数据
            val item = clipData.getItemAt(0)
            if (item != null && item.text != null) {
                // Only the first clip item is read, and any further items are ignored.
                path = item.text?.toString() ?: ""
            }

        }
        return path

    }

    /**
     * Hides every fragment in the current transaction so that exactly one can be shown afterwards;
     * the fragments are never removed, so each keeps its view and state between tabs.
     */
    private fun hideFragment() {
        transaction.hide(homeFragment)
        transaction.hide(groupFragment)
        transaction.hide(wrongFragment)
        transaction.hide(myFragment)
    }

    private fun initListener() {
        // Each checked change opens a new transaction, hides all four fragments, shows the one for
        // the selected button after setting the status bar for that tab, and commits.
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { group, i ->
            transaction = supportFragmentManager.beginTransaction()
            hideFragment()
            when (i) {
                R.id.bun1 -> {
                    getFullInstance().fullScreen(
                        this,
                        false,
                        resources.getColor(R.color.C354FB3)
                    )
                    transaction.show(homeFragment)
                    // The selected fragment is told to refresh as it is shown, so its data is
                    // reloaded on every visit to the tab, not only on first display.
                    homeFragment.setDate()

                }
                R.id.bun2 -> {
                    getFullInstance().fullScreen(this, true)
                    transaction.show(groupFragment)

                }
                R.id.bun3 -> {
                    getFullInstance().fullScreen(
                        this,
                        false,
                        resources.getColor(R.color.transparent)
                    )
                    transaction.show(wrongFragment)
                    wrongFragment.setDate(false)
                }
                R.id.bun4 -> {

                    getFullInstance().fullScreen(
                        this,
                        false,
                        resources.getColor(R.color.C354FB3)
                    )
                    transaction.show(myFragment)
                    myFragment.setDate()
                    myFragment.setUpData()
                }
            }
            transaction.commit()
        }
        // Selects the first tab when the listener is set up.
        findViewById<RadioGroup>(R.id.radioGroup).check(R.id.bun1)
    }

    private fun isLogin(): Boolean {
        // A user counts as logged in whenever getUser_2 returns non-null; the later user_2!! reads
        // rely on this check.
        return getUser_2() != null
    }

    override fun initView() {
        val pushType = intent.getIntExtra("pushType", -1)
        val clipboardContent = getClipboardContent()
        // Only clipboard text of exactly 11 characters becomes partner_account; the default "1"
        // and any other length leave it unchanged.
        if (clipboardContent.isNotEmpty() && clipboardContent.length == 11) {
            userType.partner_account = clipboardContent
        }
        // A "login" extra of 2 opens the login sheet straight away; -1, meaning no extra, and
        // other values skip it.
        if (intent.getIntExtra("login", -1) == 2) {
            inlogin()
        }

        // All four fragments are added to the same container once, then hidden and only the home
        // one shown, so the tab listener never has to add anything.
        transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.framelayout, homeFragment)
        transaction.add(R.id.framelayout, groupFragment)
        transaction.add(R.id.framelayout, wrongFragment)
        transaction.add(R.id.framelayout, myFragment)
        hideFragment()
        transaction.show(homeFragment)
        transaction.commit()
        initListener()
        if (isLogin()) {
            // A pushType of 0 opens the notice screen; without the extra, getIntExtra returns -1
            // and nothing opens.
            if (pushType == 0) {
                startActivity<NoticeActivity>()
            }
            // The token, the push device id and the request type are put into a map, passed
            // through getAES and sent; both result callbacks are empty, so the outcome is ignored.
            val headMap = HashMap<String, String>()
            headMap["token"] = user_2!!.token.toString()
            headMap["deviceId"] = "${PushServiceFactory.getCloudPushService().deviceId}"
            headMap["requestType"] = "安卓"
            UpdateDeviceIdPresenter(object :
                DataCall<String> {
                override fun success(data: String?, vararg args: Any) {}
                override fun fail(code: String?, msg: String?) {}
            }).reqeust(getAES(headMap))
        }
        // The version check runs whether or not a user is logged in.
        SelectVersionPresenter(object : DataCall<String> {
            override fun success(data: String?, vararg args: Any) {
                LogUtils.e("selectVersions1", "$data")
                val beans = Gson().fromJson(data, VersionBeans::class.java)
                val versionBeans = beans. data
                LogUtils.e("selectVersions1", "$versionBeans")
                val versionCode = APKVersionCodeUtils.getVersionCode(this@MainActivity)
                // versionsMark is parsed as an integer and compared with the installed version
                // code; with "12" against 11 the update flow starts, and with "11" against 11
                // nothing happens.
                if (Integer.parseInt(versionBeans.versionsMark) > versionCode) {
                    updateApp(versionBeans.updateUrl)
                }

            }

            override fun fail(code: String?, msg: String?) {

            }
        }).reqeust()
    }

    private fun updateApp(s: String) {
        // The network work runs on a new thread, since connecting on the main thread is not
        // allowed on Android.
        Thread(Runnable {
            //进行耗时操作
            val url: URL
            try {
                //得到输入源
                url = URL(s)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return@Runnable
            }
            try {
                val conn = url.openConnection() as HttpURLConnection
                //设置不需要压缩
                conn.setRequestProperty("Accept-Encoding", "identity")
                val length = try {
                    //建立连接
                    conn.connect()
                    //获取长度
                    conn.contentLength.toLong()
                } finally {
                    // The connection is used only to read the length and is closed in finally even
                    // when connect throws; the download itself is left to XUpdate.
                    conn.disconnect()
                }
                LogUtils.e("length", "" + length)
                val updateParser = CustomUpdateParser()
                // The measured size goes to the parser, and XUpdate then fetches the version data
                // again from BASE_URL plus selectVersions and shows its prompt with the given top
                // image and theme colour.
                updateParser.setSize(length)
                XUpdate.newBuild(this@MainActivity)
                    .updateUrl("${BaseConstant.BASE_URL}selectVersions")
                    .updateParser(updateParser)
                    .promptTopResId(R.mipmap.bg_update_top)
                    .promptThemeColor(Color.parseColor("#3A79FE"))
                    .update()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }).start()


    }

    private fun inlogin() {
        val fragment = FullSheetDialogFragment(this)
        fragment.show(supportFragmentManager, "dialog")
        // The listener is attached after show; a first argument of 1 refreshes the user tab, and
        // the other three arguments are unused.
        fragment.listener = { i, s, s1, s2 ->
            if (i == 1) {
                myFragment.setUpData()
            }
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registration here is paired with unregistering in onDestroy, so the subscriber methods
        // receive events only while the activity exists.
        EventBus.getDefault().register(this)
        getFullInstance().fullScreen(this, false, resources.getColor(R.color.C354FB3))
        WeChatShareUtil.getInstance(this)
    }

    protected override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * String events arrive on the main thread and are matched by exact text; any other string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getData(string: String) {
        when {
            string == "login" -> {
                inlogin()
            }
            "tuisong" == string -> {
                // The account is bound using the push device id itself as the account name; the
                // results are only logged.
                val deviceId = PushServiceFactory.getCloudPushService().deviceId
                PushServiceFactory.getCloudPushService().bindAccount(deviceId, object : CommonCallback {
                    override fun onSuccess(s: String?) {
                        LogUtils.e("阿里推送绑定成功  ", "$s")

                    }

                    override fun onFailed(code: String?, message: String?) {
                        LogUtils.e("阿里推送绑定失败  ", "$code=========$message")

                    }
                })
            }
            "jiebang" == string -> {
                PushServiceFactory.getCloudPushService().unbindAccount(object : CommonCallback {
                    override fun onSuccess(responseInfo: String) {
                        LogUtils.e("阿里推送解绑成功  ", responseInfo + "  ")
                    }

                    override fun onFailed(errorCode: String, errorMessage: String) {
                        LogUtils.e("阿里推送解绑失败  ", "$errorCode   $errorMessage")
                    }
                })
            }
            "tuichu" == string -> {
                // The phone is copied from user_2 before the user data is deleted and clearAll
                // runs, and display settings return to a 16 text size, day mode and paging on.
                userType.phone = user_2!!.phone
                userType.textSize = 16
                userType.isNight = false
                userType.isPages = true
                DBManager.newInstance().tibandHelp.deleteAll()
                // Sixteen nulls build an empty UserData that is handed to deleteAlll.
                val data = UserData(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
                BaseApplication.psUtils.deleteAlll(data)
                for (it in types) {
                    val sp =
                        SharedPreferencesUtils(BaseApplication.context, it)
                    sp.page1 = 0
                    sp.page1_500 = 0
                    sp.page4 = 0
                    sp.page4_500 = 0
                    sp.first_page1 = 0
                    sp.first_page4 = 0
                    sp.first_page5 = 0
                    sp.first_exam1 = 0
                    sp.first_exam4 = 0
                    sp.first_exam5 = 0
                }
                clearAll(this)
                // After clearing, the app goes to ShowActivity with a login value of 2; this
                // activity is not finished here.
                ARouter.getInstance().build("/App/ShowActivity").withInt("login", 2).navigation()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getData1(string: IsLoginEvent) {
        // Acts only when the event's text equals this exact message; any other IsLoginEvent is
        // ignored.
        if ("您的账号在另一个设备登录" == string.login) {
            userType.phone = user_2!!.phone

            // Clears the user id kept by AppLog, a step the string logout path does not take.
            AppLog.setUserUniqueID(null);
            val data = UserData(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
            BaseApplication.psUtils.deleteAlll(data)
            clearAll(this)
            for (it in types) {
                val sp =
                    SharedPreferencesUtils(BaseApplication.context, it)
                sp.page1 = 0
                sp.page1_500 = 0
                sp.page4 = 0
                sp.page4_500 = 0
                sp.first_page1 = 0
                sp.first_page4 = 0
                sp.first_page5 = 0
                sp.first_exam1 = 0
                sp.first_exam4 = 0
                sp.first_exam5 = 0
            }
            DBManager.newInstance().tibandHelp.deleteAll()
            // The user tab is refreshed after its stored data has been cleared, so it no longer
            // shows the old account.
            myFragment.setUpData()
            val dialog = MyDialog(this, R.style.MyDialog)
            dialog.setTitle("提示")
            dialog.setMessage("该账号在其他设备登录，需重新登录")
            dialog.setCancelable(true)
            // Both buttons go to ShowActivity and finish this activity; "确定" passes login 2 and
            // "取消" passes 1, so ShowActivity receives the user's choice.
            dialog.setYesOnclickListener("确定") {
                ARouter.getInstance()
                    .build("/App/ShowActivity").withInt("login", 2).navigation()
                finish()
                dialog.dismiss()
            }
            dialog.setNoOnclickListener("取消") {
                ARouter.getInstance()
                    .build("/App/ShowActivity").withInt("login", 1).navigation()
                finish()
                dialog.dismiss()

            }
            dialog.show()

        }


    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is sent to onBackPressed so the double-press rule applies, and returning
        // true stops the default handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            true
        } else super.onKeyDown(keyCode, event)
    }


    // Instance state is intentionally not saved.
    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
    }

    /**
     * Joins each item's userAnswer with commas and no trailing comma; answers "A" and "C" give
     * "A,C", an empty list gives "", and a null answer appears as "null".
     */
    fun parseListToStr(list: List<DataBean>): String {

        var buffer = StringBuffer()
        if (list.isNotEmpty()) {
            if (list.size > 0) {
                for (i in list.indices) {
                    if (i < list.size - 1) {
                        buffer.append("${list[i].userAnswer},")
                    } else {
                        buffer.append("${list[i].userAnswer}")
                    }
                }
            }
        }
        return buffer.toString()
    }

    /**
     * Same join as parseListToStr but over ids; ids 5, 9 and 12 give "5,9,12".
     */
    fun parseListToStr1(list: List<DataBean>): String {

        var buffer = StringBuffer()
        if (list.isNotEmpty()) {

            for (i in list.indices) {
                if (i < list.size - 1) {
                    buffer.append("${list[i].id},")
                } else {
                    buffer.append("${list[i].id}")
                }
            }
        }
        return buffer.toString()
    }

    /**
     * Same join over each item's state, so the three methods give lists whose positions match item
     * for item for the same input list.
     */
    fun parseListToStr2(list: List<DataBean>): String {

        var buffer = StringBuffer()
        if (list.isNotEmpty()) {

            for (i in list.indices) {
                if (i < list.size - 1) {
                    buffer.append("${list[i].state},")
                } else {
                    buffer.append("${list[i].state}")
                }
            }
        }
        return buffer.toString()
    }

}
