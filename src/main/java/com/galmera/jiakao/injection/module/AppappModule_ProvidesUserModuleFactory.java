/*
 * Supplies AppService by fetching an AppServiceImpl from its Provider and handing it to
 * AppappModule.providesUserModule on each get() call. The static providesUserModule helper
 * performs the same step for callers that already hold the module and the implementation.
 */
package com.galmera.jiakao.injection.module;

import com.galmera.jiakao.injection.AppService;
import com.galmera.jiakao.injection.AppServiceImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppappModule_ProvidesUserModuleFactory implements Factory<AppService> {
  private final AppappModule module;

  private final Provider<AppServiceImpl> serviceProvider;

  public AppappModule_ProvidesUserModuleFactory(AppappModule module,
      Provider<AppServiceImpl> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AppService get() {
    return providesUserModule(module, serviceProvider.get());
  }

  public static AppappModule_ProvidesUserModuleFactory create(AppappModule module,
      Provider<AppServiceImpl> serviceProvider) {
    return new AppappModule_ProvidesUserModuleFactory(module, serviceProvider);
  }

  public static AppService providesUserModule(AppappModule instance,
      AppServiceImpl service) {
    // Throws NullPointerException when the module method returns null, so a null binding never
    // reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.providesUserModule(service));
  }
}
