/*
 * Action that only forwards to the activity's scrollingBullets method.
 */
package com.example.module_home.activity

/**
 * 类名：MockRealExamInitView2
 */
class MockRealExamInitView2(private val activity: MockRealExamActivity) : () -> Unit{

    override fun invoke() {
        activity.scrollingBullets()
    }

}
