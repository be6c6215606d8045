/*
 * Creates WrongPresenter instances for Dagger. The get method builds the presenter with its
 * no-argument constructor and then fills three fields in a fixed order. The lifecycle provider and
 * context, which belong to the base presenter, go through BasePresenter_MembersInjector, and
 * homeService goes through WrongPresenter_MembersInjector. All three providers are read again on
 * every get call.
 */
package com.example.module_wrong.injection.presenter;

import android.content.Context;

import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.example.module_wrong.injection.WrongServiceImpl;
import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WrongPresenter_Factory implements Factory<WrongPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<WrongServiceImpl> homeServiceProvider;

  public WrongPresenter_Factory(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<WrongServiceImpl> homeServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.homeServiceProvider = homeServiceProvider;
  }

  @Override
  public WrongPresenter get() {
    // The presenter is constructed before any injection, so all three fields are still unset while
    // its constructor runs.
    WrongPresenter instance = newInstance();
    // Base-class fields are set before the subclass field. This is the same order that
    // WrongPresenter_MembersInjector.injectMembers uses, so presenters built either way end up in
    // the same state.
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    // homeService receives the concrete WrongServiceImpl from the provider rather than the
    // WrongService binding.
    WrongPresenter_MembersInjector.injectHomeService(instance, homeServiceProvider.get());
    return instance;
  }

  public static WrongPresenter_Factory create(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<WrongServiceImpl> homeServiceProvider) {
    return new WrongPresenter_Factory(lifecycleProvider, contextProvider, homeServiceProvider);
  }

  public static WrongPresenter newInstance() {
    return new WrongPresenter();
  }
}
