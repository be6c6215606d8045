package com.example.module_home.injection;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class HomeServiceImpl_Factory implements Factory<HomeServiceImpl> {
  private final Provider<HomeRepository> repositoryProvider;

  public HomeServiceImpl_Factory(Provider<HomeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HomeServiceImpl get() {
    // The repository is injected after construction, so the returned instance always has it set.
    HomeServiceImpl instance = newInstance();
    // The provider is asked again on each get, so an unscoped provider gives every service its own
    // repository.
    HomeServiceImpl_MembersInjector.injectRepository(instance, repositoryProvider.get());
    return instance;
  }

  public static HomeServiceImpl_Factory create(Provider<HomeRepository> repositoryProvider) {
    return new HomeServiceImpl_Factory(repositoryProvider);
  }

  public static HomeServiceImpl newInstance() {
    return new HomeServiceImpl();
  }
}
