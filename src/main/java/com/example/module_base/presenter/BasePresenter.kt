package com.example.module_base.presenter

import android.content.Context
import com.example.module_base.view.BaseView
import com.trello.rxlifecycle2.LifecycleProvider
import javax.inject.Inject

/**
 * MVP presenter base: the view is set by the activity or fragment, the rest is injected.
 */
open class BasePresenter<T : BaseView> {

    lateinit var mView: T

    @Inject
    lateinit var lifecycleProvider: LifecycleProvider<*>

    @Inject
    lateinit var context: Context
}
