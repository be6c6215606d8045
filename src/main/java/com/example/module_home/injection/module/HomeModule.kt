/*
 * Dagger module that binds HomeService to HomeServiceImpl, so anything requesting HomeService
 * receives the injected implementation.
 */
package com.example.module_home.injection.module

import com.example.module_home.injection.HomeService
import com.example.module_home.injection.HomeServiceImpl
import dagger.Module
import dagger.Provides

@Module
class HomeModule {

    @Provides
    fun providesUserModule(service: HomeServiceImpl): HomeService {
        return service
    }

}
