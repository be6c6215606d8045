/*
 * Builds RuzhuPresenter objects for injection. get constructs one with the no-argument
 * constructor, then fills the lifecycle provider and context declared on the base presenter, and
 * last the presenter's own homeService field. Each get call asks all three providers again, so
 * whether the presenter shares these dependencies with other objects depends on how those
 * providers are scoped.
 */
package com.example.module_user.injection.presenter;

import android.content.Context;

import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.example.module_user.injection.UserServiceImpl;
import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RuzhuPresenter_Factory implements Factory<RuzhuPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserServiceImpl> homeServiceProvider;

  public RuzhuPresenter_Factory(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<UserServiceImpl> homeServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.homeServiceProvider = homeServiceProvider;
  }

  @Override
  public RuzhuPresenter get() {
    // Construction has to come first because the three injections write fields on an existing
    // object. The base fields are set before homeService, which is the same order the members
    // injector uses.
    RuzhuPresenter instance = newInstance();
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    RuzhuPresenter_MembersInjector.injectHomeService(instance, homeServiceProvider.get());
    return instance;
  }

  public static RuzhuPresenter_Factory create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider,
      Provider<UserServiceImpl> homeServiceProvider) {
    return new RuzhuPresenter_Factory(lifecycleProvider, contextProvider, homeServiceProvider);
  }

  public static RuzhuPresenter newInstance() {
    return new RuzhuPresenter();
  }
}
