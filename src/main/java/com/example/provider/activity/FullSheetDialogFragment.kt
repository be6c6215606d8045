/*
 * Logs a user in by phone number plus SMS code or password, or registers the number and then logs
 * it in with the new password. The mode field decides which inputs setMode shows and which checks
 * and requests submit makes. Every request body is built by aes and every answer comes back as a
 * string through call, which toasts the server message when a request fails. sendCode asks the
 * server whether the number is registered before it requests a code. A successful login stores the
 * user, remembers the phone and posts "tuisong" before closing the sheet.
 */
package com.example.provider.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
import com.example.module_base.utils.SharedPreferencesUtils
import com.example.module_base.utils.ToastUtils
import com.example.provider.R
import com.example.provider.bean.LoginBean
import com.example.provider.presenter.GetMobilePresenter
import com.example.provider.presenter.LoginUserPresenter
import com.example.provider.presenter.RegisterUserPresenter
import com.example.provider.presenter.UserSendSmsPresenter
import com.example.provider.presenter.VerifySmsPresenter
import com.example.provider.utils.DataCall
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.google.gson.JsonParser
import org.greenrobot.eventbus.EventBus

/**
 * 登录弹窗: log in with the phone number and an SMS code or the password, or register with
 * both. The user is saved under "jk_user", and listener hears (1, token, null, phone) once
 * logged in.
 */
class FullSheetDialogFragment(context: Context?) : BottomSheetDialogFragment() {

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one has
     * to exist.
     */
    constructor() : this(null)

    @JvmField
    var listener: ((Int, String?, String?, String?) -> Unit)? = null

    fun setListener(listener: (Int, String?, String?, String?) -> Unit) {
        this.listener = listener
    }

    /** 0 验证码登录, 1 密码登录, 2 注册 */
    private var mode = 0

    /**
     * These fields are set only in onViewCreated. setMode, sendCode and submit read them, so they
     * must not run before the view exists.
     */
    private lateinit var phone: EditText
    private lateinit var code: EditText
    private lateinit var password: EditText

    /**
     * attachToRoot is false because the dialog attaches the returned view itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_full_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        phone = view.findViewById(R.id.sheet_phone)
        code = view.findViewById(R.id.sheet_code)
        password = view.findViewById(R.id.sheet_password)
        // Fills in the last phone that logged in successfully, which login writes under the same
        // "JK_USER" preferences.
        phone.setText(SharedPreferencesUtils(requireContext(), "JK_USER").phone)
        view.findViewById<TextView>(R.id.sheet_send).setOnClickListener { sendCode() }
        // Switches between modes 0 and 1. The button is hidden in mode 2.
        view.findViewById<TextView>(R.id.sheet_mode).setOnClickListener { setMode(if (mode == 0) 1 else 0) }
        // From mode 2 this goes back to mode 0. From mode 0 or 1 it goes to mode 2.
        view.findViewById<TextView>(R.id.sheet_register).setOnClickListener { setMode(if (mode == 2) 0 else 2) }
        view.findViewById<Button>(R.id.sheet_submit).setOnClickListener { submit() }
        view.findViewById<View>(R.id.sheet_close).setOnClickListener { dismiss() }
        // This must come after the findViewById calls, because setMode touches password and the
        // other views.
        setMode(0)
    }

    /**
     * Shows the inputs for each mode. Mode 0 shows the code row and hides the password, mode 1
     * does the reverse, and mode 2 shows both and hides the mode switch.
     */
    private fun setMode(mode: Int) {
        this.mode = mode
        val view = requireView()
        view.findViewById<TextView>(R.id.sheet_title).text = if (mode == 2) "注册" else "登录"
        view.findViewById<View>(R.id.sheet_code_row).visibility = if (mode == 1) View.GONE else View.VISIBLE
        password.visibility = if (mode == 0) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.sheet_mode).apply {
            visibility = if (mode == 2) View.GONE else View.VISIBLE
            text = if (mode == 0) "密码登录" else "验证码登录"
        }
        view.findViewById<TextView>(R.id.sheet_register).text = if (mode == 2) "已有账号，去登录" else "没有账号？注册"
        view.findViewById<Button>(R.id.sheet_submit).text = if (mode == 2) "注册并登录" else "登录"
    }

    /**
     * Checks only the length after trimming, so " 13800000000 " passes and ten digits fail. On
     * null the callers stop through ?: return.
     */
    private fun phoneText(): String? {
        val text = phone.text.toString().trim()
        if (text.length != 11) {
            ToastUtils.success("请输入正确的手机号")
            return null
        }
        return text
    }

    /** 获取验证码: only for a registered number when logging in, an unregistered one when registering. */
    private fun sendCode() {
        val number = phoneText() ?: return
        GetMobilePresenter(call { data ->
            val registered = JsonParser.parseString(data).asJsonObject["data"].asJsonObject["registered"].asBoolean
            // mode is read when the answer arrives, not when the button was tapped.
            if (mode == 2 && registered) {
                ToastUtils.success("该手机号已注册")
            } else if (mode != 2 && !registered) {
                ToastUtils.success("该手机号未注册，请先注册")
                // The sheet switches to registration but sends no code, so the user has to tap
                // send again.
                setMode(2)
            } else {
                UserSendSmsPresenter(call { ToastUtils.success("验证码已发送") }).reqeust(aes("phone" to number))
            }
        }).reqeust(aes("phone" to number))
    }

    private fun submit() {
        val number = phoneText() ?: return
        val smsCode = code.text.toString().trim()
        val pwd = password.text.toString().trim()
        // The code is required in modes 0 and 2, and the password, at six or more characters, in
        // modes 1 and 2. For example, mode 1 with "12345" stops here.
        if (mode != 1 && smsCode.isEmpty()) {
            ToastUtils.success("请输入验证码")
            return
        }
        if (mode != 0 && pwd.length < 6) {
            ToastUtils.success("请输入至少6位密码")
            return
        }
        when (mode) {
            0 -> login(aes("phone" to number, "code" to smsCode))
            1 -> login(aes("phone" to number, "password" to pwd))
            else -> VerifySmsPresenter(call {
                RegisterUserPresenter(call {
                    login(aes("phone" to number, "password" to pwd))
                }).reqeust(aes("phone" to number, "code" to smsCode, "password" to pwd))
            }).reqeust(aes("phone" to number, "code" to smsCode))
        }
    }

    private fun login(keySign: String) {
        LoginUserPresenter(call { data ->
            val bean = Gson().fromJson(data, LoginBean::class.java).data
            val user = UserData(bean.code, bean.earnings, bean.form, bean.id, bean.loginIp,
                bean.name, bean.password, bean.phone, bean.picture, bean.sex,
                bean.subjects, bean.token, bean.type, bean.agentType,
                bean.address, bean.vip)
            BaseApplication.psUtils.save(user, "jk_user")
            SharedPreferencesUtils(BaseApplication.context, "JK_USER").phone = bean.phone
            ToastUtils.success("登录成功")
            // Binds this device's push account to the user (MainActivity).
            EventBus.getDefault().post("tuisong")
            listener?.invoke(1, bean.token, null, bean.phone)
            // dismissAllowingStateLoss is used because the answer can arrive after the fragment's
            // state has been saved.
            dismissAllowingStateLoss()
        }).reqeust(keySign)
    }

    /**
     * For example, aes("phone" to number) puts the pair into a HashMap, turns it into JSON and
     * encrypts that text.
     */
    private fun aes(vararg pairs: Pair<String, String>): String =
        AesUtils.Encrypt(JsonUtil.parseMapToJson(hashMapOf(*pairs)))

    /**
     * Adapts a lambda to DataCall. Only the first answer string is passed on, and any extra datas
     * are dropped.
     */
    private fun call(onSuccess: (String) -> Unit) = object : DataCall<String> {
        override fun success(data: String, vararg datas: Any?) {
            onSuccess(data)
        }

        override fun fail(resultCode: String?, message: String?) {
            // Falls back to "请求失败" when the server gives no message.
            ToastUtils.success(message ?: "请求失败")
        }
    }
}
