/*
 * Implements AppService by taking each ObjBean Observable from AppRepository and passing it
 * through convert for the String login result, or through convertBoolean for the three Boolean
 * results.
 */
package com.galmera.jiakao.injection

import com.example.module_base.ext.convert
import com.example.module_base.ext.convertBoolean
import io.reactivex.Observable
import javax.inject.Inject

class AppServiceImpl @Inject constructor():AppService{

    /**
     * Dagger sets this after construction, and any use before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
   lateinit var repository:AppRepository

    override fun login(ss: String): Observable<String> = repository.login(ss).convert()

    override fun registerUser(ss: String): Observable<Boolean> = repository.registerUser(ss).convertBoolean()

    override fun userSendSms(ss: String): Observable<Boolean> = repository.userSendSms(ss).convertBoolean()

    override fun verifySms(ss: String): Observable<Boolean> = repository.verifySms(ss).convertBoolean()


}
