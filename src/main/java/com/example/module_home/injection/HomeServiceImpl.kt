/*
 * Implements HomeService by forwarding each call to HomeRepository. It then applies convert or
 * convertBoolean from module_base, which turns the Observable of ObjBean into an Observable of its
 * payload type. No method adds logic of its own, so request timing and error delivery follow the
 * repository's Observables.
 */
package com.example.module_home.injection

import com.example.module_base.ext.convert
import com.example.module_base.ext.convertBoolean
import io.reactivex.Observable
import javax.inject.Inject

class HomeServiceImpl @Inject constructor(): HomeService{
    @Inject
    lateinit var repository: HomeRepository
    override fun deleteKaoTi(ss: String): Observable<String> {
        return repository.deleteKaoTi(ss).convert()
    }

    override fun kaoti(ss: String): Observable<String> {
        return repository.kaoti(ss).convert()
    }

    override fun kaotiDistrict(ss: String): Observable<String> {
        return repository.kaotiDistrict(ss).convert()
    }

    override fun kaotiList(ss: String): Observable<String> {
        return repository.kaotiList(ss).convert()
    }

    override fun login(ss: String): Observable<String> {
        return repository.login(ss).convert()
    }

    override fun selScore(ss: String): Observable<String> {
        return repository.selScore(ss).convert()
    }

    override fun selectUser(ss: String): Observable<String> {
        return repository.selectUser(ss).convert()
    }

    override fun submitScore(ss: String): Observable<String> {
        return repository.submitScore(ss).convert()
    }

    override fun tuijian(ss: String): Observable<String> {
        return repository.tuijian(ss).convert()
    }

    override fun updateKaoti(ss: String): Observable<String> {
        return repository.updateKaoti(ss).convert()
    }

    override fun userSendSms(ss: String): Observable<Boolean> {
        return repository.userSendSms(ss).convertBoolean()
    }

    override fun verifySms(ss: String): Observable<Boolean> {
        return repository.verifySms(ss).convertBoolean()
    }
}
