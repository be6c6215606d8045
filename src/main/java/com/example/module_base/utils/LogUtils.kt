package com.example.module_base.utils

import android.util.Log

object LogUtils {

    private const val TAG = "jiakao"

    /** Logcat cuts a line at about 4000 characters. */
    private const val MAX = 3000

    fun e(msg: String?) {
        e(TAG, msg)
    }

    fun e(tag: String, msg: String?) {
        Log.e(tag, msg ?: "null")
    }

    /** Logs a long text in pieces. */
    fun elong(tag: String, msg: String?) {
        val text = msg ?: "null"
        var i = 0
        while (i < text.length) {
            Log.e(tag, text.substring(i, minOf(text.length, i + MAX)))
            i += MAX
        }
    }
}
