/*
 * A per-component-scoped Dagger component that draws bindings from ActivityComponent and
 * AppappModule; it declares no inject or provision methods.
 */
package com.galmera.jiakao.injection.component

import com.example.module_base.injection.PerComponentScope
import com.example.module_base.injection.component.ActivityComponent
import com.galmera.jiakao.injection.module.AppappModule
import dagger.Component

@PerComponentScope
@Component(dependencies = arrayOf(ActivityComponent::class), modules = arrayOf(AppappModule::class))
interface AppappComponent
