/*
 * Retrofit description of six form-encoded POST endpoints, each sending one keySign field and
 * returning an RxJava Observable of an ObjBean wrapper. Paths are relative, so they resolve
 * against the base URL of the Retrofit instance that builds the proxy.
 */
package com.example.module_signup.injection

import com.example.module_base.data.ObjBean
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SignApi {

    /**
     * Only jiaxiaoluru's wrapper carries a Boolean; the other five carry a String that
     * SignPresenter later decodes as JSON.
     */
    @FormUrlEncoded
    @POST("jiaxiaoList")
    fun jiaxiaoList(@Field("keySign") ss: String): Observable<ObjBean<String>>

    @FormUrlEncoded
    @POST("jiaxiaoluru")
    fun jiaxiaoluru(@Field("keySign") ss: String): Observable<ObjBean<Boolean>>

    @FormUrlEncoded
    @POST("jiaolianList")
    fun jiaolianList(@Field("keySign") ss: String): Observable<ObjBean<String>>

    @FormUrlEncoded
    @POST("peilianList")
    fun peilianList(@Field("keySign") ss: String): Observable<ObjBean<String>>

    @FormUrlEncoded
    @POST("curriculumList")
    fun curriculumList(@Field("keySign") ss: String): Observable<ObjBean<String>>

    @FormUrlEncoded
    @POST("jiaxiaoDistance")
    fun jiaxiaoDistance(@Field("keySign") ss: String): Observable<ObjBean<String>>
}
