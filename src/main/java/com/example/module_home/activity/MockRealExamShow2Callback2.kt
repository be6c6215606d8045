/*
 * Provides an empty DataCall<String> through SubmitScoreCallback, ignoring the returned data and
 * any failure code or message.
 */
package com.example.module_home.activity

import com.example.provider.utils.DataCall

/**
 *类名：MockRealExamShow2Callback2
 *功能：空回调，忽略请求结果
 */
internal class MockRealExamShow2Callback2: DataCall<String> {
    override fun success(data: String?, vararg args: Any) {}
    override fun fail(code: String?, message: String?) {}
}

internal fun SubmitScoreCallback() = MockRealExamShow2Callback2()
