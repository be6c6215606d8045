/*
 * Supplies a WrongService for Dagger by passing a WrongServiceImpl from the provider to
 * WrongModule.providesUserModule. The module instance is fixed when the factory is built. Each get
 * call fetches an implementation from the provider and calls the module method again.
 */
package com.example.module_wrong.injection.module;

import com.example.module_wrong.injection.WrongService;
import com.example.module_wrong.injection.WrongServiceImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WrongModule_ProvidesUserModuleFactory implements Factory<WrongService> {
  private final WrongModule module;

  private final Provider<WrongServiceImpl> serviceProvider;

  public WrongModule_ProvidesUserModuleFactory(WrongModule module,
      Provider<WrongServiceImpl> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public WrongService get() {
    return providesUserModule(module, serviceProvider.get());
  }

  public static WrongModule_ProvidesUserModuleFactory create(WrongModule module,
      Provider<WrongServiceImpl> serviceProvider) {
    return new WrongModule_ProvidesUserModuleFactory(module, serviceProvider);
  }

  public static WrongService providesUserModule(WrongModule instance, WrongServiceImpl service) {
    // checkNotNullFromProvides throws a NullPointerException if providesUserModule returns null. A
    // null binding therefore fails at this point instead of reaching the code that injects the
    // service.
    return Preconditions.checkNotNullFromProvides(instance.providesUserModule(service));
  }
}
