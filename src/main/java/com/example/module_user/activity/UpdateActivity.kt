/*
 * Changes the account password using the phone number, an SMS code and a new password typed twice.
 * Requesting a code starts a 60 s countdown on the code button and sends the phone to userSendSms.
 * Submitting validates the fields locally, then sends phone and code to verifySms. The presenter's
 * verifySms callback sends phone and new password to userpassword, and the userpassword callback
 * clears stored user data, opens /App/ShowActivity with login=1 and closes this screen. Every
 * request map is wrapped by getAES, and results reach this activity because injectComponent sets
 * the presenter's mView to it.
 */
package com.example.module_user.activity

import android.os.CountDownTimer
import android.text.InputType
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.example.module_base.activity.BaseMvpActivity
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClick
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

@Route(path = "/User/UpdateActivity")
class UpdateActivity : BaseMvpActivity<UserPresenter>(), UserView {

    /**
     * Kept so onDestroy can cancel the countdown, which would otherwise keep updating the code
     * button after the screen is gone.
     */
    private var mTimer: CountDownTimer? = null

    override fun injectComponent() {
        DaggerUserComponent.builder()
                .activityComponent(activityComponent)
                .userModule(UserModule())
                .build()
                .inject(this)

        // Without this assignment the presenter's results would not reach the callbacks below, and
        // the verifySms to userpassword chain would stop.
        mPresenter.mView = this
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_update
    }

    override fun initViews() {
        initTitleBar(this,true,"修改密码")
        showContentView()
        // The phone field is prefilled from userType but stays editable, and later steps read it
        // again from the field.
        findViewById<EditText>(R.id.phone).setText(userType.phone.toString())

        // A single timer of 60000 ms, ticking every 1000 ms, is created per screen and reused for
        // each code request.
        val mc = TimeCount( 60000, 1000)
        mTimer = mc
        findViewById<TextView>(R.id.button_yzm).onClick {
            val s = findViewById<EditText>(R.id.phone).text.toString().trim()
            // Only the length is checked, so any 11-character input passes. Anything else shows a
            // toast and neither starts the timer nor sends a request.
            if (s.length != 11){
                ToastUtils.success("请输入正确手机号")
            }else{
                // The countdown starts before the request is sent, independent of the later
                // userSendSms result.
                mc.start()
             val map = HashMap<String, String>()
                map["phone"] = s
                mPresenter.userSendSms(getAES(map))
            }
        }

        findViewById<Button>(R.id.login).onClick {
            val s = findViewById<EditText>(R.id.phone).text.toString().trim()
            val sms = findViewById<EditText>(R.id.verify).text.toString().trim()
            val pwd1 = findViewById<EditText>(R.id.pwd1).text.toString().trim()
            val pwd2 = findViewById<EditText>(R.id.pwd2).text.toString().trim()

            // The checks run in this order: phone length, code present, both passwords non-empty,
            // passwords equal. The first failure shows its toast, and no request is sent. For
            // example, a valid phone and code with pwd1 "abc" and pwd2 "abd" stop at the equality
            // check.
            if (s.length != 11){
                ToastUtils.success("请输入正确手机号")
            }else{
                if (sms.isEmpty()){
                    Toast.makeText(this@UpdateActivity,"请输入验证码！",Toast.LENGTH_SHORT).show()
                }else{
                    if (pwd1.length>0&&pwd2.length>0) {
                        if (pwd1 == pwd2) {
                            val map = HashMap<String, String>()
                            map["phone"] = s
                            map["code"] = sms
                            // Only phone and code are sent at this step. The new password is read
                            // from pwd1 later, when the verifySms callback arrives.
                            mPresenter.verifySms(getAES(map))

                        } else {
                            Toast.makeText(this@UpdateActivity, "两次密码输入不一致！", Toast.LENGTH_SHORT).show()
                        }
                    }else {
                        Toast.makeText(this@UpdateActivity, "两次密码输入不一致！", Toast.LENGTH_SHORT).show()
                    }
                }

            }
        }

        findViewById<CheckBox>(R.id.yan1).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                // TYPE_CLASS_TEXT stays set because the password variations apply within the text
                // class. Checking yan1 shows pwd1's characters, and unchecking masks them again.
                findViewById<EditText>(R.id.pwd1).inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }else{
                findViewById<EditText>(R.id.pwd1).inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }

        findViewById<CheckBox>(R.id.yan2).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked){
                // Same toggle as above, for the confirmation field pwd2 and its checkbox yan2.
                findViewById<EditText>(R.id.pwd2).inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }else{
                findViewById<EditText>(R.id.pwd2).inputType = InputType.TYPE_CLASS_TEXT or
                        InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
        }
    }

    /**
     * Returns the timer without starting it; the code button's click handler starts it.
     */
    private fun TimeCount(millisInFuture : Long, countDownInterval : Long):CountDownTimer{
         return object : CountDownTimer( millisInFuture, countDownInterval) {
            override fun onFinish() {
                // Runs after the full duration, restoring the label and making the button
                // clickable again.
                findViewById<TextView>(R.id.button_yzm).text = "获取验证码"
                findViewById<TextView>(R.id.button_yzm).isClickable = true
            }
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.button_yzm).isClickable = false
                // Integer division truncates, so with 59500 ms left the button reads 59s. Clicks
                // are switched off again on every tick.
                findViewById<TextView>(R.id.button_yzm).text = "${millisUntilFinished / 1000}s"
            }
        }
    }

    override fun onNetChange(netWorkState: Boolean) {
    }

    override fun onDestroy() {
        // Cancelling here stops further onTick calls from reaching the views of a destroyed
        // activity.
        mTimer?.cancel()
        super.onDestroy()
    }


    override fun userpassword(result: Boolean) {
        ToastUtils.success("修改成功")
        // Stored login state is cleared through clearAll and through psUtils.deleteAlll before
        // /App/ShowActivity is opened with login set to 1.
        clearAll(this)
        BaseApplication.psUtils!!.deleteAlll(UserData(null,null,null,null,null,null
            ,null,null,null,null,null,null,null,null,null,null))
        ARouter.getInstance().build("/App/ShowActivity").withInt("login",1).navigation()
        // The trimmed phone is copied into userType after navigation is requested. The !! throws
        // if userType is null.
        userType!!.phone = findViewById<EditText>(R.id.phone).text.toString().trim()
        finish()
    }

    /**
     * Phone and pwd1 are read from the fields again when this callback arrives, so their current
     * contents are what gets sent to userpassword.
     */
    override fun verifySms(result: Boolean) {
        val map = HashMap<String, String>()
        map["phone"] = findViewById<EditText>(R.id.phone).text.toString().trim()
        map["password"] = findViewById<EditText>(R.id.pwd1).text.toString().trim()
       mPresenter.userpassword(getAES(map))
    }

    /**
     * This screen only acts on verifySms and userpassword, so the remaining UserView callbacks are
     * left empty.
     */
    override fun login(result: UserData) {
    }

    override fun userSetting(result: UserData) {

    }

    override fun selectVersions(result: VersionBean) {
    }

    /**
     * Nothing happens here because the countdown was already started on click.
     */
    override fun userSendSms(result: Boolean) {
    }



    override fun withdrawalList(result: ArrayList<TxjlBeanItem>) {

    }

    override fun userFeedback(result: String) {

    }

    override fun hehuoInfo(result: PartnerBean) {

    }

    override fun hehuowithdrawal(result: TixianBean?) {

    }

    override fun hehuopply(result: Boolean) {

    }



    override fun hehuoBinDingAliPay(result: Boolean) {

    }


    override fun hehuoBinDingUser(result: ArrayList<UserItemBeanItem>) {

    }
}
