/*
 * Shows a settings screen whose handlers, wired in initViews to views from activity_set_up, each
 * open a MyDialog and act only when the user confirms: account deletion, logout, cache clearing,
 * question reset and a version check. Account deletion and logout run the same local reset:
 * userType preferences, the tibandHelp table, the stored UserData and the page counters for every
 * entry in types. Both then go to "/App/ShowActivity" with login=2 and finish. The version check
 * goes through mPresenter.selectVersions(), whose answer comes back in selectVersions(result) and
 * may start updateApp on a background thread. mPresenter is usable only after injectComponent has
 * injected it and set mView.
 */
package com.example.module_user.activity

import android.graphics.Color
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.bytedance.applog.AppLog
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.common.BaseApplication
import com.example.module_base.common.BaseConstant
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.greendao.db.manger.DBManager
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.SharedPreferencesUtils
import com.example.module_base.view.MyDialog
import com.example.module_user.R
import com.example.module_user.bean.PartnerBean
import com.example.module_user.bean.TixianBean
import com.example.module_user.bean.TxjlBeanItem
import com.example.module_user.bean.UserItemBeanItem
import com.example.module_user.bean.VersionBean
import com.example.module_user.injection.component.DaggerUserComponent
import com.example.module_user.injection.module.UserModule
import com.example.module_user.injection.presenter.UserPresenter
import com.example.module_user.injection.view.UserView
import com.example.module_user.utils.APKVersionCodeUtils
import com.example.module_user.utils.CustomUpdateParser
import com.example.module_user.utils.DataCleanManager
import com.example.provider.presenter.LogoutPresenter
import com.example.provider.presenter.UpdateDeviceIdPresenter
import com.example.provider.utils.DataCall
import com.xuexiang.xupdate.XUpdate
import com.xuexiang.xupdate.utils.UpdateUtils
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import kotlinx.android.synthetic.main.activity_set_up.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * Implements UserView so the injected UserPresenter can deliver results here; of those callbacks,
 * only selectVersions does any work.
 */
class SetUpActivity : BaseMvpActivity<UserPresenter>() , UserView{
    override fun hehuoBinDingAliPay(result: Boolean) {

    }

    override fun hehuopply(result: Boolean) {
        }

    override fun hehuowithdrawal(result: TixianBean?) {

    }

    override fun hehuoBinDingUser(result: ArrayList<UserItemBeanItem>) {

    }

    override fun hehuoInfo(result: PartnerBean) {

    }

    override fun withdrawalList(result: ArrayList<TxjlBeanItem>) {

    }

    /**
     * The synthetic view ids used in initViews come from this layout.
     */
    override fun getLayoutId(): Int =
        R.layout.activity_set_up

    override fun onNetChange(netWorkState: Boolean) {

    }
    override fun initViews() {
        initTitleBar(this, true, "设置")
        showContentView()

        // Without a signed-in user, the account rows are hidden. The handlers below that read
        // user!! can therefore only be reached when user was non-null at setup.
        if (user == null) {
            users.visibility = View.GONE
            xx.visibility = View.GONE
            logout.visibility = View.GONE
            logout1.visibility = View.GONE
        }
        // The switch takes the stored value first, so each click writes back exactly the state the
        // user now sees.
        switch1.isChecked = userType.isChecked
        switch1.setOnClickListener {
            userType.isChecked = switch1.isChecked
        }
        logout.onClick {
            val alertDialog = MyDialog(this, R.style.MyDialog)
            alertDialog.setTitle("警告")
            alertDialog.setMessage("账号注销后，账号中所有信息将不存在，确定要注销吗？")
            alertDialog.setYesOnclickListener("注销") {
                    // The request carries only the account id, and getAES turns the map into the
                    // request body. Local data is cleared only in success; fail just shows the
                    // server message, or the fallback text when message is null.
                    val map = HashMap<String, String>()
                    map["id"] = user!!.id.toString()
                    LogoutPresenter(object : DataCall<String> {
                        override fun success(data: String?, vararg args: Any?) {
                            EventBus.getDefault().post("jiebang")
                            AppLog.setUserUniqueID(null)
                            // The phone number is kept in userType while display settings go back
                            // to defaults: text size 16, night mode off, paged mode on.
                            userType.phone = user!!.phone
                            userType.textSize = 16
                            userType.isNight = false
                            userType.isPages = true
                            DBManager.newInstance().tibandHelp.deleteAll()
                            // A UserData with all sixteen fields null is handed to deleteAlll to
                            // clear the stored user record.
                            val customer = UserData(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
                            BaseApplication.getPsUtils().deleteAlll(customer)
                            // Zeroes the progress and first-visit counters in one
                            // SharedPreferencesUtils per entry of types, so ten stores are reset.
                            for (i in types.indices) {
                                val p = SharedPreferencesUtils(BaseApplication.getContext(), types[i])
                                p.page1 = 0
                                p.page1_500 = 0
                                p.page4 = 0
                                p.page4_500 = 0
                                p.first_page1 = 0
                                p.first_page4 = 0
                                p.first_page5 = 0

                                p.first_exam1 = 0
                                p.first_exam4 = 0
                                p.first_exam5 = 0
                            }
                            clearAll(this@SetUpActivity)
                            // Opens the route with login=2 and then finishes, so this screen does
                            // not stay under it.
                            val wxapi = ARouter.getInstance().build("/App/ShowActivity").withInt("login", 2)
                            wxapi.navigation()
                            finish()
                        }

                        override fun fail(code: String?, message: String?) {
                            Toast.makeText(this@SetUpActivity, message ?: "注销失败", Toast.LENGTH_SHORT).show()
                        }
                    }).reqeust(getAES(map))
                    // The dialog closes as soon as the request is sent, without waiting for
                    // success or fail.
                    alertDialog.dismiss()


            }
            alertDialog.setNoOnclickListener("取消") {
                alertDialog.dismiss()
            }
            alertDialog.show()
        }
        gy.onClick {
            startActivity<AboutUsActivity>()
        }
        fk.onClick {
            startActivity<FeedbackActivity>()
        }
        qc.onClick {
            // The cache size is read before the dialog is built so the message can show it; the ""
            // + concatenation turns the value into the message String.
            val type = DataCleanManager.getTotalCacheSize(this@SetUpActivity)
            val alertDialog = MyDialog(this, R.style.MyDialog)
            alertDialog.setTitle("清除缓存")
            alertDialog.setMessage("" + type)
            alertDialog.setYesOnclickListener("确定") {
                DataCleanManager.clearAllCache(this)
                alertDialog.dismiss()
            }
            alertDialog.setNoOnclickListener("取消") {
                alertDialog.dismiss()
            }
            alertDialog.show()
        }
        // Shows the installed version name; tapping bb asks the presenter for the server version,
        // and the answer arrives in selectVersions.
        version.text = UpdateUtils.getVersionName(this)
        bb.onClick {
            mPresenter.selectVersions()
        }
        xx.onClick {
            startActivity<UpdateActivity>()

        }
        cztk.onClick {
            val alertDialog = MyDialog(this, R.style.MyDialog)
            alertDialog.setTitle("提示")
            alertDialog.setMessage("题目重置后将无本地记录")
            alertDialog.setYesOnclickListener("确定") {
                // Question reset empties all three tables, while logout and deletion clear only
                // tibandHelp. user?.let lets it run without a signed-in user, in which case phone
                // is left as it was.
                DBManager.newInstance().husbandHelp.deleteAll()
                DBManager.newInstance().dfbandHelp.deleteAll()
                DBManager.newInstance().tibandHelp.deleteAll()
                user?.let { userType.phone = it.phone }
                userType.textSize = 16
                userType.isNight = false
                userType.isPages = true
                // Besides the display defaults, the selected category is set back to "C1,C2,C3"
                // with its companion values.
                userType.car_text = "C1,C2,C3"
                userType.car_text1 = "小车"
                userType.car_text2 = "1"
                for (i in types.indices) {
                    val p = SharedPreferencesUtils(BaseApplication.getContext(), types[i])
                    p.page1 = 0
                    p.page1_500 = 0
                    p.page4 = 0
                    p.page4_500 = 0
                    p.first_page1 = 0
                    p.first_page4 = 0
                    p.first_page5 = 0
                    p.first_exam1 = 0
                    p.first_exam4 = 0
                    p.first_exam5 = 0
                }
                alertDialog.dismiss()
            }
            alertDialog.setNoOnclickListener("取消") {
                alertDialog.dismiss()
            }
            alertDialog.show()
        }
        users.onClick {
            val alertDialog = MyDialog(this, R.style.MyDialog)
            alertDialog.setTitle("提示")
            alertDialog.setMessage("确定要退出登录吗")
            alertDialog.setYesOnclickListener("确定") {
                // Logout does not wait for the server. The device-id unbind request (empty
                // deviceId) has empty callbacks, and the local reset below runs right away, unlike
                // account deletion, which waits for success.
                EventBus.getDefault().post("jiebang")
                // 设备ID解绑
                val map = HashMap<String, String>()
                map["token"] = user!!.token.toString()
                map["deviceId"] = ""
                map["requestType"] = "安卓"
                UpdateDeviceIdPresenter(object : DataCall<String> {
                    override fun success(data: String?, vararg args: Any?) {
                    }

                    override fun fail(code: String?, message: String?) {

                    }

                }).reqeust(getAES(map))
                AppLog.setUserUniqueID(null)
                userType.phone = user!!.phone
                userType.textSize = 16
                userType.isNight = false
                userType.isPages = true
                DBManager.newInstance().tibandHelp.deleteAll()
                val customer = UserData(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null)
                BaseApplication.getPsUtils().deleteAlll(customer)
                for (i in types.indices) {
                    val p = SharedPreferencesUtils(BaseApplication.getContext(), types[i])
                    p.page1 = 0
                    p.page1_500 = 0
                    p.page4 = 0
                    p.page4_500 = 0
                    p.first_page1 = 0
                    p.first_page4 = 0
                    p.first_page5 = 0

                    p.first_exam1 = 0
                    p.first_exam4 = 0
                    p.first_exam5 = 0
                }
                clearAll(this)
                val wxapi = ARouter.getInstance().build("/App/ShowActivity").withInt("login", 2)
                wxapi.navigation()
                finish()
                // Runs after finish() has been requested, so the dialog is closed as the activity
                // goes away.
                alertDialog.dismiss()
            }
            alertDialog.setNoOnclickListener("取消") {
                alertDialog.dismiss()
            }
            alertDialog.show()
        }
    }

    override fun userFeedback(result: String) {

    }

    override fun verifySms(result: Boolean) {

    }

    override fun userSendSms(result: Boolean) {

    }

    override fun userSetting(result: UserData) {

    }

    override fun userpassword(result: Boolean) {

    }

    override fun login(result: UserData) {

    }

    /**
     * Ten store names; each reset loop makes one SharedPreferencesUtils per name, in array order.
     */
    var types = arrayOf("A1,A3,B1", "A2,B2,C6", "C1,C2,C3", "D,E,F", "JLY", "KY", "HY","WXP","CZC","WYC")
    /**
     * versionsMark is parsed with toInt and compared to the installed version code. For example,
     * mark "12" with code 12 gives "already latest", and mark "13" offers the update. A
     * non-numeric mark throws from toInt.
     */
    override fun selectVersions(result: VersionBean) {
        LogUtils.e("selectVersions", result.toString())
        val code = APKVersionCodeUtils.getVersionCode(this)
        if (result.versionsMark.toInt() <= code) {
            val alertDialog = MyDialog(this, R.style.MyDialog)
            alertDialog.setTitle("温馨提示")
            alertDialog.setMessage("当前已是最新版本")
            alertDialog.setYesOnclickListener("确定") {
                alertDialog.dismiss()
            }
            alertDialog.setNoOnclickListener("取消") {
                alertDialog.dismiss()
            }
            alertDialog.show()
        } else {
            val alertDialog = MyDialog(this, R.style.MyDialog)
            alertDialog.setTitle("温馨提示")
            alertDialog.setMessage("有新版本是否更新")
            alertDialog.setYesOnclickListener("确定") {
                val downloadUrl = result.downloadUrl
                updateApp(downloadUrl)
                alertDialog.dismiss()
            }
            alertDialog.setNoOnclickListener("取消") {
                alertDialog.dismiss()
            }
            alertDialog.show()
        }
    }

    /**
     * Network calls run on a new Thread because Android rejects them on the main thread. A
     * malformed downloadUrl is only printed and the thread ends.
     */
    private fun updateApp(downloadUrl: String) {
        Thread {
            var url: URL? = null
            try {
                url = URL(downloadUrl)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return@Thread
            }

            var connection: HttpURLConnection? = null
            try {
                //建立连接
                connection = url!!.openConnection() as HttpURLConnection
                // Requesting identity encoding keeps the body uncompressed, so contentLength
                // reflects the file's own size. It is -1 when the server sends no length, and that
                // -1 is passed on to the parser.
                connection.setRequestProperty("Accept-Encoding", "identity")
                connection.connect()
                //获取文件大小
                val fileLength = connection.contentLength.toLong()
                LogUtils.e("length", fileLength.toString())

                // downloadUrl is used here only to measure the file size. XUpdate then queries
                // BASE_URL + "selectVersions" itself, and CustomUpdateParser reads that response
                // together with the size.
                val parser = CustomUpdateParser()
                parser.setSize(fileLength)

                XUpdate.newBuild(this@SetUpActivity)
                    .updateUrl(BaseConstant.BASE_URL + "selectVersions")
                    .updateParser(parser)
                    .promptTopResId(R.mipmap.bg_update_top)
                    .promptThemeColor(Color.parseColor("#3A79FE"))
                    .update()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Runs on every path once a connection object exists, including after any caught
                // exception.
                connection?.disconnect()
            }
        }.start()
    }

    /**
     * Builds the Dagger component from the base activityComponent and injects mPresenter. Setting
     * mView afterwards lets presenter results such as selectVersions reach this activity.
     */
    override fun injectComponent() {
        DaggerUserComponent.builder().activityComponent(activityComponent)
            .userModule(UserModule()).build().inject(this)
        mPresenter.mView = this
    }

}
