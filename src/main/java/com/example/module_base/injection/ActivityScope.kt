package com.example.module_base.injection

import javax.inject.Scope
import kotlin.annotation.Retention
import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * Scope of ActivityComponent; it must differ from PerComponentScope, whose components depend on it.
 */
@Scope
@Retention(RUNTIME)
annotation class ActivityScope
