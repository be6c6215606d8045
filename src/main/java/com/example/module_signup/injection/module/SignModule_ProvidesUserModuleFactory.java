/*
 * Exposes SignModule.providesUserModule as a Factory of SignService. Each get pulls one
 * SignServiceImpl from implProvider and hands it to the module, returning whatever the module
 * builds from it. Nothing is cached here, so a new implementation is requested on every get.
 */
package com.example.module_signup.injection.module;

import com.example.module_signup.injection.SignService;
import com.example.module_signup.injection.SignServiceImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SignModule_ProvidesUserModuleFactory implements Factory<SignService> {
  private final SignModule module;

  private final Provider<SignServiceImpl> implProvider;

  public SignModule_ProvidesUserModuleFactory(SignModule module,
      Provider<SignServiceImpl> implProvider) {
    this.module = module;
    this.implProvider = implProvider;
  }

  @Override
  public SignService get() {
    return providesUserModule(module, implProvider.get());
  }

  public static SignModule_ProvidesUserModuleFactory create(SignModule module,
      Provider<SignServiceImpl> implProvider) {
    return new SignModule_ProvidesUserModuleFactory(module, implProvider);
  }

  // Static entry point that skips the providers. checkNotNullFromProvides throws a
  // NullPointerException if the module method returns null.
  public static SignService providesUserModule(SignModule instance, SignServiceImpl impl) {
    return Preconditions.checkNotNullFromProvides(instance.providesUserModule(impl));
  }
}
