/*
 * Fills the repository field of a WrongServiceImpl that already exists. Each injectMembers call
 * asks the provider for a repository and hands it to the static injectRepository. The factory in
 * this package also calls that method directly, right after it constructs a service.
 */
package com.example.module_wrong.injection;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WrongServiceImpl_MembersInjector implements MembersInjector<WrongServiceImpl> {
  private final Provider<WrongRepository> repositoryProvider;

  public WrongServiceImpl_MembersInjector(Provider<WrongRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<WrongServiceImpl> create(
      Provider<WrongRepository> repositoryProvider) {
    return new WrongServiceImpl_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(WrongServiceImpl instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  // The annotation names the field this method writes. Because the method assigns the field
  // directly, that field must stay visible to this package, so it cannot be made private.
  @InjectedFieldSignature("com.example.module_wrong.injection.WrongServiceImpl.repository")
  public static void injectRepository(WrongServiceImpl instance, WrongRepository repository) {
    instance.repository = repository;
  }
}
