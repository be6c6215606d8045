/*
 * Turns each user-screen action into a request on the injected UserServiceImpl and runs it through
 * the shared execute helper with the presenter's lifecycleProvider. Each result goes from onNext
 * to the matching UserView callback. Boolean replies are passed on as they are. String replies are
 * first parsed with Gson into a bean, a list of beans or UserData, except in userFeedback, which
 * passes the raw String on. No state is kept between calls beyond the injected service and the
 * view and lifecycle provider from BasePresenter, so homeService must be injected before any
 * method runs.
 */
package com.example.module_user.injection.presenter

import com.example.module_base.data.UserData
import com.example.module_base.ext.execute
import com.example.module_base.presenter.BasePresenter
import com.example.module_base.rx.BaseSubscriber
import com.example.module_base.utils.LogUtils
import com.example.module_user.bean.PartnerBean
import com.example.module_user.bean.TixianBean
import com.example.module_user.bean.TxjlBeanItem
import com.example.module_user.bean.UserItemBeanItem
import com.example.module_user.bean.VersionBean
import com.example.module_user.injection.UserServiceImpl
import com.example.module_user.injection.view.UserView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import javax.inject.Inject

class UserPresenter @Inject constructor(): BasePresenter<UserView>() {
    /**
     * Filled by field injection after construction; because it is lateinit, any call made before
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var homeService : UserServiceImpl
    fun hehuoApply(json: String) {
        // The request goes to the service's hehuiApply, and the Boolean it emits reaches the
        // view's hehuopply callback.
        execute(homeService.hehuiApply(json), object : BaseSubscriber<Boolean>(mView){
            override fun onNext(t: Boolean) {
                LogUtils.e("hehuoApply",t.toString())
                mView.hehuopply(t)
            }
        },lifecycleProvider)
    }

    fun hehuoBinDingAliPay(json: String) {
        // Alipay binding goes through the service's hehuoUpdate, and the view receives only the
        // emitted Boolean.
        execute(homeService.hehuoUpdate(json), object : BaseSubscriber<Boolean>(mView){
            override fun onNext(t: Boolean) {
                LogUtils.e("hehuoBinDingAliPay",t.toString())
                mView.hehuoBinDingAliPay(t)
            }
        },lifecycleProvider)
    }

    fun hehuoBinDingUser(json: String) {
        execute(homeService.agencyBinding(json), object : BaseSubscriber<String>(mView){
            override fun onNext(t: String) {
                LogUtils.e("hehuoBinDingUser", t)
                // The anonymous TypeToken subclass keeps the full generic type
                // ArrayList<UserItemBeanItem>, which a class literal would lose to erasure, so
                // Gson builds UserItemBeanItem elements rather than generic maps; the reply must
                // be a JSON array.
                val type = object : TypeToken<ArrayList<UserItemBeanItem>>() {
                }.type
                val bean = Gson().fromJson<ArrayList<UserItemBeanItem>>(t, type)
                mView.hehuoBinDingUser(bean)
            }
        },lifecycleProvider)
    }

    fun hehuoInfo(json: String) {
        execute(homeService.hehuoDetails(json), object : BaseSubscriber<String>(mView){
            override fun onNext(t: String) {
                LogUtils.e("hehuoInfo",t)
                // A single JSON object is expected here, mapped onto PartnerBean by field name.
                val partnerBean = Gson().fromJson(t, PartnerBean::class.java)
                mView.hehuoInfo(partnerBean)
            }
        },lifecycleProvider)
    }

    fun hehuowithdrawal(json: String) {
        execute(homeService.hehuowithdrawal(json), object : BaseSubscriber<String>(mView){
            override fun onNext(t: String) {
                LogUtils.e("hehuowithdrawal",t)
                val tixianBean = Gson().fromJson(t, TixianBean::class.java)
                mView.hehuowithdrawal(tixianBean)
            }
        },lifecycleProvider)
    }

    fun login(json: String) {
        execute(homeService.login(json), object : BaseSubscriber<String>(mView){
            override fun onNext(t: String) {
                // The login reply is parsed into the shared UserData type from module_base, the
                // same type userSetting produces.
                val login = Gson().fromJson(t, UserData::class.java)
                mView.login(login)
            }
        },lifecycleProvider)
    }

    fun selectVersions() {
        execute(homeService.selectVersions(), object : BaseSubscriber<String>(mView){
            override fun onNext(t: String) {
                LogUtils.e("selectVersions",t)
                val bean = Gson().fromJson(t, VersionBean::class.java)
                mView.selectVersions(bean)
            }
        },lifecycleProvider)
    }

    fun userFeedback(json: String) {
        execute(homeService.userFeedback(json), object : BaseSubscriber<String>(mView){
            override fun onNext(t: String) {
                // This is the only String reply handed to the view without parsing.
                mView.userFeedback(t)
            }
        },lifecycleProvider)
    }

    fun userSendSms(json: String) {
        execute(homeService.userSendSms(json), object : BaseSubscriber<Boolean>(mView){
            override fun onNext(t: Boolean) {
                mView.userSendSms(t)
            }
        },lifecycleProvider)
    }

    fun userSetting(json: String) {
        execute(homeService.userSetting(json), object : BaseSubscriber<String>(mView){
            override fun onNext(t: String) {
                val login = Gson().fromJson(t, UserData::class.java)
                mView.userSetting(login)
            }
        },lifecycleProvider)
    }

    fun userpassword(json: String) {
        execute(homeService.userpassword(json), object : BaseSubscriber<Boolean>(mView){
            override fun onNext(t: Boolean) {
                mView.userpassword(t)
            }
        },lifecycleProvider)
    }

    fun verifySms(json: String) {
        execute(homeService.verifySms(json), object : BaseSubscriber<Boolean>(mView){
            override fun onNext(t: Boolean) {
                mView.verifySms(t)
            }
        },lifecycleProvider)
    }

    fun withdrawalList(json: String) {
        // The withdrawal record list is fetched through the service's agencyMinding call.
        execute(homeService.agencyMinding(json), object : BaseSubscriber<String>(mView){
            override fun onNext(t: String) {
                LogUtils.e("withdrawalList",t)
                // Same TypeToken pattern as hehuoBinDingUser, with TxjlBeanItem as the element
                // type, so the reply must be a JSON array.
                val type =
                    object : TypeToken<ArrayList<TxjlBeanItem>>() {
                    }.type
                val bean = Gson().fromJson<ArrayList<TxjlBeanItem>>(t, type)

                mView.withdrawalList(bean,)
            }
        },lifecycleProvider)
    }

}
