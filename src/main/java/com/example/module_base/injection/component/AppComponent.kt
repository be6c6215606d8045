/*
 * Dagger root component at Singleton scope whose only binding is the application context from
 * AppModule; ActivityComponent depends on it for that context.
 */
package com.example.module_base.injection.component

import android.content.Context
import com.example.module_base.injection.module.AppModule
import dagger.Component
import javax.inject.Singleton

/**
 * Application-wide graph, built once by BaseApplication.
 */
@Singleton
@Component(modules = [AppModule::class])
interface AppComponent {

    fun context(): Context

}
