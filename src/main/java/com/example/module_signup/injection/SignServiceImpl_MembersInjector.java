/*
 * Dagger members injector that fills the repository field of an existing SignServiceImpl.
 * injectMembers takes a repository from the provider and passes it to the static injectRepository,
 * which the factory also calls directly.
 */
package com.example.module_signup.injection;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class SignServiceImpl_MembersInjector implements MembersInjector<SignServiceImpl> {
  private final Provider<SignRepository> repositoryProvider;

  public SignServiceImpl_MembersInjector(Provider<SignRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SignServiceImpl> create(
      Provider<SignRepository> repositoryProvider) {
    return new SignServiceImpl_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SignServiceImpl instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * The annotation records the fully qualified name of the field being written.
   */
  @InjectedFieldSignature("com.example.module_signup.injection.SignServiceImpl.repository")
  public static void injectRepository(SignServiceImpl instance, SignRepository repository) {
    // Direct assignment needs the repository field to be visible from this package, so it cannot
    // be private.
    instance.repository = repository;
  }
}
