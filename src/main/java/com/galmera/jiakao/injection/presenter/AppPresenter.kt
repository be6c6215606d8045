/*
 * Connects AppView to AppServiceImpl. Each method starts one request through execute, tied to
 * lifecycleProvider, and its BaseSubscriber passes the emitted value to the matching AppView
 * callback. The login result arrives as a JSON string and is parsed into UserData with Gson before
 * it reaches the view.
 */
package com.galmera.jiakao.injection.presenter

import com.example.module_base.data.UserData
import com.example.module_base.ext.execute
import com.example.module_base.presenter.BasePresenter
import com.example.module_base.rx.BaseSubscriber
import com.google.gson.Gson
import com.galmera.jiakao.injection.AppServiceImpl
import com.galmera.jiakao.injection.view.AppView
import javax.inject.Inject

class AppPresenter @Inject constructor():BasePresenter<AppView>(){
    @Inject
    lateinit var homeService:AppServiceImpl

    fun login(json: String) {

        execute(homeService.login(json), object: BaseSubscriber<String>(mView){
            override fun onNext(t: String) {
                var result= Gson().fromJson<UserData>(t,UserData::class.java)
                mView.login(result)

            }

        },lifecycleProvider)

    }
    fun registerUser(json: String) {

        // The Boolean reaches the view unchanged, and AppView decides what true or false means.
        execute(homeService.registerUser(json), object: BaseSubscriber<Boolean>(mView){
            override fun onNext(t: Boolean) {
                mView.registerUser(t)

            }

        },lifecycleProvider)

    }

    fun userSendSms(json: String) {

        execute(homeService.userSendSms(json), object: BaseSubscriber<Boolean>(mView){
            override fun onNext(t: Boolean) {
                mView.userSendSms(t)
            }
        },lifecycleProvider)

    }

    fun verifySms(json: String) {

        execute(homeService.verifySms(json), object: BaseSubscriber<Boolean>(mView){
            override fun onNext(t: Boolean) {
                mView.verifySms(t)
            }
        },lifecycleProvider)

    }

}
