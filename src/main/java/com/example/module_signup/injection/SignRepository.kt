/*
 * Thin data source that turns each SignApi endpoint into an Observable by asking the shared
 * RetrofitFactory instance for a SignApi proxy and calling the matching method with the caller's
 * keySign string. Nothing is transformed or cached here; unwrapping the ObjBean happens in
 * SignServiceImpl.
 */
package com.example.module_signup.injection

import com.example.module_base.common.net.RetrofitFactory
import com.example.module_base.data.ObjBean
import io.reactivex.Observable
import javax.inject.Inject

/**
 * Has no dependencies of its own, so Dagger can build it straight from this constructor when
 * SignServiceImpl's field is injected.
 */
class SignRepository @Inject constructor() {
    fun jiaxiaoList(ss: String): Observable<ObjBean<String>> {

        // A proxy is created on every call rather than kept in a field; the returned Observable is
        // only a description until something subscribes to it.
        return RetrofitFactory.instance.create(SignApi::class.java).jiaxiaoList(ss)
    }

    fun curriculumList(ss: String): Observable<ObjBean<String>> {
        return RetrofitFactory.instance.create(SignApi::class.java).curriculumList(ss)
    }

    fun jiaxiaoDistance(ss: String): Observable<ObjBean<String>> {
        return RetrofitFactory.instance.create(SignApi::class.java).jiaxiaoDistance(ss)
    }

    fun jiaolianList(ss: String): Observable<ObjBean<String>> {
        return RetrofitFactory.instance.create(SignApi::class.java).jiaolianList(ss)

    }

    fun peilianList(ss: String): Observable<ObjBean<String>> {
        return RetrofitFactory.instance.create(SignApi::class.java).peilianList(ss)
    }

    fun jiaxiaoluru(ss: String): Observable<ObjBean<Boolean>> {
        return RetrofitFactory.instance.create(SignApi::class.java).jiaxiaoluru(ss)
    }

}
