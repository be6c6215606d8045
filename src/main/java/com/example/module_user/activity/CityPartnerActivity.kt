/*
 * Shows a partner's withdrawal screen. It loads partner info on start, on restart and when the
 * network returns, lets the user pick one of six fixed amounts and confirm it, then checks the
 * Alipay binding and the balance before sending a withdrawal request through the presenter.
 * hehuoInfo stores the response in result and fills the balance views; withdraw and
 * hehuowithdrawal both read it. The chosen amount lives in money, and the submitted amount is kept
 * as text in number so the result dialog can show it when the callback gets null. Every other
 * UserView callback is empty.
 */
package com.example.module_user.activity

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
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
import com.example.module_user.view.MultiLineRadioGroup
import java.text.SimpleDateFormat
import java.util.Date

class CityPartnerActivity : BaseMvpActivity<UserPresenter>(), UserView {

    /**
     * Set only by hehuoInfo; withdraw and hehuowithdrawal read it, and withdraw does nothing until
     * the first hehuoInfo response arrives.
     */
    lateinit var result: PartnerBean
    /**
     * Amount of the selected option. It starts at 50.0 to match btn1, which initViews checks
     * before the listener exists.
     */
    var money: Double = 50.0;

    override fun getLayoutId(): Int {
        return R.layout.activity_city_partner
    }

    override fun injectComponent() {
        // Dagger injects mPresenter first, and setMView must follow so that presenter callbacks
        // reach this activity.
        DaggerUserComponent.builder().activityComponent(activityComponent).userModule(UserModule()).build().inject(this)
        mPresenter.setMView(this)
    }

    override fun initViews() {
        initTitleBar(this, true, "申请提现")
        showContentView()
        // Only sends the request; the balance views and result are filled later, in hehuoInfo.
        initDate()

        // The click happens before the listener is set, so it checks btn1 without firing
        // onCheckedChanged; money already holds the matching 50.0.
        findViewById<RadioButton>(R.id.btn1).performClick()
        findViewById<MultiLineRadioGroup>(R.id.rgTest).setOnCheckedChangeListener(object : MultiLineRadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: MultiLineRadioGroup?, checkedId: Int) {
                // Maps each radio id to its fixed amount, such as btn4 to 1000.0. Any other id
                // leaves money unchanged.
                if(checkedId==R.id.btn1){
                    money=50.0
                }else if(checkedId==R.id.btn2){
                    money=100.0
                }else if(checkedId==R.id.btn3){
                    money=500.0
                }else if(checkedId==R.id.btn4){
                    money=1000.0
                }else if(checkedId==R.id.btn5){
                    money=5000.0
                }else if(checkedId==R.id.btn6){
                    money=10000.0
                }
            }
        })

        findViewById<Button>(R.id.buttons).onClick {
            // Passes the current selection. tixian only asks for confirmation; the checks happen
            // in withdraw.
            tixian(money)
        }

        findViewById<TextView>(R.id.txgz).onClick {
            val dialog = MyDialog(this, R.style.MyDialog)
            dialog.setTitle("提现规则")
            dialog.setMessage(str)
            dialog.setYesTextColor("#333333")
            dialog.setNoshow(View.GONE)
            dialog.setYesOnclickListener("我知道了") {
                dialog.dismiss()
            }
            dialog.show()
        }
    }

    /**
     * Turns epoch milliseconds into text using SimpleDateFormat's default time zone. A null or
     * empty format falls back to yyyy-MM-dd HH:mm:ss.
     */
    fun timeStamp2Date(time: Long, format: String?): String? {
        var format = format
        if (format == null || format.isEmpty()) format = "yyyy-MM-dd HH:mm:ss"
        val sdf = SimpleDateFormat(format)
        return sdf.format(Date(time))
    }

    override fun onRestart() {
        super.onRestart()
        // Refetches on return, so a binding made in BindBankActivity is in result before the next
        // withdraw.
        initDate()
    }

    private fun withdraw(money: Double) {
        if (!::result.isInitialized) return
        // Saved before any check, so number holds the last attempted amount even when a dialog
        // stops the request.
        number=money.toString()

        // With no Alipay phone, no request is sent. The dialog offers BindBankActivity and passes
        // the partner name as an extra.
        if (result.alipayPhone.isNullOrEmpty()) {
            val dialog = MyDialog(this, R.style.MyDialog)
            dialog.setTitle("提示")
            dialog.setMessage("尚未绑定支付宝无法提现")
            dialog.setYesTextColor("#333333")
            dialog.setYesOnclickListener("去绑定") {
                var intent = Intent(this, BindBankActivity::class.java)
                intent.putExtra("name",result.name)
                startActivity(intent)
                dialog.dismiss()
            }
            dialog.setNoOnclickListener("取消") {
                dialog.dismiss()
            }
            dialog.show()
        } else {
            // The balance must be at least the amount. For example, 80.0 against 100.0 shows the
            // insufficient-balance dialog, while 100.0 against 100.0 goes through.
            if (result!!.money<money){
                val dialog = MyDialog(this, R.style.MyDialog)
                dialog.setTitle("提示")
                dialog.setMessage("余额不足")
                dialog.setYesTextColor("#333333")
                dialog.setNoshow(View.GONE)
                dialog.setYesOnclickListener("我知道了") {
                    dialog.dismiss()
                }
                dialog.show()
            }else{
                var map = HashMap<String, String>()
                map.put("token", user!!.token.toString().trim())
                map.put("withdrawalMoney", money.toString())
                map.put("withdrawalName", result.alipayName)
                map.put("withdrawalPhone", result.alipayPhone)
                // The parameter map is encrypted with getAES before it goes to the presenter. The
                // reply arrives in hehuowithdrawal.
                mPresenter.hehuowithdrawal(getAES(map))
            }
        }

    }

    /**
     * Confirmation step. withdraw runs only from the yes button; cancel just closes the dialog.
     */
    private fun tixian(money: Double) {
        val dialog = MyDialog(this, R.style.MyDialog)
        dialog.setTitle("提示")
        dialog.setMessage("提现金额" + money + "元")
        dialog.setYesOnclickListener("提现") {
            withdraw(money)
            dialog.dismiss()
        }
        dialog.setNoOnclickListener("取消") {
            dialog.dismiss()
        }
        dialog.show()
    }



    /**
     * Rules text shown in the dialog opened from the txgz view.
     */
    val str="1.本平台提供提现功能，可提取到支付宝；\n" +
              "2.提现额度分为50元、100元、500元、1000元、10000元六档，每次提现时您可以选择所需要的一档进行提现。仅当前返利余额超过发起提现的金额才可以申请提现，剩余金额在下次满足前述提现额度时申请提现。\n" +
              "3.提现一般1~5天内到账（您理解并同意如遇高峰，提现到账时间会延长）\n" +
              "4.为了保证用户提现，提现需按照提现页面规范操作，如用户未按提现要求操作或不符合支付宝的要求等原因导致不能收款，所获得的返利余额将无法提现，本平台无需承担任何责任。\n" +
              "5.提现将由后台工作人员进行审核，审核通过后将提现成功，如后台审核失败则提现失败。\n" +
              "6.工作人员审核中，将不能再次发起提现，每次提现只能单笔金额提现，不可多次申请。\n" +
              "7.支付宝账号一经绑定将无法修改，请确认无误后绑定。\n" +
              "8.每月提现金额大于5000元，扣除25%所得税。"


    override fun login(result: UserData) {}

    override fun userSendSms(result: Boolean) {}

    override fun verifySms(result: Boolean) {}

    override fun userpassword(result: Boolean) {}

    override fun userSetting(result: UserData) {}

    /**
     * When offline, the empty view is shown. When back online, the partner info is refetched and
     * the content is shown.
     */
    override fun onNetChange(netWorkState: Boolean) {
        if (!netWorkState) {
            showEmptyView()
        } else {
            initDate()
            showContentView()
        }
    }

    override fun selectVersions(result: VersionBean) {}

    override fun userFeedback(result: String) {}

    override fun withdrawalList(result: ArrayList<TxjlBeanItem>) {}

    /**
     * Text form of the last amount given to withdraw. Only the null branch of hehuowithdrawal
     * reads it.
     */
    var number:String=""
    override fun hehuowithdrawal(b: TixianBean?) {
        // For a null reply, the dialog takes the name and phone from the stored result, the amount
        // from number and the current device time. It fills R.string.space1 in that order, with a
        // fixed status.
        if(b==null){
            val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")//设置日期格式
            val date = Date()// new Date()为获取当前系统时间
            val dialog = MyDialog(this, R.style.MyDialog)
            dialog.setTitle("提示")
            dialog.setMessage(String.format(resources.getString(R.string.space1),
                result.alipayName, result.alipayPhone, number, "审核中",df.format(date)))
            dialog.setYesTextColor("#333333")
            dialog.setNoshow(View.GONE)
            dialog.setYesOnclickListener("我知道了") {
                dialog.dismiss()
            }
            dialog.show()
        }else{
            // For a non-null reply, a dialog appears only when withdrawalState is 1. It uses the
            // reply's own fields and converts its date through timeStamp2Date. Any other state
            // shows nothing.
            if (b!!.withdrawalState == 1) {
                var s= timeStamp2Date(b.date.time.toLong(), null)
                val dialog = MyDialog(this, R.style.MyDialog)
                dialog.setTitle("提示")
                dialog.setMessage(String.format(resources.getString(R.string.space1),
                    b.withdrawalName,b.withdrawalPhone,b.withdrawalMoney, "审核中",s))
                dialog.setYesTextColor("#333333")
                dialog.setNoshow(View.GONE)
                dialog.setYesOnclickListener("我知道了") {
                    dialog.dismiss()
                }
                dialog.show()
            }
        }



    }

    override fun hehuoBinDingAliPay(result: Boolean) {}

    override fun hehuoBinDingUser(result: ArrayList<UserItemBeanItem>) {}

    override fun hehuopply(result: Boolean) {}

    override
    fun hehuoInfo(result: PartnerBean) {
        // Storing result here is what lets withdraw proceed. The views show userMoney and money,
        // each prefixed with a yuan sign.
        this.result = result
        findViewById<TextView>(R.id.username).setText("用户充值总额 ￥"+result.userMoney)
        findViewById<TextView>(R.id.balance).setText("￥"+result.money)
    }

    private fun initDate() {
        var map = HashMap<String, String>()
        // The token is trimmed before sending. user!! throws if no user is set.
        map.put("token", user!!.token.toString().trim())
        mPresenter.hehuoInfo(getAES(map))

    }

}
