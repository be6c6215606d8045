package com.example.module_base.activity;

import com.example.module_base.presenter.BasePresenter;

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
public final class BaseMvpActivity_MembersInjector {
  private BaseMvpActivity_MembersInjector() {
  }

  @InjectedFieldSignature("com.example.module_base.activity.BaseMvpActivity.mPresenter")
  public static <T extends BasePresenter<?>> void injectMPresenter(BaseMvpActivity<T> instance,
      T mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
