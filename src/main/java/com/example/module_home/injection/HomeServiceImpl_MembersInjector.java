/*
 * Sets the repository field of an already constructed HomeServiceImpl in one of two ways:
 * injectMembers takes the repository from the stored provider, while the static injectRepository
 * takes one the caller supplies, as the factory and DaggerHomeComponent do.
 */
package com.example.module_home.injection;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class HomeServiceImpl_MembersInjector implements MembersInjector<HomeServiceImpl> {
  private final Provider<HomeRepository> repositoryProvider;

  public HomeServiceImpl_MembersInjector(Provider<HomeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<HomeServiceImpl> create(
      Provider<HomeRepository> repositoryProvider) {
    return new HomeServiceImpl_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(HomeServiceImpl instance) {
    // The provider is asked on every call, so injecting the same service twice can swap its
    // repository for a different instance when the provider is unscoped.
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Assigns the field directly: a Kotlin lateinit property keeps its backing field public.
   */
  @InjectedFieldSignature("com.example.module_home.injection.HomeServiceImpl.repository")
  public static void injectRepository(HomeServiceImpl instance, HomeRepository repository) {
    instance.repository = repository;
  }
}
