/*
 * Produces a HomeService by passing a HomeServiceImpl from its provider to
 * HomeModule.providesUserModule; get fetches a service each time and delegates to the static
 * method, which also rejects a null result.
 */
package com.example.module_home.injection.module;

import com.example.module_home.injection.HomeService;
import com.example.module_home.injection.HomeServiceImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class HomeModule_ProvidesUserModuleFactory implements Factory<HomeService> {
  // The module whose providesUserModule supplies the HomeService; it is called on every get.
  private final HomeModule module;

  private final Provider<HomeServiceImpl> serviceProvider;

  public HomeModule_ProvidesUserModuleFactory(HomeModule module,
      Provider<HomeServiceImpl> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public HomeService get() {
    // Each get asks serviceProvider again, so whether two HomeService values share one
    // HomeServiceImpl depends on how that provider is scoped.
    return providesUserModule(module, serviceProvider.get());
  }

  public static HomeModule_ProvidesUserModuleFactory create(HomeModule module,
      Provider<HomeServiceImpl> serviceProvider) {
    return new HomeModule_ProvidesUserModuleFactory(module, serviceProvider);
  }

  // A null from providesUserModule throws NullPointerException here, so no caller gets a null
  // HomeService.
  public static HomeService providesUserModule(HomeModule instance, HomeServiceImpl service) {
    return Preconditions.checkNotNullFromProvides(instance.providesUserModule(service));
  }
}
