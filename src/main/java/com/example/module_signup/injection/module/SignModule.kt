/*
 * Binds the SignService interface to SignServiceImpl, so code asking for the interface gets the
 * Dagger-built implementation.
 */
package com.example.module_signup.injection.module

import com.example.module_signup.injection.SignService
import com.example.module_signup.injection.SignServiceImpl
import dagger.Module
import dagger.Provides

@Module
class SignModule {

    @Provides
    fun providesUserModule(service: SignServiceImpl): SignService {
        return service
    }

}
