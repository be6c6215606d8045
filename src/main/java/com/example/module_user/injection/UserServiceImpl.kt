/*
 * Implements UserService by calling the UserRepository method of the same name and passing its
 * Observable<ObjBean<...>> through one of two extension functions. Endpoints whose wrapper holds a
 * String go through convert, and those holding a Boolean go through convertBoolean. The chosen
 * extension always matches the repository's ObjBean type parameter, so changing an endpoint's
 * return type in UserApi means changing it here, in UserRepository and in UserService together.
 * Nothing is subscribed or cached; each call returns the converted chain.
 */
package com.example.module_user.injection

import com.example.module_base.ext.convert
import com.example.module_base.ext.convertBoolean
import io.reactivex.Observable
import javax.inject.Inject

class UserServiceImpl @Inject constructor():UserService {
    /**
     * Field injection happens after construction, so repository is usable only once Dagger has
     * built the object. Reading it before then throws UninitializedPropertyAccessException.
     */
    @Inject lateinit var repository: UserRepository

    override fun login(ss: String): Observable<String> {return repository.login(ss).convert()}

    override fun selectVersions(): Observable<String> {return repository.selectVersions().convert()}

    /**
     * Endpoints typed ObjBean<Boolean> go through convertBoolean, which must yield
     * Observable<Boolean> to match this return type.
     */
    override fun userpassword( ss: String): Observable<Boolean> {return repository.userpassword(ss).convertBoolean()}

    override fun userSendSms( ss: String): Observable<Boolean> {return repository.userSendSms(ss).convertBoolean()}

    override fun verifySms( ss: String): Observable<Boolean> {return repository.verifySms(ss).convertBoolean()}

    override fun selectUsers( ss: String): Observable<String> {return repository.selectUsers(ss).convert()}

    override fun userFeedback( ss: String): Observable<String> {return repository.userFeedback(ss).convert()}

    override fun userSetting( ss: String): Observable<String> {return repository.userSetting(ss).convert()}

    override fun hehuiApply(ss: String): Observable<Boolean> {return repository.hehuiApply(ss).convertBoolean()}

    override fun hehuoDetails(ss: String): Observable<String> {return repository.hehuoDetails(ss).convert()}

    override fun agencyMinding( ss: String): Observable<String> {return  repository.agencyMinding(ss).convert()}

    override fun agencyBinding( ss: String): Observable<String> {return  repository.agencyBinding(ss).convert()}

    override fun hehuoUpdate( ss: String): Observable<Boolean> {return  repository.hehuoUpdate(ss).convertBoolean()}

    override fun hehuowithdrawal( ss: String): Observable<String> {return  repository.hehuowithdrawal(ss).convert()}

    override fun jiaxiaoApply( ss: String):Observable<Boolean>{return repository.jiaxiaoApply(ss).convertBoolean()}

    override fun jiaxiaositeAdd( ss: String):Observable<Boolean>{return repository.jiaxiaositeAdd(ss).convertBoolean()}

    override fun jiaxiaoDetails( ss: String):Observable<String>{return repository.jiaxiaoDetails(ss).convert()}

    override fun jiaxiaoAlter( ss: String):Observable<Boolean>{return repository.jiaxiaoAlter(ss).convertBoolean()}

    override fun jiaolianApply( ss: String):Observable<Boolean>{return repository.jiaolianApply(ss).convertBoolean()}

    override fun jiaolianDetails( ss: String):Observable<String>{return repository.jiaolianDetails(ss).convert()}

    override fun jiaolianAlter( ss: String):Observable<Boolean>{return repository.jiaolianAlter(ss).convertBoolean()}

    override fun peilianApply( ss: String):Observable<Boolean>{return repository.peilianApply(ss).convertBoolean()}

    override fun peilianDetails( ss: String):Observable<String>{return repository.peilianDetails(ss).convert()}

    override fun peilianAlter( ss: String):Observable<Boolean>{return repository.peilianAlter(ss).convertBoolean()}

    override fun addCurriculum(ss: String):Observable<Boolean>{return repository.addCurriculum(ss).convertBoolean()}

    override fun curriculumList(ss: String):Observable<String>{return repository.curriculumList(ss).convert()}
}
