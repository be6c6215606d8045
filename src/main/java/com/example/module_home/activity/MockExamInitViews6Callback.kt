/*
 * Provides a DataCall<String> for the statistics upload that ignores both success and failure.
 */
package com.example.module_home.activity

import com.example.provider.utils.DataCall

/**
 *类名：MockExamInitViews6Callback
 *功能： 统计数据上传的空回调
 */
internal class MockExamInitViews6Callback : DataCall<String> {
    override fun success(data: String?, vararg args: Any) {}
    override fun fail(code: String?, message: String?) {}
}
