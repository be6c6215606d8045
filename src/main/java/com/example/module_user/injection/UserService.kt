/*
 * Defines the call surface for user-module requests, with every result already reduced from the
 * ObjBean wrapper to a plain String or Boolean stream. Each method takes the keySign string that
 * UserApi sends as its form field. UserServiceImpl provides the implementation by delegating to
 * UserRepository.
 */
package com.example.module_user.injection

import io.reactivex.Observable

interface UserService {
    fun login(ss:String): Observable<String>

    /**
     * The only method with no argument, matching the parameterless selectVersions endpoint.
     */
    fun selectVersions(): Observable<String>

    fun userpassword(ss: String): Observable<Boolean>

    fun userSendSms(ss: String): Observable<Boolean>

    fun verifySms(ss: String): Observable<Boolean>

    /**
     * Takes a non-null String, unlike the nullable parameter of UserApi.selectUsers.
     */
    fun selectUsers(ss: String): Observable<String>

    fun userFeedback(ss: String):Observable<String>

    fun userSetting(ss: String):Observable<String>

    fun hehuiApply( ss: String):Observable<Boolean>

    fun hehuoDetails( ss: String):Observable<String>

    fun agencyMinding( ss: String):Observable<String>

    fun agencyBinding( ss: String):Observable<String>

    fun hehuoUpdate( ss: String):Observable<Boolean>

    fun hehuowithdrawal( ss: String):Observable<String>

    fun jiaxiaoApply( ss: String):Observable<Boolean>

    fun jiaxiaositeAdd( ss: String):Observable<Boolean>

    fun jiaxiaoDetails( ss: String):Observable<String>

    fun jiaxiaoAlter( ss: String):Observable<Boolean>

    fun jiaolianApply( ss: String):Observable<Boolean>

    fun jiaolianDetails( ss: String):Observable<String>

    fun jiaolianAlter( ss: String):Observable<Boolean>

    fun peilianApply( ss: String):Observable<Boolean>

    fun peilianDetails( ss: String):Observable<String>

    fun peilianAlter( ss: String):Observable<Boolean>

    fun addCurriculum(ss: String):Observable<Boolean>

    fun curriculumList(ss: String):Observable<String>
}
