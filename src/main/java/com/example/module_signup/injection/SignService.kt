/*
 * Business-layer contract of the sign-up module: the same six calls as SignApi, but yielding the
 * bare payload instead of an ObjBean.
 */
package com.example.module_signup.injection

import io.reactivex.Observable

interface SignService {

    fun jiaxiaoList(ss: String) : Observable<String>

    fun curriculumList(ss: String) : Observable<String>

    fun jiaxiaoDistance(ss: String) : Observable<String>

    fun jiaolianList(ss: String) : Observable<String>

    fun peilianList(ss: String) : Observable<String>

    fun jiaxiaoluru(ss: String) : Observable<Boolean>
}
