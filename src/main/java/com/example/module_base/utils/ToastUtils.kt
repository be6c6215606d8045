/*
 * Shows toasts on the application context: short for success messages, long for errors.
 */
package com.example.module_base.utils

import android.widget.Toast
import com.example.module_base.common.BaseApplication

object ToastUtils {

    fun success(msg: String) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_SHORT).show()
    }

    fun error(msg: String) {
        Toast.makeText(BaseApplication.getContext(), msg, Toast.LENGTH_LONG).show()
    }
}
