package com.example.module_base.presenter;

import android.content.Context;

import com.example.module_base.view.BaseView;
import com.trello.rxlifecycle2.LifecycleProvider;

import javax.inject.Inject;

/**
 * MVP presenter base: the view is set by the activity or fragment (callers write both
 * mPresenter.mView = this and mPresenter.setMView(this)), the rest is injected.
 */
public class BasePresenter<T extends BaseView> {

    public T mView;

    @Inject
    public LifecycleProvider<?> lifecycleProvider;

    @Inject
    public Context context;

    public void setMView(T mView) {
        this.mView = mView;
    }
}
