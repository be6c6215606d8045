/*
 * Fills the repository field of an existing UserServiceImpl for Dagger. injectMembers asks the
 * provider on each call. The static injectRepository takes a ready repository, and
 * UserServiceImpl_Factory calls it after construction, so both paths set the field the same way.
 */
package com.example.module_user.injection;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
public final class UserServiceImpl_MembersInjector implements MembersInjector<UserServiceImpl> {
  private final Provider<UserRepository> repositoryProvider;

  public UserServiceImpl_MembersInjector(Provider<UserRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<UserServiceImpl> create(
      Provider<UserRepository> repositoryProvider) {
    return new UserServiceImpl_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(UserServiceImpl instance) {
    // Calling this twice on one instance replaces the first repository with whatever the provider
    // gives next.
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Assigns the field directly, so UserServiceImpl.repository must stay non-private within this
   * package. The annotation names that exact field.
   */
  @InjectedFieldSignature("com.example.module_user.injection.UserServiceImpl.repository")
  public static void injectRepository(UserServiceImpl instance, UserRepository repository) {
    instance.repository = repository;
  }
}
