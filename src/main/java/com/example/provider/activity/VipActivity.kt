/*
 * Shows the user's VIP membership status, links to the recharge and refund screens, and offers
 * customer-service contact through a bottom sheet with chat and phone options. initView reads
 * user_2 and either shows a not-opened state or lists expiry lines. It then binds the click
 * handlers and builds the contact dialog. After the activity has been stopped and comes back,
 * onRestart fetches the user record again with the current token, stores it, resets two payment
 * fields and calls initView again, so the status reflects any new purchase. Because initView can
 * run several times, each run binds the handlers again and builds a new dialog.
 */
package com.example.provider.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.example.module_base.activity.BaseActivity
import com.example.module_base.data.UserData
import com.example.module_base.ext.isLogin
import com.example.module_base.ext.onClick
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.PreferenceUtil
import com.example.module_base.utils.SharedPreferencesUtils
import com.example.provider.R
import com.example.provider.bean.LoginBean
import com.example.provider.presenter.UserVipPresenter
import com.example.provider.utils.DataCall
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_vip.*
import org.jetbrains.anko.startActivity

class VipActivity : BaseActivity() {

    override fun onNetChange(netWorkState: Boolean) {

    }

    /**
     * Created on first use, which in this class is the success path of onRestart, so the activity
     * already exists as a Context when it is passed in.
     */
    val preferencesUtils by lazy { SharedPreferencesUtils(this,"JK_USER") }
    /**
     * 拨打电话
     */
    fun callPhone(phoneNum: String) {
        // ACTION_DIAL opens the dialer with the number filled in and waits for the user to press
        // call, so no call permission is needed.
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data
        startActivity(intent)
    }
    @SuppressLint("SetTextI18n")
    override fun initView() {
        // The last else in this chain belongs to this null check. A null user_2 and a null vip
        // list both show the not-opened state, and only a non-null list reaches the expiry text.
        if(user_2 != null)
        if (user_2!!.vip == null) {
            findViewById<TextView>(R.id.timesy).visibility =View.VISIBLE
            findViewById<TextView>(R.id.timesx).visibility =View.GONE
            top_kt.text = "立即开通"
            timesy.text = "未开通VIP"
            ljkt.text = "立即开通"
        } else {
            timesy.visibility = View.GONE
            timesx.visibility = View.VISIBLE
            var str = ""

            // Builds one line for each entry that has an end date and a state from vip1 to vip4;
            // entries with other states or a null date are skipped. For example, entries vip1 and
            // vip3 give two lines, each ending in a newline. An empty list leaves the text blank
            // but still hides timesy.
            for (index in this.user_2!!.vip!!.indices) {
                if (user_2!!.vip!![index].enddate != null) {
                    if ("vip1" == this.user_2!!.vip!![index].state) {
                        str = str + "科目一VIP " + user_2!!.vip!![index].enddateString + "到期\n"
                    } else if ("vip2" == this.user_2!!.vip!![index].state) {
                        str = str + "科目四VIP " + user_2!!.vip!![index].enddateString + "到期\n"
                    } else if ("vip3" == this.user_2!!.vip!![index].state) {
                        str = str + "全科VIP " + user_2!!.vip!![index].enddateString + "到期\n"
                    } else if ("vip4" == this.user_2!!.vip!![index].state) {
                        str = str + "资格证VIP " + user_2!!.vip!![index].enddateString + "到期\n"
                    }
                }
            }
            timesx.text = str
        }else{
            timesy.visibility = View.VISIBLE
            timesx.visibility = View.GONE
            top_kt.text = "立即开通"
            timesy.text = "未开通VIP"
            ljkt.text = "立即开通"
        }
        back.onClick {
            finish()
        }
        top_kt.onClick {
            this.startActivity<RechargeActivity>()
        }
        ljkt.onClick {
            this.startActivity<RechargeActivity>()
        }
        // From API 24 the overload that takes a flag is used; older versions only have the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            kefu.text = Html.fromHtml(
                "联系客服：<font color='#E9C57C'>13800000000</font>",
                Html.FROM_HTML_MODE_LEGACY
            )
        } else
            kefu.text = Html.fromHtml("联系客服：<font color='#E9C57C'>13800000000</font>")
        sqtk.onClick {
            this.startActivity<TackMoneyActivity>()
        }

        // Each initView call creates a new API handle and a new dialog, and the kefu handler bound
        // last shows the newest one.
        val api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID")
        var dialog = Dialog(this, R.style.BottomDialog)
        var contentView = LayoutInflater.from(this).inflate(R.layout.picture_buttom_show, null)
        dialog.setContentView(contentView)
        var button_one = contentView.findViewById<TextView>(R.id.camera)
        button_one.text = "微信客服"
        button_one.onClick {
            // 微信版本支持打开企业微信客服会话时才发起请求
            if (api.wxAppSupportAPI >= 671090490) {
                val req = WXOpenCustomerServiceChat.Req()
                req.corpId = "YOUR_CORP_ID" // 企业ID
                req.url =
                    "https://work.weixin.qq.com/kfid/YOUR_KF_ID" // 客服URL
                api.sendReq(req)
            }
            dialog.dismiss()
        }
        var button_two = contentView.findViewById<TextView>(R.id.photo_album)//电话咨询
        button_two.text = "电话咨询"
        button_two.onClick {
            callPhone("13800000000")
            dialog.dismiss()
        }
        var button_three = contentView.findViewById<View>(R.id.cancels)

        button_three.onClick {
            dialog.dismiss()
        }
        // setContentView has already given contentView layout params, so here they can be widened
        // to the full screen width.
        var dialogLp: ViewGroup.LayoutParams = contentView.layoutParams//获取弹出框的属性
        dialogLp.width = resources.displayMetrics.widthPixels//设置宽度为屏宽，靠近屏幕底部。
        contentView.layoutParams = dialogLp
        dialog.window!!.setGravity(Gravity.BOTTOM)//设置弹出位置
        dialog.window!!.setWindowAnimations(R.style.BottomDialog_Animation)//设置动画
        kefu.onClick {
            dialog.show()
        }
    }

    /**
     * Copies the fixed customer-service number as plain text and confirms with a toast; the
     * context passed in supplies the clipboard service.
     */
    fun putTextIntoClip(context: Context) {
        //获取剪贴板管理器：
        val cm: ClipboardManager =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // 创建普通字符型ClipData
        var mClipData = ClipData.newPlainText("驾考理论", "13800000000")
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData)
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vip)
    }

    override fun onRestart() {
        super.onRestart()
        // user_2!! throws if isLogin returns true while user_2 is null.
        if (isLogin()) {
            var map = hashMapOf<String, String>()
            map["token"] = "${user_2!!.token}"
            // This copy is only for the log; the request body is serialized again and
            // AES-encrypted.
            var data = JsonUtil.parseMapToJson(map)
            LogUtils.e("userVip", data)
            UserVipPresenter(object : DataCall<String> {
                override fun success(data: String, vararg args: Any) {
                    LogUtils.elong("userVip", data)
                    var roluser: LoginBean = Gson().fromJson(data, LoginBean::class.java)
                    val user = roluser.data
                    // The arguments are positional, so their order must match the UserData
                    // constructor.
                    var userData = UserData(
                        user.code,
                        user.earnings,
                        user.form,
                        user.id,
                        user.loginIp,
                        user.name,
                        user.password,
                        user.phone,
                        user.picture,
                        user.sex,
                        user.subjects,
                        user.token,
                        user.type,
                        user.agentType,
                        user.address,
                        user.vip
                    )

                    PreferenceUtil.save(userData, "jk_user")
                    // These two fields are reset only on success. On failure they are left as they
                    // were, and the view is redrawn from the current user_2.
                    preferencesUtils.ispay =-1
                    preferencesUtils.alipayNumber =""
                    initView()
                }

                override fun fail(code: String?, message: String?) {
                    initView()
                }
            }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
        }
        // Logged whether or not a refresh request was sent.
        LogUtils.e("VIPACTIVITY","onRestart")

    }

    /**
     * onResume and onStart only log the lifecycle step after the superclass call.
     */
    override fun onResume() {
        super.onResume()
        LogUtils.e("VIPACTIVITY","onResume")
    }

    override fun onStart() {
        super.onStart()
        LogUtils.e("VIPACTIVITY","onStart")
    }

}
