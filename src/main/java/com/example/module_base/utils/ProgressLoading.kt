/*
 * Builds a centred loading dialog that the back button can cancel but outside taps cannot, lightly
 * dimming the screen behind it; showLoading and hideLoading wrap show and dismiss.
 */
package com.example.module_base.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import com.example.module_base.R

class ProgressLoading(context: Context,themeResId: Int):Dialog(context,themeResId) {

    companion object {
        private lateinit var mDialog: ProgressLoading
        fun create(context: Context): ProgressLoading {
            mDialog = ProgressLoading(context, R.style.LightProgressDialog)
            mDialog.setContentView(R.layout.progress_dialog)
            mDialog.setCancelable(true)
            mDialog.setCanceledOnTouchOutside(false)
            mDialog.window!!.attributes.gravity = Gravity.CENTER
            val lp = mDialog.window!!.attributes
            lp.dimAmount = 0.2f
            // Reassigning the attributes pushes the changed gravity and dim amount to the window.
            mDialog.window!!.attributes = lp
            return mDialog
        }

    }
    fun showLoading(){super.show()}
    fun hideLoading(){super.dismiss()}
}
