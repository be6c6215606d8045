/*
 * Static setters that write BasePresenter's two injected fields, lifecycleProvider and context,
 * directly on a given presenter instance.
 */
package com.example.module_base.presenter;

import android.content.Context;

import com.trello.rxlifecycle2.LifecycleProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

/**
 * Written by hand in the shape of Dagger's output (no annotation processing in this build).
 */
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BasePresenter_MembersInjector {
  // Only static use; no instances.
  private BasePresenter_MembersInjector() {
  }

  // The signature names the field this method fills, so injection tooling can match it.
  @InjectedFieldSignature("com.example.module_base.presenter.BasePresenter.lifecycleProvider")
  public static <T extends com.example.module_base.view.BaseView> void injectLifecycleProvider(
      BasePresenter<T> instance, LifecycleProvider<?> lifecycleProvider) {
    instance.lifecycleProvider = lifecycleProvider;
  }

  // A plain field write with no null check, so a null context is stored as is.
  @InjectedFieldSignature("com.example.module_base.presenter.BasePresenter.context")
  public static <T extends com.example.module_base.view.BaseView> void injectContext(
      BasePresenter<T> instance, Context context) {
    instance.context = context;
  }
}
