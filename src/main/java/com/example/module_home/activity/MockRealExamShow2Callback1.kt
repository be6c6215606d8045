/*
 * Provides an empty DataCall<String> through UpdateFractionCallback; both success and failure
 * results are dropped.
 */
package com.example.module_home.activity

import com.example.provider.utils.DataCall

internal class MockRealExamShow2Callback1: DataCall<String> {
    override fun success(data: String?, vararg args: Any) {}
    override fun fail(code: String?, message: String?) {}
}

internal fun UpdateFractionCallback() = MockRealExamShow2Callback1()
