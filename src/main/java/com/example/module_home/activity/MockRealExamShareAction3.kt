/*
 * Share action that calls ShareUtils.build with type 1 and flag true, after dismissing the bottom
 * dialog unless the activity is finishing. It then removes the activity through instance and
 * finishes it.
 */
package com.example.module_home.activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.example.provider.utils.ShareUtils

/**
 *类名：MockRealExamShareAction3
 *功能：分享（类型 1，true）后关闭页面
 */
internal class MockRealExamShareAction3(private val activity: MockRealExamActivity, private val bottomDialog: Dialog, private val contentView: View, private val str: String) : () -> Unit {

    override fun invoke() {
        if (!activity.isFinishing) {
            bottomDialog.dismiss()
        }
        val shareUtils = ShareUtils()
        // The cast throws if contentView's context is not an Activity.
        val context = contentView.context as Activity
        shareUtils.build(context,1,true, activity.user_2?.phone,str)
        activity.instance.removeActivity(activity)
        activity.finish()
    }

}

internal fun ShareQqCallback(activity: MockRealExamActivity, bottomDialog: Dialog, contentView: View, str: String) = MockRealExamShareAction3(activity, bottomDialog, contentView, str)
