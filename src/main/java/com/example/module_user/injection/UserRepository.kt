/*
 * Forwards each user-module request to a UserApi obtained from RetrofitFactory and returns the raw
 * Observable<ObjBean<...>> without subscribing, transforming or catching anything. Every method
 * has the same shape: get the factory instance, create a UserApi from it, and call the matching
 * endpoint with the keySign string. No UserApi is stored in a field, so each call asks the factory
 * for one again. UserServiceImpl calls these methods and is where the ObjBean wrapper is
 * unwrapped.
 */
package com.example.module_user.injection

import com.example.module_base.common.net.RetrofitFactory
import com.example.module_base.data.ObjBean
import io.reactivex.Observable
import javax.inject.Inject

class UserRepository @Inject constructor(){
    /**
     * With Retrofit's RxJava adapter, the request is made when the caller subscribes, not when
     * this method returns, and each new subscription repeats the request.
     */
    fun login(ss: String):Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).login(ss)}

    fun selectVersions():Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).selectVersions()}

    fun userpassword(ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).userpassword(ss)}

    fun userSendSms(ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).userSendSms(ss)}

    fun verifySms(ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).verifySms(ss)}

    /**
     * Takes a non-null String even though UserApi.selectUsers allows null, so keySign is always
     * present in this request's form body.
     */
    fun selectUsers(ss: String):Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).selectUsers(ss)}

    fun userFeedback(ss: String):Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).userFeedback(ss)}

    fun userSetting(ss: String):Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).userSetting(ss)}

    /**
     * Named hehuiApply while it calls the hehuoApply endpoint. UserService and UserServiceImpl use
     * the same hehuiApply name, so a rename must touch all three files.
     */
    fun hehuiApply(ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).hehuoApply(ss)}

    fun hehuoDetails(ss: String):Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).hehuoDetails(ss)}

    fun agencyMinding( ss: String):Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).agencyMinding(ss)}

    fun agencyBinding( ss: String):Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).agencyBinding(ss)}

    fun hehuoUpdate( ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).hehuoUpdate(ss)}

    fun hehuowithdrawal( ss: String):Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).hehuowithdrawal(ss)}

    fun jiaxiaoApply( ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).jiaxiaoApply(ss)}

    fun jiaxiaositeAdd( ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).jiaxiaositeAdd(ss)}

    fun jiaxiaoDetails( ss: String):Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).jiaxiaoDetails(ss)}

    fun jiaxiaoAlter( ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).jiaxiaoAlter(ss)}

    fun jiaolianApply( ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).jiaolianApply(ss)}

    fun jiaolianDetails( ss: String):Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).jiaolianDetails(ss)}

    fun jiaolianAlter( ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).jiaolianAlter(ss)}

    fun peilianApply( ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).peilianApply(ss)}

    fun peilianDetails( ss: String):Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).peilianDetails(ss)}

    fun peilianAlter( ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).peilianAlter(ss)}

    fun addCurriculum(ss: String):Observable<ObjBean<Boolean>>{return RetrofitFactory.getInstance().create(UserApi::class.java).addCurriculum(ss)}

    fun curriculumList(ss: String):Observable<ObjBean<String>>{return RetrofitFactory.getInstance().create(UserApi::class.java).curriculumList(ss)}

}
