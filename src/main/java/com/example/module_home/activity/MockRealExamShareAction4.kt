/*
 * Share action that calls ShareUtils.build with type 1 and flag false, after dismissing the bottom
 * dialog unless the activity is finishing. It then removes the activity through instance and
 * finishes it.
 */
package com.example.module_home.activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.example.provider.utils.ShareUtils

/**
 *类名：MockRealExamShareAction4
 *功能：分享（类型 1，false）后关闭页面
 */
internal class MockRealExamShareAction4(private val activity: MockRealExamActivity, private val bottomDialog: Dialog, private val contentView: View, private val str: String) : () -> Unit {

    override fun invoke() {
        if (!activity.isFinishing) {
            bottomDialog.dismiss()
        }
        val shareUtils = ShareUtils()
        val context = contentView.context as Activity
        // When user_2 is null, the safe call passes a null phone to build.
        shareUtils.build(context,1,false, activity.user_2?.phone,str)
        activity.instance.removeActivity(activity)
        activity.finish()
    }


}

internal fun ShareQqkCallback(activity: MockRealExamActivity, bottomDialog: Dialog, contentView: View, str: String) = MockRealExamShareAction4(activity, bottomDialog, contentView, str)
