package com.example.module_base.rx

import io.reactivex.disposables.CompositeDisposable
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Creates the empty map that backs Bus's lazily initialised subscriptions map
internal object SubscriptionsMapFactory : Lambda<HashMap<Any, CompositeDisposable>>(0), Function0<HashMap<Any, CompositeDisposable>> {
    /**
     * Returns a new map on every call, so no two callers share one.
     */
    override fun invoke(): HashMap<Any,CompositeDisposable> = HashMap()
}
