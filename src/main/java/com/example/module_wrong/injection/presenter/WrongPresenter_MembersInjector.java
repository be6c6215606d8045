/*
 * Injects the three fields of a WrongPresenter that already exists. lifecycleProvider and context
 * are set through BasePresenter_MembersInjector, and homeService through this class's own static
 * method. WrongPresenter_Factory repeats the same three calls after it creates a presenter, so
 * adding or removing an injected field means editing both classes. The providers are read on every
 * injectMembers call.
 */
package com.example.module_wrong.injection.presenter;

import android.content.Context;

import com.example.module_base.presenter.BasePresenter_MembersInjector;
import com.example.module_wrong.injection.WrongServiceImpl;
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
public final class WrongPresenter_MembersInjector implements MembersInjector<WrongPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<WrongServiceImpl> homeServiceProvider;

  public WrongPresenter_MembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<WrongServiceImpl> homeServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.homeServiceProvider = homeServiceProvider;
  }

  public static MembersInjector<WrongPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider,
      Provider<WrongServiceImpl> homeServiceProvider) {
    return new WrongPresenter_MembersInjector(lifecycleProvider, contextProvider, homeServiceProvider);
  }

  @Override
  public void injectMembers(WrongPresenter instance) {
    // Base-class fields come first and the subclass field last. Each provider's get runs exactly
    // once per call.
    BasePresenter_MembersInjector.injectLifecycleProvider(instance, lifecycleProvider.get());
    BasePresenter_MembersInjector.injectContext(instance, contextProvider.get());
    injectHomeService(instance, homeServiceProvider.get());
  }

  // This method writes the field directly, so homeService must stay visible to this package.
  // WrongPresenter_Factory also calls it straight after construction.
  @InjectedFieldSignature("com.example.module_wrong.injection.presenter.WrongPresenter.homeService")
  public static void injectHomeService(WrongPresenter instance, WrongServiceImpl homeService) {
    instance.homeService = homeService;
  }
}
