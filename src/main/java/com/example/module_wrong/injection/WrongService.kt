package com.example.module_wrong.injection

import io.reactivex.Observable

/**
 * Service contract for the four requests, exposing plain String or Boolean results instead of
 * ObjBean wrappers.
 */
interface WrongService {
    fun login(ss: String): Observable<String>
    fun registerUser(ss: String): Observable<Boolean>
    fun userSendSms(ss: String): Observable<Boolean>
    fun verifySms(ss: String): Observable<Boolean>
}
