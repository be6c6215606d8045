/*
 * Dagger factory that builds SignServiceImpl with its no-argument constructor and then sets its
 * repository field from the stored provider. Each get() creates a new service and asks the
 * provider again.
 */
package com.example.module_signup.injection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class SignServiceImpl_Factory implements Factory<SignServiceImpl> {
  private final Provider<SignRepository> repositoryProvider;

  public SignServiceImpl_Factory(Provider<SignRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public SignServiceImpl get() {
    SignServiceImpl instance = newInstance();
    // The field is set only after construction, so code in the constructor sees repository unset.
    SignServiceImpl_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static SignServiceImpl_Factory create(Provider<SignRepository> repositoryProvider) {
    return new SignServiceImpl_Factory(repositoryProvider);
  }

  public static SignServiceImpl newInstance() {
    return new SignServiceImpl();
  }
}
