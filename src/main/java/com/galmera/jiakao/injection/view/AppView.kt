/*
 * Receives request results from AppPresenter: UserData for login and Boolean for the other three.
 */
package com.galmera.jiakao.injection.view

import com.example.module_base.data.UserData
import com.example.module_base.view.BaseView

interface AppView:BaseView{
    fun login(result: UserData)

    fun registerUser(result: Boolean)

    fun userSendSms(result: Boolean)

    fun verifySms(result: Boolean)

}
