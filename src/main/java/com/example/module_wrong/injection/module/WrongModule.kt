/*
 * Dagger module that binds the WrongService interface to WrongServiceImpl, which Dagger builds
 * through its @Inject constructor.
 */
package com.example.module_wrong.injection.module

import com.example.module_wrong.injection.WrongService
import com.example.module_wrong.injection.WrongServiceImpl
import dagger.Module
import dagger.Provides

@Module
class WrongModule {

    @Provides
    fun providesUserModule(service: WrongServiceImpl):WrongService{
        return service
    }

}
