/*
 * Builds UserPresenter objects. get calls the no-argument constructor, then sets the lifecycle
 * provider and context inherited from the base presenter, and last the presenter's own homeService
 * field. All three providers are queried on every get call, so whether instances are shared
 * follows whatever scope those providers carry.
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
public final class UserPresenter_Factory implements Factory<UserPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<UserServiceImpl> homeServiceProvider;

  public UserPresenter_Factory(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<UserServiceImpl> homeServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.homeServiceProvider = homeServiceProvider;
  }

  @Override
  public UserPresenter get() {
    // The object must exist before the static injectors can assign its fields.
    UserPresenter instance = newInstance();
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    UserPresenter_MembersInjector.injectHomeService(instance, homeServiceProvider.get());
    return instance;
  }

  public static UserPresenter_Factory create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider,
      Provider<UserServiceImpl> homeServiceProvider) {
    return new UserPresenter_Factory(lifecycleProvider, contextProvider, homeServiceProvider);
  }

  // Exposed statically so callers can obtain a bare presenter with no fields injected. Its
  // lifecycle provider, context and homeService stay unset until injection runs.
  public static UserPresenter newInstance() {
    return new UserPresenter();
  }
}
