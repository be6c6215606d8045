/*
 * Dagger module binding the BaseApplication it wraps as the Singleton Context of AppComponent.
 */
package com.example.module_base.injection.module

import android.content.Context
import com.example.module_base.common.BaseApplication
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(private val context: BaseApplication) {

    /**
     * Singleton matches AppComponent's scope.
     */
    @Singleton
    @Provides
    fun providesContext(): Context {
        return context
    }
}
