/*
 * Copies text to the clipboard through the activity, then calls instance.removeActivity and
 * finishes the activity. The bottom dialog is dismissed first unless the activity is already
 * finishing.
 */
package com.example.module_home.activity

import android.app.Dialog

/**
 *类名：MockRealExamCopyAction
 *功能：复制文本到剪贴板后关闭页面
 */
internal class MockRealExamCopyAction(private val activity: MockRealExamActivity, private val bottomDialog: Dialog) : () -> Unit{

    override fun invoke() {
        if (!activity.isFinishing) {
            bottomDialog.dismiss()
        }
        activity.putTextIntoClip(activity)
        activity.instance.removeActivity(activity)
        activity.finish()
    }

}

internal fun ShareLinkCallback(activity: MockRealExamActivity, bottomDialog: Dialog) = MockRealExamCopyAction(activity, bottomDialog)
