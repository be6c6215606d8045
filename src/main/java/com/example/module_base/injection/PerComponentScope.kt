package com.example.module_base.injection

import javax.inject.Scope
import kotlin.annotation.Retention
import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * Scope of the feature components (Home, User, Sign, Wrong, Appapp), which depend on ActivityComponent.
 */
@Scope
@Retention(RUNTIME)
annotation class PerComponentScope
