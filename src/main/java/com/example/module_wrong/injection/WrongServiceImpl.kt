/*
 * Implements WrongService by taking each repository Observable and applying convert, for login's
 * String, or convertBoolean, for the three Boolean requests. Both are module_base extensions that
 * turn an ObjBean response into its plain value.
 */
package com.example.module_wrong.injection

import com.example.module_base.ext.convert
import com.example.module_base.ext.convertBoolean
import io.reactivex.Observable
import javax.inject.Inject

class WrongServiceImpl @Inject constructor(): WrongService {
    /**
     * Field-injected by Dagger after construction; calling a method before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var repository: WrongRepository
    override fun login(ss: String): Observable<String> {
        return repository.login(ss).convert()
    }

    override fun registerUser(ss: String): Observable<Boolean> {
        return repository.registerUser(ss).convertBoolean()
    }

    override fun userSendSms(ss: String): Observable<Boolean> {
        return repository.userSendSms(ss).convertBoolean()
    }

    override fun verifySms(ss: String): Observable<Boolean> {
        return repository.verifySms(ss).convertBoolean()
    }


}
