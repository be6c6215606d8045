/*
 * Follows the same flow as the other share actions but calls ShareUtils.build with type 0 and flag
 * false. It dismisses the dialog if the activity is still live, shares the text with the user's
 * phone, then removes and finishes the activity.
 */
package com.example.module_home.activity

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.example.provider.utils.ShareUtils

/**
 *类名：MockRealExamShareAction2
 *功能：分享（类型 0，false）后关闭页面
 */
internal class MockRealExamShareAction2(private val activity: MockRealExamActivity, private val bottomDialog: Dialog, private val contentView: View, private val str: String) : () -> Unit {

    override fun invoke() {
        if (!activity.isFinishing) {
            bottomDialog.dismiss()
        }
        val shareUtils = ShareUtils()
        val context = contentView.context as Activity
        // When user_2 is null, the safe call passes a null phone to build.
        shareUtils.build(context,0,false, activity.user_2?.phone,str)
        activity.instance.removeActivity(activity)
        activity.finish()
    }

}

internal fun ShareWxkCallback(activity: MockRealExamActivity, bottomDialog: Dialog, contentView: View, str: String) = MockRealExamShareAction2(activity, bottomDialog, contentView, str)
