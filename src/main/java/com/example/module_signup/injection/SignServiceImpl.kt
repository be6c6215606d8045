/*
 * Implements SignService by passing each call to SignRepository and then running the resulting
 * Observable through convert or convertBoolean, which turn the ObjBean-wrapped stream into one of
 * the plain payload.
 */
package com.example.module_signup.injection

import com.example.module_base.ext.convert
import com.example.module_base.ext.convertBoolean
import io.reactivex.Observable
import javax.inject.Inject

class SignServiceImpl  @Inject constructor():SignService{

    /**
     * Injected as a field, so it stays uninitialised until Dagger's members injection runs; an
     * instance built by hand throws UninitializedPropertyAccessException on first use.
     */
    @Inject
    lateinit var repository:SignRepository

    override fun jiaxiaoList(ss: String): Observable<String> {
        return convert(repository.jiaxiaoList(ss))
    }

    override fun curriculumList(ss: String): Observable<String> {
        return convert(repository.curriculumList(ss))
    }

    override fun jiaxiaoDistance(ss: String): Observable<String> {
        return convert(repository.jiaxiaoDistance(ss))
    }

    override fun jiaolianList(ss: String): Observable<String> {
        return convert(repository.jiaolianList(ss))
    }

    override fun peilianList(ss: String): Observable<String> {
        return convert(repository.peilianList(ss))
    }

    /**
     * The only Boolean payload, hence convertBoolean instead of convert.
     */
    override fun jiaxiaoluru(ss: String): Observable<Boolean> {
        return convertBoolean(repository.jiaxiaoluru(ss))
    }


}
