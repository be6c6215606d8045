/*
 * Repository that sends each request through a WrongApi proxy created from the shared
 * RetrofitFactory instance. The ObjBean-wrapped Observable is returned unchanged, and a fresh
 * proxy is built on every call.
 */
package com.example.module_wrong.injection

import com.example.module_base.common.net.RetrofitFactory
import com.example.module_base.data.ObjBean
import io.reactivex.Observable
import javax.inject.Inject

/**
 *@Description Repository
 */
class WrongRepository @Inject constructor(){
    /**
     * Retrofit's Observable is cold, so the request is made only when something subscribes to it.
     */
    fun login(ss: String): Observable<ObjBean<String>> {
        return RetrofitFactory.instance.create(WrongApi::class.java).login(ss)
    }

    fun registerUser(ss: String): Observable<ObjBean<Boolean>> {
        return RetrofitFactory.instance.create(WrongApi::class.java).registerUser(ss)
    }

    fun userSendSms(ss: String): Observable<ObjBean<Boolean>> {
        return RetrofitFactory.instance.create(WrongApi::class.java).userSendSms(ss)
    }

    fun verifySms(ss: String): Observable<ObjBean<Boolean>> {
        return RetrofitFactory.instance.create(WrongApi::class.java).verifySms(ss)
    }
}
