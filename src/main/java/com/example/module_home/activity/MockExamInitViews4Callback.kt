/*
 * Supplies a DataCall<String> that discards both the success data and the failure code and
 * message.
 */
package com.example.module_home.activity

import com.example.provider.utils.DataCall

/**
 *类名：MockExamInitViews4Callback
 *功能： 空回调，忽略请求结果
 */
internal class MockExamInitViews4Callback : DataCall<String> {
    override fun success(data: String?, vararg args: Any) {}
    override fun fail(code: String?, message: String?) {}
}

internal fun initViews4Callback() = MockExamInitViews4Callback()
