/*
 * Declares the Retrofit endpoint contract for the user module. Each method maps to a POST path
 * that is resolved against the Retrofit base URL and returns an Observable of an ObjBean wrapper.
 * Every method except selectVersions sends a single form-encoded field named keySign, holding the
 * caller's string unchanged, so any signing or encoding of the request data happens before these
 * methods are called. UserRepository obtains an implementation of this interface and forwards
 * calls to it, and UserServiceImpl then reduces each ObjBean result to a plain String or Boolean
 * stream.
 */
package com.example.module_user.injection

import com.example.module_base.data.ObjBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Methods typed ObjBean<Boolean> are the write actions that UserServiceImpl passes through
 * convertBoolean. The ObjBean<String> methods carry a string payload, which callers receive
 * through convert.
 */
interface UserApi {
    @POST("v2/userLogin")//登录api
    @FormUrlEncoded
    fun login(@Field("keySign") ss: String): Observable<ObjBean<String>>

    @POST("selectVersions")//查询最新版本api
    fun selectVersions(): Observable<ObjBean<String>>

    @POST("addCurriculum")//创建或修改日程api
    @FormUrlEncoded
    fun addCurriculum(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>

    @POST("curriculumList")//查询日程api
    @FormUrlEncoded
    fun curriculumList(@Field("keySign")ss: String): Observable<ObjBean<String>>

    @POST("userpassword")//修改登录密码或交易密码api
    @FormUrlEncoded
    fun userpassword(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>

    @POST("userSendSms")//发送验证码api
    @FormUrlEncoded
    fun userSendSms(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>

    @POST("verifySms")//验证验证码并修改绑定手机api
    @FormUrlEncoded
    fun verifySms(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>

    @POST("v2/selectUser")//获取用户信息api
    @FormUrlEncoded
    fun selectUsers(@Field("keySign") ss: String?): Observable<ObjBean<String>>

    @POST("userFeedback")//意见反馈api
    @FormUrlEncoded
    fun userFeedback(@Field("keySign")ss: String): Observable<ObjBean<String>>

    @POST("userSetting")//修改用户配置api
    @FormUrlEncoded
    fun userSetting(@Field("keySign")ss: String): Observable<ObjBean<String>>

    @POST("hehuoApply")//申请合伙人api
    @FormUrlEncoded
    fun hehuoApply(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>

    @POST("hehuoInfo")//获取合伙人信息api
    @FormUrlEncoded
    fun hehuoDetails(@Field("keySign")ss: String): Observable<ObjBean<String>>

    @POST("withdrawalList")//佣金提现api
    @FormUrlEncoded
    fun agencyMinding(@Field("keySign")ss: String): Observable<ObjBean<String>>

    @POST("hehuoBinDingUser")//绑定上级api
    @FormUrlEncoded
    fun agencyBinding(@Field("keySign")ss: String): Observable<ObjBean<String>>

    @POST("hehuoBinDingAliPay")//绑定合伙人支付宝api
    @FormUrlEncoded
    fun hehuoUpdate(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>


    @POST("hehuowithdrawal")//合伙人提现api
    @FormUrlEncoded
    fun hehuowithdrawal(@Field("keySign")ss: String): Observable<ObjBean<String>>

    @POST("jiaxiaoApply")//申请加入驾校接口
    @FormUrlEncoded
    fun jiaxiaoApply(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>

    @POST("jiaxiaositeAdd")//申请加入驾校分校区接口
    @FormUrlEncoded
    fun jiaxiaositeAdd(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>

    @POST("jiaxiaoDetails")//获取驾校信息接口
    @FormUrlEncoded
    fun jiaxiaoDetails(@Field("keySign")ss: String): Observable<ObjBean<String>>

    @POST("jiaxiaoAlter")//修改驾校接口
    @FormUrlEncoded
    fun jiaxiaoAlter(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>
    @POST("jiaolianApply")//申请加入教练接口
    @FormUrlEncoded
    fun jiaolianApply(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>

    @POST("jiaolianDetails")//获取教练信息接口
    @FormUrlEncoded
    fun jiaolianDetails(@Field("keySign")ss: String): Observable<ObjBean<String>>

    @POST("jiaolianAlter")//修改教练信息接口
    @FormUrlEncoded
    fun jiaolianAlter(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>

    @POST("peilianApply")//申请加入陪练接口
    @FormUrlEncoded
    fun peilianApply(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>

    @POST("peilianDetails")//获取陪练信息接口
    @FormUrlEncoded
    fun peilianDetails(@Field("keySign")ss: String): Observable<ObjBean<String>>

    @POST("peilianAlter")//修改陪练信息接口
    @FormUrlEncoded
    fun peilianAlter(@Field("keySign")ss: String): Observable<ObjBean<Boolean>>

}
