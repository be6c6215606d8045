/*
 * Binds the AppService interface to AppServiceImpl, which Dagger builds through its Inject
 * constructor.
 */
package com.galmera.jiakao.injection.module

import com.galmera.jiakao.injection.AppService
import com.galmera.jiakao.injection.AppServiceImpl
import dagger.Module
import dagger.Provides

@Module
class AppappModule{
    @Provides
    fun providesUserModule(service: AppServiceImpl):AppService{
            return service
    }
}
