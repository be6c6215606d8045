/*
 * Wraps each HomeApi endpoint in a method with the same name and argument, and HomeServiceImpl
 * calls these methods. Every method asks RetrofitFactory's shared instance for a new HomeApi proxy
 * and returns that call's Observable. The HTTP request runs only when that Observable is
 * subscribed, and failures reach subscribers through it instead of being thrown here.
 */
package com.example.module_home.injection

import com.example.module_base.common.net.RetrofitFactory
import com.example.module_base.data.ObjBean
import io.reactivex.Observable
import javax.inject.Inject

class HomeRepository @Inject constructor() {
    fun deleteKaoTi( ss : String): Observable<ObjBean<String>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java).deleteKaoTi(ss)
    }
    fun kaoti( ss : String): Observable<ObjBean<String>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java).kaoti(ss)
    }
    fun kaotiDistrict( ss : String): Observable<ObjBean<String>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java).kaotiDistrict(ss)
    }
    fun kaotiList( ss : String): Observable<ObjBean<String>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java).kaotiList(ss)
    }
    /**
     * login and the SMS calls return the Observables of these wrapper types as they are.
     */
    fun login( ss : String): Observable<ObjBean<String>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java).login(ss)
    }
    /**
     * This takes a non-null String even though HomeApi.selScore accepts null, so keySign is always
     * sent on this path. selectUser and submitScore below do the same.
     */
    fun selScore( ss:String): Observable<ObjBean<String>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java).selScore(ss)
    }
    fun selectUser( ss:String): Observable<ObjBean<String>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java).selectUser(ss)
    }
    fun submitScore( ss:String): Observable<ObjBean<String>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java).submitScore(ss)
    }
    fun tuijian( ss : String): Observable<ObjBean<String>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java).tuijian(ss)
    }
    fun updateKaoti( ss : String): Observable<ObjBean<String>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java).updateKaoti(ss)
    }
    fun userSendSms( ss : String): Observable<ObjBean<Boolean>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java).userSendSms(ss)
    }
    fun verifySms( ss : String): Observable<ObjBean<Boolean>> {
        return RetrofitFactory.getInstance().create(HomeApi::class.java).verifySms(ss)
    }
}
