/*
 * Acts as a click action. For a logged-in user it resets every question in the shared list, stores
 * the list as JSON on the activity's userType, opens TakeAnExamActivity, and then posts an
 * encrypted statistics map whose result is ignored. For a user who is not logged in it only calls
 * the activity's initLogin. It reads and writes the activity's subject, userType and user_2, so
 * these must be set before it runs.
 */
package com.example.module_home.activity

import android.content.Intent
import com.example.module_base.ext.isLogin
import com.example.module_base.greendao.db.DataBean
import com.example.module_base.utils.AesUtils
import com.example.module_base.utils.JsonUtil
import com.example.provider.presenter.StatisticalDataPresenter
import com.google.gson.Gson
import java.util.HashMap

/**
 * 类名：MockExamInitViews6
 * 功能：重置题目答题状态并开始模拟考试
 */
internal class MockExamInitViews6(private val arrayList: ArrayList<DataBean>, private val activity: MockExamActivity) : () -> Unit{

    override fun invoke() {
        if (isLogin()) {
            // Clears state, done flag and answer on every question in place. The shared list
            // sees the reset.
            arrayList.forEachIndexed { _, dataBean ->
                dataBean.state = 0
                dataBean.isDid = false
                dataBean.userAnswer = ""
            }
            // The JSON is taken after the reset, so the stored copy holds the cleared answers.
            val s = Gson().toJson(arrayList)
            activity.userType.exam_questions = s
            val intent = Intent(activity,TakeAnExamActivity::class.java).apply {
                putExtra("subject",activity.subject)
                putExtra("examType",7)
                putExtra("realexam",0)
            }
            activity.startActivity(intent)
            // Requires a non-null numeric subject: !! throws on null and toInt throws on text that
            // is not a number.
            activity.userType.subject = activity.subject!!.toInt()
            val map = HashMap<String, String?>()
            map["typeName"] = "真实考场模拟"
            map["type"] = "12"
            map["subject"] = activity.subject
            map["deviceType"] = "Android"
            if (isLogin()) {
                map["token"] = activity.user_2!!.token.toString()
                map["isVip"] = if (activity.user_2!!.vip == null) "否" else "是"
            }
            StatisticalDataPresenter(MockExamInitViews6Callback()).reqeust(AesUtils.Encrypt(JsonUtil.parseMapToJson(map)))
        } else {
            activity.initLogin()
        }
    }
}

internal fun initViews6Listener(arrayList: ArrayList<DataBean>, activity: MockExamActivity) = MockExamInitViews6(arrayList, activity)
