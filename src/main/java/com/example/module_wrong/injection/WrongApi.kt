/*
 * Retrofit declarations for login, registration, sending an SMS and verifying an SMS. Each request
 * posts one form field, keySign, and returns an RxJava Observable of the ObjBean-wrapped response.
 */
package com.example.module_wrong.injection

import com.example.module_base.data.ObjBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 *@Description Retrofit接口
 */
interface WrongApi {
    /**
     * This path has no leading slash, so Retrofit resolves it relative to the base URL's path,
     * while the paths starting with / replace that path.
     */
    @FormUrlEncoded
    @POST("v2/userLogin")
    fun login(@Field("keySign") ss: String): Observable<ObjBean<String>>
    abstract class str : Observable<ObjBean<String>>()

    @FormUrlEncoded
    @POST("/registerUser")
    fun registerUser(@Field("keySign") ss: String): Observable<ObjBean<Boolean>>
    abstract class boo : Observable<ObjBean<Boolean>>()

    @FormUrlEncoded
    @POST("/userSendSms")
    fun userSendSms(@Field("keySign") ss: String): Observable<ObjBean<Boolean>>

    @FormUrlEncoded
    @POST("/verifySms")
    fun verifySms(@Field("keySign") ss: String): Observable<ObjBean<Boolean>>
}
