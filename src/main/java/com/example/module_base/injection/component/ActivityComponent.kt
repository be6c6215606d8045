/*
 * Dagger component for one activity-scoped graph. It exposes the activity from ActivityModule and
 * the lifecycle provider from LifecycleProviderModule, and takes the context from its AppComponent
 * dependency.
 */
package com.example.module_base.injection.component

import android.app.Activity
import android.content.Context
import com.example.module_base.injection.ActivityScope
import com.example.module_base.injection.module.ActivityModule
import com.example.module_base.injection.module.LifecycleProviderModule
import com.trello.rxlifecycle2.LifecycleProvider
import dagger.Component

/**
 * One per activity or fragment; the feature components read only context and lifecycleProvider.
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [ActivityModule::class, LifecycleProviderModule::class])
interface ActivityComponent {

    fun activity(): Activity

    fun context(): Context

    /**
     * The wildcard type lets a provider of any event type fit.
     */
    fun lifecycleProvider(): LifecycleProvider<*>

}
