/*
 * Callbacks that report SMS sending, SMS verification and registration outcomes as booleans, and a
 * login result as UserData.
 */
package com.example.module_wrong.injection.view

import com.example.module_base.data.UserData
import com.example.module_base.view.BaseView

interface WrongView : BaseView {
    fun userSendSms(result: Boolean)
    fun verifySms(result: Boolean)
    fun registerUser(result: Boolean)
    fun login(result: UserData)
}
