/*
 * Lets the user link an account to the name passed in the launching intent: they type an account
 * number, and the screen submits it with that name and the session token. initViews shows the name
 * and wires the button. The click handler checks the input, builds a map and hands its getAES form
 * to the presenter. The presenter answers through the UserView callbacks; only hehuoBinDingAliPay
 * acts, and it closes the screen on success. injectComponent attaches this activity as the
 * presenter's view so those answers arrive here.
 */
package com.example.module_user.activity

import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.LogUtils
import com.example.module_base.utils.ToastUtils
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

import java.util.ArrayList
import java.util.HashMap

class BindBankActivity :BaseMvpActivity<UserPresenter>(),
    UserView {
    override fun getLayoutId(): Int = R.layout.activity_bind_bank

    override fun initViews() {
        initTitleBar(this,true,"绑定银行卡")

        showContentView()
        // May be null when the intent carries no "name" extra; the click handler rejects that case
        // before sending.
        val name = intent.getStringExtra("name")

        findViewById<TextView>(R.id.name).text = name

        findViewById<TextView>(R.id.textg).setText("支付宝账号实名信息需与"+name+"一致")

        val buttons = findViewById<Button>(R.id.buttons)
        onClick(buttons){
            // Trimmed, so input of only spaces counts as empty and is rejected.
            val unamephone = findViewById<EditText>(R.id.zfb).text.toString().trim()
            if (unamephone.isNullOrEmpty()) {
                ToastUtils.success("请输入支付宝账号")
                return@onClick
            }
            if (name.isNullOrEmpty()) {
                ToastUtils.success("数据错误")
                return@onClick
            }

                var jsonObject = HashMap<String, String>()
                jsonObject.put("alipayName",name.toString())
                jsonObject.put("alipayPhone",unamephone)

                // The !! throws if user_2 is null, so a session user must be set before the button
                // is tapped.
                jsonObject.put("token",user_2!!.token.toString().trim())
                // This JSON string is only logged; the request itself carries getAES of the map.
                var param = JsonUtil.parseMapToJson(jsonObject);

                LogUtils.e("hehuoBinDingAliPay",param)
                mPresenter.hehuoBinDingAliPay(
                    getAES(
                        jsonObject
                    )
                )

        }
    }

    override fun injectComponent() {
        DaggerUserComponent.builder()
            .activityComponent(activityComponent)
            .userModule(UserModule())
            .build()
            .inject(this)
        // Without this the presenter has no view to report the hehuoBinDingAliPay result to.
        mPresenter.setMView(this)
    }


    /**
     * This screen issues only the bind request, so this and the following callbacks do nothing.
     */
    override fun userSendSms(result: Boolean) {
    }

    override fun verifySms(result: Boolean) {
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun login(result: UserData) {
    }

    override fun userSetting(result: UserData) {
    }

    override fun userFeedback(result: String) {
    }

    override fun selectVersions(result: VersionBean) {
    }

    override fun userpassword(result: Boolean) {
    }

    override fun withdrawalList(result: ArrayList<TxjlBeanItem>) {
    }

    override fun hehuowithdrawal(result: TixianBean?) {
    }

    override fun hehuoInfo(result: PartnerBean) {
    }

    override fun hehuopply(result: Boolean) {
    }

    override fun hehuoBinDingUser(result: ArrayList<UserItemBeanItem>) {
    }

    override fun hehuoBinDingAliPay(result: Boolean) {
        // On false nothing is shown and the screen stays open for another try.
        if (result){
            ToastUtils.success("绑定成功")
            finish()
        }
    }
}
