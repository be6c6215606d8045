/*
 * Fills the three injected fields of an already built HomePresenter: first the lifecycle provider
 * and context declared by BasePresenter, then homeService. injectMembers takes all three from the
 * stored providers, while the static injectHomeService is also called directly by
 * HomePresenter_Factory and DaggerHomeComponent with a service they supply.
 */
package com.example.module_home.injection.presenter;

import android.content.Context;

import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.example.module_home.injection.HomeServiceImpl;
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
public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
  // These are providers rather than values, and every injectMembers call asks them again, so one
  // injector can serve many presenters.
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<HomeServiceImpl> homeServiceProvider;

  public HomePresenter_MembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<HomeServiceImpl> homeServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.homeServiceProvider = homeServiceProvider;
  }

  // create does the same as the constructor but returns the result typed as the MembersInjector
  // interface.
  public static MembersInjector<HomePresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider,
      Provider<HomeServiceImpl> homeServiceProvider) {
    return new HomePresenter_MembersInjector(lifecycleProvider, contextProvider, homeServiceProvider);
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    // BasePresenter fields first, then homeService: the order HomePresenter_Factory.get uses.
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    // homeServiceProvider.get runs after the two base fields are set, so if it throws, the
    // presenter is left with a lifecycle provider and context but no service.
    injectHomeService(instance, homeServiceProvider.get());
  }

  // Assigns the field directly, so homeService must keep this name and stay visible here.
  @InjectedFieldSignature("com.example.module_home.injection.presenter.HomePresenter.homeService")
  public static void injectHomeService(HomePresenter instance, HomeServiceImpl homeService) {
    instance.homeService = homeService;
  }
}
