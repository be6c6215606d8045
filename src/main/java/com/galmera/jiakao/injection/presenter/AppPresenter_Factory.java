/*
 * Creates AppPresenter instances in two steps. get() builds the presenter with its no-argument
 * constructor, then fills its injected members from three providers. The lifecycle provider and
 * context go through BasePresenter_MembersInjector, and the home service goes through
 * AppPresenter_MembersInjector, so a presenter from this factory is fully injected before it is
 * returned.
 */
package com.galmera.jiakao.injection.presenter;

import android.content.Context;

import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.galmera.jiakao.injection.AppServiceImpl;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppPresenter_Factory implements Factory<AppPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppServiceImpl> homeServiceProvider;

  public AppPresenter_Factory(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<AppServiceImpl> homeServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.homeServiceProvider = homeServiceProvider;
  }

  @Override
  public AppPresenter get() {
    // Construction comes first because the fields are set on an existing instance; the base-class
    // members are set before the subclass field.
    AppPresenter instance = newInstance();
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    AppPresenter_MembersInjector.injectHomeService(instance, homeServiceProvider.get());
    return instance;
  }

  public static AppPresenter_Factory create(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<AppServiceImpl> homeServiceProvider) {
    return new AppPresenter_Factory(lifecycleProvider, contextProvider, homeServiceProvider);
  }

  // Plain constructor call with no injection, so callers of this method must inject the members
  // themselves.
  public static AppPresenter newInstance() {
    return new AppPresenter();
  }
}
