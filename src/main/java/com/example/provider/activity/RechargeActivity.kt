/*
 * Shows a fixed list of VIP plans, lets the user pick one plan and a payment channel, and starts
 * an Alipay or WeChat payment for that plan's price. The Alipay path runs through PayCall, which
 * calls the SDK's payV2 on a worker thread and posts the result to the shared mHandler. The
 * handler checks the status and asks the server through SelectPayPresenter whether the order is
 * paid. If it is, the handler reloads the user through UserVipPresenter, saves the user and closes
 * the screen. The WeChat path builds a PayReq from WXPayPresenter's reply and hands it to the
 * WeChat app. State is shared through companion fields (mInstance, peyMoney, result, aa, mDialog)
 * and through the JK_USER preferences, where ispay and alipayNumber mark an order being confirmed.
 */
package com.example.provider.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alipay.sdk.app.PayTask
import com.bytedance.applog.game.GameReportHelper
import com.example.module_base.activity.BaseActivity
import com.example.module_base.adapter.RBaseAdapter
import com.example.module_base.adapter.RViewHolder
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.getUser
import com.example.module_base.ext.onClick
import com.example.module_base.ext.onClicks
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.SharedPreferencesUtils
import com.example.module_base.utils.ToastUtils
import com.example.module_base.view.MyDialog
import com.example.provider.R
import com.example.provider.bean.LoginBean
import com.example.provider.bean.OkPayBean
import com.example.provider.bean.PayBean
import com.example.provider.bean.PayResult
import com.example.provider.bean.VipBean
import com.example.provider.bean.WXBean
import com.example.provider.presenter.IAppRequest
import com.example.provider.presenter.LearningPayPresenter
import com.example.provider.presenter.SelectPayPresenter
import com.example.provider.presenter.UserVipPresenter
import com.example.provider.presenter.WXPayPresenter
import com.example.provider.utils.BasePresenter
import com.example.provider.utils.DataCall
import com.example.provider.utils.DialogUtil
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 充值
 */
class RechargeActivity : BaseActivity() {
    /**
     * Network changes are ignored on this screen.
     */
    override fun onNetChange(netWorkState: Boolean) {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        // Set here so the companion handler and PayCall, which hold no activity reference of their
        // own, can show dialogs and finish the screen; a newer instance of this screen replaces
        // it.
        mInstance = this
    }

    /**
     * Index into list of the plan last reported by the adapter listener; both pay paths read it to
     * pick the price.
     */
    var position = 0
    var list = ArrayList<VipBean>()
    /**
     * Selected channel: 1 is Alipay and 2 is WeChat, set from the radio group; Alipay is the
     * default.
     */
    var isWX =1

    //Vip3
    var vipType ="vip3"

    companion object {
        /**
         * Count of repeat status checks after a failed server confirmation. The retry in the
         * SDK_PAY_FLAG branch runs only while this is below 5. It lives in the companion, so the
         * count carries over between payments in the same process.
         */
        var aa = 0
        /**
         * Message codes for mHandler: SDK_PAY_FLAG carries an Alipay result map, SDK_AUTH_FLAG is
         * accepted but does nothing, and next_FLAG opens the unfinished-order prompt.
         */
        @JvmStatic
        var SDK_PAY_FLAG = 1
        @JvmStatic
        var SDK_AUTH_FLAG = 2
        var next_FLAG = 3
        @JvmStatic
        lateinit var mInstance: RechargeActivity
        /**
         * Loading dialog shared by the confirmation paths; each path stores a new one here and
         * closes whatever is stored here when it finishes.
         */
        private lateinit var mDialog: Dialog
        /**
         * Price of the chosen plan, set when a plan is reported or Alipay starts. It is sent with
         * the status check and passed to the purchase report as an Int, so 28.0 becomes 28.
         */
        @JvmStatic
        var peyMoney = 0.0
        /**
         * Last raw map returned by payV2, kept so a failed status check can post the same result
         * again. It is lateinit, so reading it before any payment has returned throws.
         */
        lateinit var result: Map<String, String>
        /**
         * Preferences under JK_USER. ispay is set to 0 and the trade number is stored when
         * confirmation starts; they are reset to -1 and empty once the VIP update succeeds.
         */
        private val preferencesUtils = SharedPreferencesUtils(
                    BaseApplication.context, "JK_USER")
        @SuppressLint("HandlerLeak")
        @JvmStatic
        val mHandler: Handler = @SuppressLint("HandlerLeak")
        /**
         * Created without a looper argument, so it binds to the looper of the thread that
         * initialises the companion. PayCall posts to it from its worker thread, so the result is
         * handled on that looper.
         */
        object : Handler() {
            override fun handleMessage(msg: Message) {
                when (msg.what) {
                    SDK_PAY_FLAG -> {
                        // Both senders, PayCall and the retry below, put a payV2 result map in
                        // obj, which is what this cast expects.
                        val payResult = PayResult(msg.obj as Map<String?, String?>)

                        // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                        val resultInfo = payResult.result
                        val resultStatus = payResult.resultStatus
                        LogUtils.elong("okhttpay1", "$resultInfo===========$resultStatus")
                        // Only status "9000" goes on to server confirmation; any other status just
                        // shows a failure toast.
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // The result string is parsed as JSON, and payMoney receives
                            // out_trade_no, the trade number, which is then sent as payNumber.
                            val data=Gson().fromJson(payResult.result, OkPayBean::class.java)
                            val payMoney= data.alipay_trade_app_pay_response.out_trade_no
                            val timeStamp= data.alipay_trade_app_pay_response.timestamp;
                            mDialog = DialogUtil.createLoadingDialog(mInstance, "加载中...")
                            LogUtils.e(payMoney)
                            //请求服务器判断是否支付状态

                            val map = HashMap<String, String>()
                            // The presenter is built first and the request map is filled
                            // afterwards; these callbacks run only after reqeust is called further
                            // down.
                            val presenter: BasePresenter<IAppRequest> =  SelectPayPresenter(object : DataCall<String> {
                                override fun fail(code: String?, message: String?) {
                                    ToastUtils.success(message.toString())
                                    LogUtils.e("ssssss", "$code==$message")

                                    //再次轮询
                                    if(aa<5){
                                        val msg = Message()
                                        msg.what = SDK_PAY_FLAG
                                        msg.obj = result
                                        sendMessage(msg)


                                        aa++;
                                    }else{
                                        DialogUtil.closeDialog(mDialog);
                                    }


                                }

                                // Once the server confirms payment, the user record is fetched
                                // again so the stored copy carries the new VIP state.
                                override fun success(data: String?, vararg args: Any?) {
                                    LogUtils.e("支付宝SelectPayPresenter1:$data")
                                    val map = HashMap<String, String>()
                                    map.put("token",getUser()!!.token.toString())
                                    UserVipPresenter(object : DataCall<String> {
                                        override fun success(data: String, vararg args: Any) {
                                            try {
                                                // The analytics purchase report is wrapped so that a
                                                // reporting exception cannot stop the user update
                                                // below.
                                                GameReportHelper.onEventPurchase("VIP", "flower", "0", 1, "aliPay", "¥", true, peyMoney.toInt())
                                            } catch (e: Exception) {
                                                LogUtils.e(e.toString())
                                            }

                                            val userBean = Gson().fromJson(data, LoginBean::class.java)
                                            // Every field of the reply is copied into UserData and
                                            // saved under jk_user, replacing the cached user.
                                            val user = UserData(userBean.data.code, userBean.data.earnings, userBean.data.form, userBean.data.id, userBean.data.loginIp,
                                                userBean.data.name, userBean.data.password, userBean.data.phone, userBean.data.picture, userBean.data.sex,
                                                userBean.data.subjects, userBean.data.token, userBean.data.type, userBean.data.agentType,
                                                userBean.data.address, userBean.data.vip)
                                            BaseApplication.psUtils.save(user, "jk_user")

                                            // Clearing the pending markers means the trade number
                                            // is no longer kept for the unfinished-order check.
                                            preferencesUtils.ispay = -1
                                            preferencesUtils.alipayNumber=""
                                            DialogUtil.closeDialog(mDialog)
                                            ToastUtils.success("开通成功")
                                            mInstance.finish()
                                        }

                                        // A failed user refresh does nothing here, so the loading
                                        // dialog and the screen remain as they are.
                                        override fun fail(code: String?, message: String?) {

                                        }
                                    }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))

                                }

                            })


                            // The pending markers are written before the request is sent, so the
                            // trade number is already stored for the next_FLAG path, which reads
                            // alipayNumber.
                            preferencesUtils.ispay=0
                            preferencesUtils.alipayNumber=payMoney

                            /**
                             * 支付服务器状态
                             */
                            map.put("payNumber",payMoney)
                            map.put("userToken",getUser()!!.token.toString())
                            map.put("types","android")
                            // Sent as the Double's text; for example, 58.0 gives "58.0".
                            map.put("peyMoney", peyMoney.toString())

                            // The body is the map as JSON passed through AesUtils.Encrypt; if this
                            // throws, the exception is only printed and no callback follows.
                            try {
                               presenter.reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            Toast.makeText(mInstance, "支付失败", Toast.LENGTH_SHORT).show()
                        }
                    }
                    SDK_AUTH_FLAG -> {
                    }
                    // Asks whether to continue an unfinished order. Continue re-checks the trade
                    // number saved in preferences, and Cancel closes the screen.
                    next_FLAG ->{
                        val dialog = MyDialog(mInstance, R.style.MyDialog)
                        dialog.setTitle("提示")
                        dialog.setMessage("有订单未完成")
                        dialog.setYesOnclickListener("继续") {
                            mDialog = DialogUtil.createLoadingDialog(mInstance, "加载中...")
                            val map = HashMap<String, String>()
                            //请求服务器判断是否支付状态
                            val presenter: BasePresenter<IAppRequest> =  SelectPayPresenter(object : DataCall<String> {
                                // Unlike the Alipay branch, a failure here posts next_FLAG again
                                // without a counter, so the prompt reappears after every failed
                                // check.
                                override fun fail(code: String?, message: String?) {
                                    DialogUtil.closeDialog(mDialog)
                                    ToastUtils.success(message.toString())
                                    LogUtils.e("ssssss", "$code==$message")

                                    //再次轮询

                                    val msg = Message()
                                    msg.what = next_FLAG
                                    sendMessage(msg)
                                }

                                // Success follows the same steps as the Alipay branch (refresh the
                                // user, save, clear markers, close) but sends no purchase report.
                                override fun success(data: String?, vararg args: Any?) {
                                    LogUtils.e("支付宝SelectPayPresenter1:$data")
                                    val map = HashMap<String, String>()
                                    map.put("token",getUser()!!.token.toString())
                                    UserVipPresenter(object : DataCall<String> {
                                        override fun success(data: String, vararg args: Any) {
                                            val userBean = Gson().fromJson(data, LoginBean::class.java)
                                            val user = UserData(userBean.data.code, userBean.data.earnings, userBean.data.form, userBean.data.id, userBean.data.loginIp,
                                                userBean.data.name, userBean.data.password, userBean.data.phone, userBean.data.picture, userBean.data.sex,
                                                userBean.data.subjects, userBean.data.token, userBean.data.type, userBean.data.agentType,
                                                userBean.data.address, userBean.data.vip)
                                            BaseApplication.psUtils.save(user, "jk_user")

                                            preferencesUtils.ispay = -1
                                            preferencesUtils.alipayNumber=""
                                            DialogUtil.closeDialog(mDialog)
                                            ToastUtils.success("开通成功")
                                            mInstance.finish()
                                        }

                                        override fun fail(code: String?, message: String?) {

                                        }
                                    }).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
                                }

                            })

                            /**
                             * 支付服务器状态
                             */
                            map.put("payNumber",preferencesUtils.alipayNumber.toString())
                            // The payNumber above comes from preferences, written the last time an
                            // Alipay result was sent for confirmation, while the token comes from
                            // the current user.
                            map.put("userToken",getUser()!!.token.toString())
                            map.put("types","android")
                            map.put("peyMoney", peyMoney.toString())

                            LogUtils.e("支付宝SelectPayPresenter",AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
                            try {
                               presenter.reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                            // The prompt closes right after the request is sent; the outcome
                            // arrives later through the callbacks above.
                            dialog.dismiss()
                        }

                        dialog.setNoOnclickListener("取消") {
                            // Cancel leaves ispay and alipayNumber unchanged and closes the
                            // screen.
                            mInstance.finish()
                            dialog.dismiss()
                        }
                        dialog.show()
                    }
                }
            }
        }
    }

    /**
     * Callback for LearningPayPresenter: its data field is the order string passed to payV2, and a
     * failure only shows the message.
     */
    class PayCall : DataCall<String> {
        override fun fail(code: String?, message: String?) {
            ToastUtils.success(message.toString())

        }

        override fun success(data: String?, vararg args: Any?) {
            LogUtils.e("支付宝："+data)
             val pay= Gson().fromJson(data,PayBean::class.java)
            val payInfo=pay.data
            // PayTask is built with mInstance because the Alipay UI is shown over an Activity.
            val alipay = PayTask(mInstance)
            // 调用支付接口，获取支付结果
            val runnable = Runnable {
                //pay--返回的支付参数后台加签后的字符串
                //true--是否立即返回支付结果
                result = alipay.payV2(payInfo, true)
                // result is stored in the companion before posting, so the SDK_PAY_FLAG retry can
                // post the same map again.
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            // payV2 runs on its own thread and its outcome reaches the handler only through
            // mHandler.
            val thread = Thread(runnable)
            thread.start()
        }

    }

    //微信支付
    fun WX() {
        // LOAD_DIALOG and user_2 are asserted non-null with !!, so a null value throws here.
        LOAD_DIALOG!!.setMessage("去微信付款...")
        LOAD_DIALOG!!.show()
        val presenter: BasePresenter<IAppRequest> = WXPayPresenter(object : DataCall<String> {
            override fun success(data: String, vararg args: Any) {
                LogUtils.e(data)
                val wxBean: WXBean = Gson().fromJson(data, WXBean::class.java)
                // The trade number from the reply is kept in userType.payNumber; the remaining
                // reply fields fill the PayReq.
                userType.payNumber = wxBean.data.out_trade_no
                val api: IWXAPI = WXAPIFactory.createWXAPI(mInstance, null)
                api.registerApp("YOUR_WECHAT_APP_ID")
                val req = PayReq()
                req.appId = wxBean.data.appid
                req.partnerId = wxBean.data.mch_id
                req.prepayId = wxBean.data.prepay_id
                req.nonceStr = wxBean.data.nonce_str
                req.timeStamp = wxBean.data.timeStamp
                // This value is fixed in code and is not taken from the reply.
                req.packageValue = "Sign=WXPay"
                req.sign = wxBean.data.sign
                api.sendReq(req)
                // The loading dialog closes once the request is handed to WeChat; the payment
                // outcome does not return to this method.
                LOAD_DIALOG!!.dismiss()
            }

            override fun fail(code: String?, message: String?) {
                ToastUtils.success(message.toString())
                LOAD_DIALOG!!.dismiss()
            }
        })
        // If reading the address fails, getLocalIpAddress returns an error text, and that text is
        // sent as ip.
        val ipAddress = mInstance.getLocalIpAddress(mInstance)
        val map = HashMap<String, String>()
        // The price is sent as the Double's text; for example, 58.0 gives "58.0".
        map["payMoney"] = list[position].this_price.toString()
        map["ip"] = ipAddress
        map["tradeType"] = "APP"
        map["userToken"] = user_2!!.token.toString()
        // state is the plan code reported by the adapter, for example vip3.
        map["state"] = vipType

        try {
            presenter.reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Any exception is turned into a message string rather than thrown, so callers always get a
     * String.
     */
    fun getLocalIpAddress(context: Context): String {
        return try {
            val wifiManager = context.getSystemService(WIFI_SERVICE) as WifiManager
            val wifiInfo = wifiManager.connectionInfo
            val ipAddress = wifiInfo.ipAddress
            int2ip(ipAddress)
        } catch (ex: Exception) {
            "获取IP出错鸟!!!!请保证是WIFI,或者请重新打开网络!" + ex.message
        }
    }

    fun int2ip(ipInt: Int): String {
        val sb = StringBuilder()
        sb.append(ipInt and 0xFF).append(".")
        sb.append(ipInt shr 8 and 0xFF).append(".")
        sb.append(ipInt shr 16 and 0xFF).append(".")
        sb.append(ipInt shr 24 and 0xFF)
        return sb.toString()
    }

    /**
     * initData fills list before the adapter receives it; the remaining steps wire up plan
     * selection, channel choice, the pay button and the agreement link.
     */
    override fun initView() {
        //返回键
        findViewById<ImageView>(R.id.back).onClick {
            finish()
        }
        //初始化数据
        initData()

        //初始化选择
        val layoutManager = object : LinearLayoutManager(this, HORIZONTAL, false) {
            // Vertical scrolling is turned off, so the plan row scrolls only sideways.
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recyclerview).layoutManager = layoutManager
        // Index of the highlighted row. Starting at 2 highlights the third plan, whose state vip3
        // matches the default vipType.
        var temp = 2

        class PayAdapter(context: Context,resource: Int) : RBaseAdapter<VipBean>(context,resource){
            override fun convert(holder: RViewHolder, item: VipBean, position: Int) {
                val textView2 = holder.getView<TextView>(R.id.textView12)
                val textView = holder.getView<TextView>(R.id.textView11)
                val imageBest = holder.getView<TextView>(R.id.image)
                val bg = holder.getView<ConstraintLayout>(R.id.item_bg)
                val imageIcon = holder.getView<ImageView>(R.id.image2)
                // Binding the highlighted row fires the listener, so a selection is reported when
                // the row is drawn. On first layout, row 2 reports "2" and "vip3", which sets
                // position to 2 and peyMoney to 58.0.
                if (temp == position) {
                    bg.background = resources.getDrawable(R.drawable.ic_pay_image_bg)
                    imageIcon.visibility = View.VISIBLE
                    listener.OnListener(position.toString(),"${item.state}","","")
                } else {
                    bg.background = resources.getDrawable(R.drawable.ic_bg_white)
                    imageIcon.visibility = View.GONE
                }

                // The badge view is shown only on the third row.
                if(position == 2){
                    imageBest.visibility = View.VISIBLE
                }else{
                    imageBest.visibility = View.GONE
                }

                // Rows other than index 4 show the price truncated to Int, so 28.0 is displayed as
                // 28.
                if(position == 4){
                    textView2.text = "${item.this_price}"
                }else{
                    textView2.text = "${item.this_price.toInt()}"
                }

                holder.setText(R.id.textView10, item.title)
                // A tap records the row in temp and redraws all rows, and the redraw of the new
                // highlighted row then fires the listener.
                holder.itemView.onClicks {
                    for (i in list.indices) {
                        item.checked = i == position
                    }
                    temp = position
                    notifyDataSetChanged()
                }
            }
        }
        val adapter = PayAdapter(this,R.layout.vip_pay_item)

        findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter
        adapter.appendList(list)
        // code is the row index as text and msg is the plan's state, both as sent from convert;
        // position, peyMoney, vipType and userType.peyMoney are set from them.
        adapter.setListener { code, msg, _, _ ->
            position = code.toInt()
            peyMoney = list[position].this_price
            vipType = msg
            userType.peyMoney=peyMoney.toString()
            // Indices 0 and 1 hide spjj and show wbt, index 3 hides both, and any other index,
            // such as 2, shows both.
            when (position) {
                0, 1 -> {
                    findViewById<LinearLayout>(R.id.spjj).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.wbt).visibility = View.VISIBLE
                }
                3 -> {
                    findViewById<LinearLayout>(R.id.wbt).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.spjj).visibility = View.GONE
                }
                else -> {
                    findViewById<LinearLayout>(R.id.wbt).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.spjj).visibility = View.VISIBLE
                }
            }
        }

        //初始化选择
        findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener { _, i ->
            isWX = if (i == R.id.btn1) {
                1
            } else {
                // Any checked id other than btn1 selects WeChat.
                2
            }
        }

        //立即开通
        findViewById<TextView>(R.id.ljkt).onClick {
            // Alipay: the server receives the chosen price and plan, and PayCall handles its
            // reply.
            if(isWX == 1){
                val presenter: BasePresenter<IAppRequest> =  LearningPayPresenter(PayCall())

                peyMoney = list[position].this_price
                val map=HashMap<String, String>()
                map.clear()
                map.put("payMoney",list[position].this_price.toString())
                map.put("userToken",user_2!!.token.toString())
                map.put("types","android")
                map.put("state",vipType)
                try {
                    presenter.reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                //初始化 支付类型和价格
                userType.peyMoney=list[position].this_price.toString()
            }else if(isWX == 2){
                //微信
                userType.peyMoney=list[position].this_price.toString()
                // WX builds its own request from list[position] and vipType.
                WX()
            }
        }


        //协议
        findViewById<TextView>(R.id.xy).onClick {
            // The name extra is the only value passed to AugActivity.
            val intent= Intent(this@RechargeActivity,AugActivity::class.java)
            intent.putExtra("name","hyfwxy")
            startActivity(intent)
        }
    }

    /**
     * Fills list with four fixed plans in display order, with ids 1 to 4 and state values vip1 to
     * vip4 that are sent as state. Only the third plan starts as checked. Each call appends, so a
     * second call would add duplicate plans.
     */
    private fun initData() {
        var vip = VipBean()
        vip.id = 1
        vip.title = "科目一VIP"
        vip.this_price = 28.00
        vip.old_price = 28.00
        vip.checked = false
        vip.state = "vip1"
        list.add(vip)

        vip = VipBean()
        vip.id = 2
        vip.title = "科目四VIP"
        vip.this_price = 28.00
        vip.old_price = 28.00
        vip.checked = false
        vip.state = "vip2"
        list.add(vip)

        vip = VipBean()
        vip.id = 3
        vip.title = "全科VIP"
        vip.this_price = 58.00
        vip.old_price = 58.00
        vip.checked = true
        vip.state = "vip3"
        list.add(vip)

        vip = VipBean()
        vip.id = 4
        vip.title = "资格证VIP"
        vip.this_price = 38.00
        vip.old_price = 38.00
        vip.checked = false
        vip.state = "vip4"
        list.add(vip)


    }

    /**
     * On success this callback closes the screen through mInstance; failures are only logged.
     */
    private class SelectPayCall : DataCall<String>{
        override fun success(data: String?, vararg args: Any?) {
            LogUtils.e("支付宝SelectPayPresenter:$data")
            mInstance.finish()
        }

        override fun fail(code: String?, message: String?) {
            LogUtils.e("$code==$message")
        }
    }
}
