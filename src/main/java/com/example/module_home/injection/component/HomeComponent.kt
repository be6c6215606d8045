/*
 * Dagger component for the home module's screens. It takes bindings from HomeModule plus whatever
 * ActivityComponent exposes, and its inject methods fill the @Inject members of seven fragments
 * and nine activities. Bindings marked @PerComponentScope are created once per component instance,
 * so only targets injected through the same instance share them.
 */
package com.example.module_home.injection.component

import com.example.module_base.injection.PerComponentScope
import com.example.module_base.injection.component.ActivityComponent
import com.example.module_home.activity.EndofExamActivity
import com.example.module_home.activity.MockExamActivity
import com.example.module_home.activity.SequentialActivity
import com.example.module_home.activity.TakeAnExamActivity
import com.example.module_home.activity.ThirtyFourActivity
import com.example.module_home.activity.TranscriptActivity
import com.example.module_home.activity.VideoDetails2Activity
import com.example.module_home.activity.VideoDetailsActivity
import com.example.module_home.activity.VideoItemActivity
import com.example.module_home.fragment.Fragment1
import com.example.module_home.fragment.HomeFragment
import com.example.module_home.fragment.KeFiveFragment
import com.example.module_home.fragment.KeFourFragment
import com.example.module_home.fragment.KeOneFragment
import com.example.module_home.fragment.KeThreeFragment
import com.example.module_home.fragment.KeTwoFragment
import com.example.module_home.injection.module.HomeModule
import dagger.Component

/**
 * Because ActivityComponent is a dependency, the generated builder needs an ActivityComponent
 * instance before build(). Only the bindings that component declares as provision methods are
 * visible in this graph.
 */
@PerComponentScope
@Component(dependencies = [ActivityComponent::class], modules = [HomeModule::class])
interface HomeComponent{
    /**
     * Dagger picks the overload by the argument's declared type and injects only the members of
     * that type. A subclass of a listed screen therefore needs its own method before its added
     * fields get injected.
     */
    fun inject(fragment : KeOneFragment)
    fun inject(fragment : KeTwoFragment)
    fun inject(fragment : KeThreeFragment)
    fun inject(fragment : KeFourFragment)
    fun inject(fragment : KeFiveFragment)

    fun inject(activity : MockExamActivity)

    fun inject(activity : VideoItemActivity)

    fun inject(activity : VideoDetailsActivity)

    fun inject(activity : VideoDetails2Activity)

    fun inject(fragment : HomeFragment)
    fun inject(activity : SequentialActivity)
    fun inject(activity : TakeAnExamActivity)
    fun inject(activity : EndofExamActivity)
    fun inject(activity : TranscriptActivity)
    fun inject(activity : ThirtyFourActivity)
    fun inject(fragment : Fragment1)
}
