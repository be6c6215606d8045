/*
 * Share action that dismisses the bottom dialog unless the activity is finishing. It then calls
 * ShareUtils.build with type 0, flag true, the user's phone and the given text, and finally
 * removes and finishes the activity.
 */
package com.example.module_home.activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.example.provider.utils.ShareUtils

/**
 * 类名：MockRealExamShareAction1
 * 功能：分享（类型 0，true）后关闭页面
 */
internal class MockRealExamShareAction1(private val activity: MockRealExamActivity, private val bottomDialog: Dialog, private val contentView: View, private val str: String) : () -> Unit{

    override fun invoke() {
        if (!activity.isFinishing) {
            bottomDialog.dismiss()
        }
        val shareUtils = ShareUtils()
        // The cast throws if the view's context is not an Activity.
        val context = contentView.context as Activity
        shareUtils.build(context,0,true, activity.user_2?.phone,str)
        activity.instance.removeActivity(activity)
        activity.finish()
    }
}

internal fun ShareWxCallback(activity: MockRealExamActivity, bottomDialog: Dialog, contentView: View, str: String) = MockRealExamShareAction1(activity, bottomDialog, contentView, str)
