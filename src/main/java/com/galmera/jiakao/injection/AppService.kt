/*
 * Declares the four requests with results typed as plain String or Boolean rather than ObjBean.
 */
package com.galmera.jiakao.injection

import io.reactivex.Observable

interface AppService{

    fun login(ss: String): Observable<String>

    fun registerUser(ss: String): Observable<Boolean>

    fun userSendSms(ss: String): Observable<Boolean>

    fun verifySms(ss: String): Observable<Boolean>

}
