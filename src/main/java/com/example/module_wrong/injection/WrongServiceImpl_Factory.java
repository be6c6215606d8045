/*
 * Builds WrongServiceImpl for Dagger. The get method calls the no-argument constructor and then
 * sets the repository field from the provider. The provider is queried on every get call, so
 * whether services share one repository depends on the provider passed in.
 */
package com.example.module_wrong.injection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WrongServiceImpl_Factory implements Factory<WrongServiceImpl> {
  private final Provider<WrongRepository> repositoryProvider;

  public WrongServiceImpl_Factory(Provider<WrongRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public WrongServiceImpl get() {
    WrongServiceImpl instance = newInstance();
    // The field is set after construction, so the repository is still unset while the
    // WrongServiceImpl constructor runs.
    WrongServiceImpl_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static WrongServiceImpl_Factory create(Provider<WrongRepository> repositoryProvider) {
    return new WrongServiceImpl_Factory(repositoryProvider);
  }

  public static WrongServiceImpl newInstance() {
    return new WrongServiceImpl();
  }
}
