/*
 * Declares the home module's Retrofit endpoints. Each sends a form-encoded POST whose only field
 * is keySign and returns an ObjBean-wrapped body: Boolean for the two SMS calls and String for the
 * rest. HomeRepository builds the proxy, and HomeServiceImpl removes the wrapper.
 */
package com.example.module_home.injection

import com.example.module_base.data.ObjBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface HomeApi {
    @POST("delcontents")
    @FormUrlEncoded
    fun deleteKaoTi(@Field("keySign") ss : String): Observable<ObjBean<String>>
    @POST("kaoti")
    @FormUrlEncoded
    fun kaoti(@Field("keySign") ss : String): Observable<ObjBean<String>>
    @POST("kaotiDistrict")
    @FormUrlEncoded
    fun kaotiDistrict(@Field("keySign") ss : String): Observable<ObjBean<String>>
    @POST("kaotiList")
    @FormUrlEncoded
    fun kaotiList(@Field("keySign") ss : String): Observable<ObjBean<String>>
    /**
     * The leading slash makes Retrofit resolve this path against the host root and drop any path
     * in the base URL. The two SMS paths work the same way, while the other paths resolve relative
     * to the base URL.
     */
    @POST("/v2/userLogin")
    @FormUrlEncoded
    fun login(@Field("keySign") ss : String): Observable<ObjBean<String>>
    @POST("selScore")
    @FormUrlEncoded
    fun selScore(@Field("keySign")ss: String?): Observable<ObjBean<String>>
    @POST("v2/selectUser")
    @FormUrlEncoded
    fun selectUser(@Field("keySign")ss: String?): Observable<ObjBean<String>>
    @POST("submitScore")
    @FormUrlEncoded
    fun submitScore(@Field("keySign")ss: String?): Observable<ObjBean<String>>
    @POST("tuijian")
    @FormUrlEncoded
    fun tuijian(@Field("keySign") ss : String): Observable<ObjBean<String>>
    @POST("updateKaoti")
    @FormUrlEncoded
    fun updateKaoti(@Field("keySign") ss : String): Observable<ObjBean<String>>
    @POST("/userSendSms")
    @FormUrlEncoded
    fun userSendSms(@Field("keySign") ss : String):Observable<ObjBean<Boolean>>
    @POST("/verifySms")
    @FormUrlEncoded
    fun verifySms(@Field("keySign") ss : String):Observable<ObjBean<Boolean>>


    abstract class str : Observable<ObjBean<String>>()
    abstract class boo : Observable<ObjBean<Boolean>>()
}
