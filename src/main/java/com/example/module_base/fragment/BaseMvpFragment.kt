/*
 * Gives a fragment its presenter through Dagger, plus a loading dialog. onCreate builds an
 * ActivityComponent from the host activity, the application's AppComponent and this fragment as
 * lifecycle provider. It then calls injectComponent, where the subclass injects itself. The
 * BaseView callbacks show or hide the dialog and toast errors.
 */
package com.example.module_base.fragment

import android.os.Bundle
import com.example.module_base.common.BaseApplication
import com.example.module_base.injection.component.ActivityComponent
import com.example.module_base.injection.component.DaggerActivityComponent
import com.example.module_base.injection.module.ActivityModule
import com.example.module_base.injection.module.LifecycleProviderModule
import com.example.module_base.presenter.BasePresenter
import com.example.module_base.utils.ProgressLoading
import com.example.module_base.utils.ToastUtils
import com.example.module_base.view.BaseView
import javax.inject.Inject

/**
 * Mvp模式的Fragment基类: builds its own ActivityComponent, since the host activity need not be a
 * BaseMvpActivity, and lets the subclass inject mPresenter before the view is made.
 */
abstract class BaseMvpFragment<T : BasePresenter<*>> : BaseFragment(), BaseView {

    lateinit var activityComponent: ActivityComponent

    @Inject
    lateinit var mPresenter: T

    lateinit var mLoading: ProgressLoading

    /** Whether injectComponent has set mPresenter yet. */
    val isPresenterInitialised: Boolean
        /**
         * Lets callers test for the presenter before touching it, since reading an unset lateinit
         * throws.
         */
        @JvmName("presenterInitialised") get() = this::mPresenter.isInitialized

    fun isPresenterInitialised(): Boolean = isPresenterInitialised

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireActivity throws if the fragment is not attached, and the cast fails unless the
        // application is a BaseApplication.
        activityComponent = DaggerActivityComponent.builder()
            .activityModule(ActivityModule(requireActivity()))
            .appComponent((requireActivity().application as BaseApplication).appComponent)
            .lifecycleProviderModule(LifecycleProviderModule(this))
            .build()
        // Must follow the build above, since subclasses reach the component through
        // activityComponent; mPresenter stays unset until this runs.
        injectComponent()
        // Created in onCreate, so showLoading and hideLoading must not be called before it.
        mLoading = ProgressLoading.create(requireContext())
    }

    abstract fun injectComponent()

    override fun showLoading() {
        mLoading.showLoading()
    }

    override fun hideLoading() {
        mLoading.hideLoading()
    }

    override fun onError(msg: String) {
        ToastUtils.error(msg)
    }

    override fun success() {
    }
}
