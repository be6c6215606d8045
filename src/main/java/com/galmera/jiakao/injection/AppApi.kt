/*
 * Declares the Retrofit endpoints the app posts to. Each method sends one form-encoded field named
 * keySign and returns an Observable of an ObjBean wrapper, holding a String for login and a
 * Boolean for the others.
 */
package com.galmera.jiakao.injection

import com.example.module_base.data.ObjBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * APP对应的接口请求
 */
interface AppApi{



   /**
    * FormUrlEncoded is required here, because Retrofit only accepts Field parameters on
    * form-encoded requests.
    */
   @FormUrlEncoded
   @POST("/v2/userLogin")
   fun login(@Field("keySign") ss: String):Observable<ObjBean<String>>

   @FormUrlEncoded
   @POST("/registerUser")
   fun registerUser(@Field("keySign") ss: String):Observable<ObjBean<Boolean>>

   @FormUrlEncoded
   @POST("/userSendSms")
   fun userSendSms(@Field("keySign") ss: String):Observable<ObjBean<Boolean>>

   @FormUrlEncoded
   @POST("/verifySms")
   fun verifySms(@Field("keySign") ss: String):Observable<ObjBean<Boolean>>




   /**
    * Shorthand types: boo carries ObjBean<Boolean>, str carries ObjBean<String>.
    */
   abstract class  boo:Observable<ObjBean<Boolean>>()

   abstract class str:Observable<ObjBean<String>>()



}
