/*
 * Creates SignPresenter objects whose fields are filled from three providers. get makes a bare
 * presenter, then sets the base presenter's lifecycle provider and context, then the sign service,
 * and returns a new object on each call. newInstance returns a presenter with nothing set, which
 * DaggerSignComponent uses before filling the fields itself.
 */
package com.example.module_signup.injection.presenter;

import android.content.Context;

import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.example.module_signup.injection.SignServiceImpl;
import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SignPresenter_Factory implements Factory<SignPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SignServiceImpl> signServiceProvider;

  public SignPresenter_Factory(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<SignServiceImpl> signServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.signServiceProvider = signServiceProvider;
  }

  @Override
  public SignPresenter get() {
    // Each provider's get runs once per presenter, so a provider that creates new objects yields
    // new ones for each presenter.
    SignPresenter instance = newInstance();
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    SignPresenter_MembersInjector.injectSignService(instance, signServiceProvider.get());
    return instance;
  }

  public static SignPresenter_Factory create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider,
      Provider<SignServiceImpl> signServiceProvider) {
    return new SignPresenter_Factory(lifecycleProvider, contextProvider, signServiceProvider);
  }

  // The returned presenter has null lifecycle provider, context and sign service until a members
  // injector fills them.
  public static SignPresenter newInstance() {
    return new SignPresenter();
  }
}
