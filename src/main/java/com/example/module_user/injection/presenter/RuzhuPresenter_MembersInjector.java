/*
 * Fills the injectable fields of a RuzhuPresenter that already exists, for cases where the caller
 * constructed it. RuzhuPresenter_Factory reuses the static injectHomeService to set the same field
 * after its own construction step. The base presenter's lifecycle provider and context are
 * injected before homeService.
 */
package com.example.module_user.injection.presenter;

import android.content.Context;

import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.example.module_user.injection.UserServiceImpl;
import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import javax.inject.Provider;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class RuzhuPresenter_MembersInjector implements MembersInjector<RuzhuPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserServiceImpl> homeServiceProvider;

  public RuzhuPresenter_MembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<UserServiceImpl> homeServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.homeServiceProvider = homeServiceProvider;
  }

  public static MembersInjector<RuzhuPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider,
      Provider<UserServiceImpl> homeServiceProvider) {
    return new RuzhuPresenter_MembersInjector(lifecycleProvider, contextProvider, homeServiceProvider);
  }

  // Each call pulls values from all three providers again, so injecting the same presenter twice
  // may replace its fields with different instances, depending on how the providers are scoped.
  @Override
  public void injectMembers(RuzhuPresenter instance) {
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    injectHomeService(instance, homeServiceProvider.get());
  }

  @InjectedFieldSignature("com.example.module_user.injection.presenter.RuzhuPresenter.homeService")
  public static void injectHomeService(RuzhuPresenter instance, UserServiceImpl homeService) {
    instance.homeService = homeService;
  }
}
