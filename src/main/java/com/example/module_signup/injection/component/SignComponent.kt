/*
 * Dagger component that injects SignupFragment and PeilianActivity, drawing shared bindings from
 * ActivityComponent and the SignService binding from SignModule, under PerComponentScope.
 */
package com.example.module_signup.injection.component

import com.example.module_base.injection.PerComponentScope
import com.example.module_base.injection.component.ActivityComponent
import com.example.module_signup.activity.PeilianActivity
import com.example.module_signup.fragment.SignupFragment
import com.example.module_signup.injection.module.SignModule
import dagger.Component

@Component(dependencies = [ActivityComponent::class], modules = [SignModule::class])
@PerComponentScope
interface SignComponent {

    fun inject(fragment: SignupFragment)

    fun inject(activity: PeilianActivity)

}
