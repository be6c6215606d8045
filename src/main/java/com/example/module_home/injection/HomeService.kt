/*
 * Describes the home module's network operations in terms of their unwrapped payloads. Each takes
 * the keySign string and yields the String, or for the two SMS operations the Boolean, carried
 * inside the server's ObjBean.
 */
package com.example.module_home.injection

import io.reactivex.Observable

interface HomeService {
    fun deleteKaoTi(ss : String): Observable<String>
    fun kaoti(ss : String): Observable<String>
    fun kaotiDistrict(ss : String): Observable<String>
    fun kaotiList(ss : String): Observable<String>
    fun login(ss : String): Observable<String>
    fun selScore(ss:String):Observable<String>
    fun selectUser(ss:String):Observable<String>
    fun submitScore(ss:String):Observable<String>
    fun tuijian(ss : String): Observable<String>
    fun updateKaoti(ss : String): Observable<String>
    fun userSendSms( ss : String): Observable<Boolean>
    fun verifySms( ss : String): Observable<Boolean>
}
