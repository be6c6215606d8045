/*
 * Presenter that runs each service request through the base execute helper, tied to
 * lifecycleProvider, and passes the result to WrongView. Each method builds a BaseSubscriber bound
 * to mView, whose onNext forwards the value to the matching view method. login also parses the
 * returned String as JSON into UserData with Gson before handing it on. The Boolean requests pass
 * their value through unchanged.
 */
package com.example.module_wrong.injection.presenter

import com.example.module_base.data.UserData
import com.example.module_base.ext.execute
import com.example.module_base.presenter.BasePresenter
import com.example.module_base.rx.BaseSubscriber
import com.example.module_wrong.injection.WrongServiceImpl
import com.example.module_wrong.injection.view.WrongView
import com.google.gson.Gson
import javax.inject.Inject

class WrongPresenter @Inject constructor() : BasePresenter<WrongView>() {

    @Inject
    lateinit var homeService: WrongServiceImpl


    fun login(json: String) {
        execute(homeService.login(json), object : BaseSubscriber<String>(mView) {
            override fun onNext(t: String) {
                // A string that is not valid JSON for UserData makes Gson throw inside onNext.
                val user = Gson().fromJson(t, UserData::class.java)
                mView.login(user)
            }
        }, lifecycleProvider)
    }

    fun registerUser(json: String) {
        execute(homeService.registerUser(json), object : BaseSubscriber<Boolean>(mView) {
            override fun onNext(t: Boolean) {
                mView.registerUser(t)
            }
        }, lifecycleProvider)
    }

    fun userSendSms(json: String) {
        execute(homeService.userSendSms(json), object : BaseSubscriber<Boolean>(mView) {
            override fun onNext(t: Boolean) {
                mView.userSendSms(t)
            }
        }, lifecycleProvider)
    }

    fun verifySms(json: String) {
        execute(homeService.verifySms(json), object : BaseSubscriber<Boolean>(mView) {
            override fun onNext(t: Boolean) {
                mView.verifySms(t)
            }
        }, lifecycleProvider)
    }

}
