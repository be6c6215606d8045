/*
 * Fills the injected fields of an AppPresenter that already exists, using three providers.
 * injectMembers pulls one value from each provider per call and assigns them in order: the two
 * base-presenter fields first, through BasePresenter_MembersInjector, then homeService through the
 * static injectHomeService. AppPresenter_Factory also calls injectHomeService directly.
 */
package com.galmera.jiakao.injection.presenter;

import android.content.Context;

import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.galmera.jiakao.injection.AppServiceImpl;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AppPresenter_MembersInjector implements MembersInjector<AppPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppServiceImpl> homeServiceProvider;

  public AppPresenter_MembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<AppServiceImpl> homeServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.homeServiceProvider = homeServiceProvider;
  }

  public static MembersInjector<AppPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider,
      Provider<AppServiceImpl> homeServiceProvider) {
    return new AppPresenter_MembersInjector(lifecycleProvider, contextProvider, homeServiceProvider);
  }

  @Override
  public void injectMembers(AppPresenter instance) {
    // A second call on the same instance overwrites all three fields with the providers' current
    // values.
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    injectHomeService(instance, homeServiceProvider.get());
  }

  @InjectedFieldSignature("com.galmera.jiakao.injection.presenter.AppPresenter.homeService")
  public static void injectHomeService(AppPresenter instance, AppServiceImpl homeService) {
    instance.homeService = homeService;
  }
}
