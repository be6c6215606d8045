package com.example.module_base.fragment;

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
public final class BaseMvpFragment_MembersInjector {
  private BaseMvpFragment_MembersInjector() {
  }

  @InjectedFieldSignature("com.example.module_base.fragment.BaseMvpFragment.mPresenter")
  public static <T extends BasePresenter<?>> void injectMPresenter(BaseMvpFragment<T> instance,
      T mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
