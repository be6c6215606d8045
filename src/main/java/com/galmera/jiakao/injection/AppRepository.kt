/*
 * Forwards each request unchanged to AppApi, calling create on RetrofitFactory.instance for every
 * request. It returns the raw ObjBean-wrapped Observable, which AppServiceImpl then converts.
 */
package com.galmera.jiakao.injection

import com.example.module_base.common.net.RetrofitFactory
import com.example.module_base.data.ObjBean
import io.reactivex.Observable
import javax.inject.Inject

/**
 * The Inject constructor lets Dagger supply this class to AppServiceImpl without a provider
 * method.
 */
class AppRepository @Inject constructor(){



    fun login(ss: String): Observable<ObjBean<String>>
            = RetrofitFactory.instance.create(AppApi::class.java).login(ss)


    fun registerUser(ss: String): Observable<ObjBean<Boolean>>
            = RetrofitFactory.instance.create(AppApi::class.java).registerUser(ss)

    fun userSendSms(ss: String): Observable<ObjBean<Boolean>>
            = RetrofitFactory.instance.create(AppApi::class.java).userSendSms(ss)


    fun verifySms(ss: String): Observable<ObjBean<Boolean>>
            = RetrofitFactory.instance.create(AppApi::class.java).verifySms(ss)
}
