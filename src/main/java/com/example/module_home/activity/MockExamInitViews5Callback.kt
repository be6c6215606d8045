/*
 * Supplies a second DataCall<String> whose success and failure handlers do nothing, so request
 * results are dropped.
 */
package com.example.module_home.activity

import com.example.provider.utils.DataCall

/**
 * * 类名：MockExamInitViews5Callback
 * *功能： 空回调，忽略请求结果
 **/
internal class MockExamInitViews5Callback : DataCall<String> {
    override fun success(data: String?, vararg args: Any) {}
    override fun fail(code: String?, message: String?) {}
}

internal fun initViews5Callback() = MockExamInitViews5Callback()
