/*
 * Dagger module binding the Activity it wraps, scoped to ActivityScope.
 */
package com.example.module_base.injection.module

import android.app.Activity
import com.example.module_base.injection.ActivityScope
import dagger.Module
import dagger.Provides

@Module
class ActivityModule(private val activity: Activity) {

    /**
     * The scope tag matches ActivityComponent.
     */
    @ActivityScope
    @Provides
    fun providesActivity(): Activity {
        return activity
    }
}
