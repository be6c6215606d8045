/*
 * Shows a PictureDialog in the MyDialog style, with the pic of the entry at click_position in the
 * activity's result list.
 */
package com.example.module_home.activity

import com.example.module_base.view.PictureDialog

/**
 * 类名：MockRealExamInitView6
 * 功能：PictureDialog
 */
class MockRealExamInitView6(private val activity: MockRealExamActivity) : () -> Unit{

    override fun invoke() {
        val dialog = PictureDialog(activity, com.example.module_user.R.style.MyDialog)
        dialog.setMessageImage(activity.result[activity.click_position].pic,false)
        dialog.show()
    }

}
