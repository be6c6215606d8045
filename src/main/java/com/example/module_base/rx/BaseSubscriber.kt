package com.example.module_base.rx

import com.example.module_base.view.BaseView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer of one request: failures reach the view's onError, and the loading state ends either way.
 */
open class BaseSubscriber<T>(val baseView: BaseView) : Observer<T> {

    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T) {}

    override fun onError(e: Throwable) {
        baseView.hideLoading()
        baseView.onError(e.message ?: e.toString())
    }

    override fun onComplete() {
        baseView.hideLoading()
    }
}
