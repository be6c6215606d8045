package com.example.module_signup.activity

import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import com.example.module_base.utils.ToastUtils

/**
 * 提交报名 of the sparring details' sign-up sheet: name and phone are required; with the start
 * address (cfdd) and the licence type (jzlx) it goes to jiaxiaoluru for this sparring partner, with the
 * token when signed in. The sheet closes once it is sent, like the school details' sheet.
 */
class Show3Click(
    private val names: EditText,
    private val phone: EditText,
    private val activity: PeilianActivity,
    private val jzlx: TextView,
    private val dialog: Dialog
) : () -> Unit {

    override fun invoke() {
        if (names.text.toString().isEmpty()) {
            ToastUtils.success("请输入姓名")
            return
        }
        if (phone.text.toString().isEmpty()) {
            ToastUtils.success("请输入正确的手机号")
            return
        }
        val map = HashMap<String, String>()
        map["name"] = names.text.toString()
        map["phone"] = phone.text.toString()
        map["cfdd"] = activity.cfdd.text.toString()
        map["jzlx"] = jzlx.text.toString()
        map["relevanceId"] = "" + activity.data1.id
        if (activity.user_2 != null) {
            map["token"] = activity.user_2!!.token.toString()
        }
        activity.mPresenter.jiaxiaoluru(activity.getAES(map))
        dialog.dismiss()
    }
}
