/*
 * Declares the Dagger component that performs field injection for the user-area screens. It is
 * scoped with PerComponentScope and depends on ActivityComponent, so bindings exposed by that
 * parent component can be used here, while UserModule adds the UserService binding. Dagger
 * generates an implementation of this interface. A screen builds it with the parent component and
 * calls the matching inject overload, after which that screen's @Inject fields are filled.
 */
package com.example.module_user.injection.component

import com.example.module_base.injection.PerComponentScope
import com.example.module_base.injection.component.ActivityComponent
import com.example.module_user.activity.AddClassActivity
import com.example.module_user.activity.AddressAddActivity
import com.example.module_user.activity.BindBankActivity
import com.example.module_user.activity.CityPartnerActivity
import com.example.module_user.activity.CityPartnerShareActivity
import com.example.module_user.activity.CoachDetailsActivity
import com.example.module_user.activity.DrivingSchoolApplicationActivity
import com.example.module_user.activity.DrivingSchoolDetailsActivity
import com.example.module_user.activity.FeedbackActivity
import com.example.module_user.activity.InformeationActivity
import com.example.module_user.activity.InstructorAdmissionActivity
import com.example.module_user.activity.PartnerActivity
import com.example.module_user.activity.SetUpActivity
import com.example.module_user.activity.SparringModificationActivity
import com.example.module_user.activity.UpdateActivity
import com.example.module_user.activity.UserActivity
import com.example.module_user.activity.UserListActivity
import com.example.module_user.activity.WolletActivity
import com.example.module_user.fragment.MyFragment
import com.example.module_user.injection.module.UserModule
import dagger.Component

/**
 * 说明：用户个人相关Component
 */
@PerComponentScope
@Component(dependencies = [ActivityComponent::class], modules = [UserModule::class])
interface UserComponent {

    fun inject(activity: SetUpActivity)

    fun inject(activity: UpdateActivity)

    fun inject(activity: InstructorAdmissionActivity)

    fun inject(activity: DrivingSchoolApplicationActivity)

    fun inject(activity: SparringModificationActivity)

    fun inject(activity: FeedbackActivity)

    fun inject(activity: DrivingSchoolDetailsActivity)

    fun inject(activity: AddClassActivity)

    fun inject(activity: BindBankActivity)

    fun inject(activity: AddressAddActivity)

    fun inject(activity: WolletActivity)

    fun inject(activity: CityPartnerActivity)

    fun inject(activity: UserListActivity)

    /**
     * MyFragment is the only non-activity target, and it is injected through the same component
     * and bindings as the activities.
     */
    fun inject(fragment: MyFragment)

    fun inject(activity: UserActivity)

    fun inject(activity: InformeationActivity)

    fun inject(activity: CityPartnerShareActivity)

    fun inject(activity: CoachDetailsActivity)

    fun inject(activity: PartnerActivity)
}
