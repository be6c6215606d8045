/*
 * Fills the fields of a SignPresenter that already exists instead of creating one. injectMembers
 * pulls one value from each of the three providers. It hands the lifecycle provider and context to
 * BasePresenter_MembersInjector and then sets signService through the static helper.
 * DaggerSignComponent calls that static helper directly with its own SignServiceImpl and does not
 * use these providers, so the instance path and the static path can be fed from different sources.
 */
package com.example.module_signup.injection.presenter;

import android.content.Context;

import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.example.module_signup.injection.SignServiceImpl;
import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SignPresenter_MembersInjector implements MembersInjector<SignPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SignServiceImpl> signServiceProvider;

  public SignPresenter_MembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<SignServiceImpl> signServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.signServiceProvider = signServiceProvider;
  }

  public static MembersInjector<SignPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider,
      Provider<SignServiceImpl> signServiceProvider) {
    return new SignPresenter_MembersInjector(lifecycleProvider, contextProvider, signServiceProvider);
  }

  @Override
  public void injectMembers(SignPresenter instance) {
    // Base class fields go in before the subclass field.
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    injectSignService(instance, signServiceProvider.get());
  }

  // Records which field the method writes, in the form package.Class.field.
  @InjectedFieldSignature("com.example.module_signup.injection.presenter.SignPresenter.signService")
  public static void injectSignService(SignPresenter instance, SignServiceImpl signService) {
    // A direct field write, so signService has to stay visible to this package; making it private
    // would stop this from compiling.
    instance.signService = signService;
  }
}
