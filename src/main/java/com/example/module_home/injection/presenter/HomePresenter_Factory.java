/*
 * Creates HomePresenter instances with a no-argument constructor, then fills in the lifecycle
 * provider, context and home service from three providers, asking each one once per get.
 * DaggerHomeComponent calls only newInstance and injects the fields itself.
 */
package com.example.module_home.injection.presenter;

import android.content.Context;

import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.example.module_home.injection.HomeServiceImpl;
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
public final class HomePresenter_Factory implements Factory<HomePresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<HomeServiceImpl> homeServiceProvider;

  public HomePresenter_Factory(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<HomeServiceImpl> homeServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.homeServiceProvider = homeServiceProvider;
  }

  @Override
  public HomePresenter get() {
    // The constructor takes nothing; every dependency is assigned after it returns.
    HomePresenter instance = newInstance();
    // The same three steps as HomePresenter_MembersInjector.injectMembers, in the same order.
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    HomePresenter_MembersInjector.injectHomeService(instance, homeServiceProvider.get());
    return instance;
  }

  // create only stores the providers; none of them is called until get.
  public static HomePresenter_Factory create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider,
      Provider<HomeServiceImpl> homeServiceProvider) {
    return new HomePresenter_Factory(lifecycleProvider, contextProvider, homeServiceProvider);
  }

  // Returns a presenter with none of its three dependencies assigned;
  // DaggerHomeComponent.homePresenter passes it straight to injectHomePresenter.
  public static HomePresenter newInstance() {
    return new HomePresenter();
  }
}
