/*
 * Dagger component in PerComponentScope that uses WrongModule and takes further bindings from
 * ActivityComponent; it declares no members.
 */
package com.example.module_wrong.injection.component

import com.example.module_base.injection.PerComponentScope
import com.example.module_base.injection.component.ActivityComponent
import com.example.module_wrong.injection.module.WrongModule
import dagger.Component

@PerComponentScope
@Component(modules = [WrongModule::class], dependencies = [ActivityComponent::class])
interface WrongComponent {

}
