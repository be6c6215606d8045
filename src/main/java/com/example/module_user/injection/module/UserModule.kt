/*
 * Binds the UserService interface to UserServiceImpl, which Dagger must be able to construct
 * itself.
 */
package com.example.module_user.injection.module

import com.example.module_user.injection.UserService
import com.example.module_user.injection.UserServiceImpl
import dagger.Module
import dagger.Provides

/**
 * 说明：用户个人 module
 */
@Module
class UserModule {

    @Provides
    fun providesUserModule(service: UserServiceImpl): UserService {

        return service
    }
}
