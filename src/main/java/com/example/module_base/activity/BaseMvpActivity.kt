/*
 * Base activity for presenter-driven screens: it wraps each subclass layout inside a shared state
 * layout with a title bar and progress, content, empty and error panes. onCreate sets that layout
 * and inflates the subclass layout into the content pane. It then builds the Dagger activity
 * component, lets the subclass inject itself, creates the loading dialog, and only then calls
 * initViews. The BaseView callbacks map presenter events onto this state: loading calls go to
 * mLoading, errors become toasts, and success switches to the content pane. The initTitleBar
 * overloads set up the shared title bar and route its buttons to finish, onBackClick or
 * onNextClick.
 */
package com.example.module_base.activity

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.example.module_base.R
import com.example.module_base.common.BaseApplication
import com.example.module_base.data.UserData
import com.example.module_base.ext.onClicks
import com.example.module_base.injection.component.ActivityComponent
import com.example.module_base.injection.component.DaggerActivityComponent
import com.example.module_base.injection.module.ActivityModule
import com.example.module_base.injection.module.LifecycleProviderModule
import com.example.module_base.presenter.BasePresenter
import com.example.module_base.utils.ProgressLoading
import com.example.module_base.utils.ToastUtils
import com.example.module_base.view.BaseView
import com.example.module_base.view.MyDialog

import javax.inject.Inject

/**
 * Mvp模式的Activity基类
 */
abstract class BaseMvpActivity<T : BasePresenter<*>> : BaseActivity(),
    BaseView {
    /**
     * Built in initActivityComponent from this activity, the application's appComponent and a
     * lifecycle provider. It is assigned before injectComponent runs, so subclasses can inject
     * from it there.
     */
    lateinit var activityComponent: ActivityComponent

    /**
     * Set only when the subclass's injectComponent performs injection. Reading it earlier, for
     * example in getLayoutId, throws because the lateinit is still unset.
     */
    @Inject
    lateinit var mPresenter: T

    /**
     * Parent of the state panes; showView walks its children by index.
     */
    private lateinit var mRootView: RelativeLayout

    private lateinit var mTvTitleBar: RelativeLayout

    private lateinit var mViewProgress: LinearLayout
    private lateinit var mViewContent: FrameLayout
    private lateinit var mViewEmpty: LinearLayout
    private lateinit var mViewError: LinearLayout
    /**
     * Tip text set by the showEmptyView overloads that take a message or string resource.
     */
    private lateinit var mTextTip: TextView

    /**
     * Created in onCreate after injection, so showLoading and hideLoading must not run before
     * onCreate reaches that step.
     */
    open lateinit var mLoading: ProgressLoading

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = R.layout.view_base_state_layout
        // The activity's content view is always the shared state layout; the subclass layout never
        // becomes the root.
        setContentView(view)
        findViews()
        // The order matters: the component must exist before injectComponent uses it, and
        // initViews runs last so it can rely on the views, mPresenter and mLoading all being set.
        initActivityComponent()
        injectComponent()
        mLoading= ProgressLoading.create(this)
        initViews()
    }

    private fun findViews() {
        mRootView = findViewById<RelativeLayout>(R.id.rootView)
        mTvTitleBar = findViewById<RelativeLayout>(R.id.title_bar)
        mViewProgress = findViewById<LinearLayout>(R.id.view_progress)
        mViewContent = findViewById<FrameLayout>(R.id.view_content)
        mViewEmpty = findViewById<LinearLayout>(R.id.view_empty)
        mViewError = findViewById<LinearLayout>(R.id.view_error)
        mTextTip = findViewById<View>(R.id.text_tip) as TextView
        // Tapping the empty or error pane calls onReload, which does nothing unless a subclass
        // overrides it.
        mViewEmpty.setOnClickListener { onReload() }
        mViewError.setOnClickListener { onReload() }
        // 加载布局
        val inflater = LayoutInflater.from(this)
        val layoutId = getLayoutId()
        // attachToRoot is true, so the subclass layout is added as a child of the content pane.
        // getLayoutId is called here, before injection has happened.
        inflater.inflate(layoutId, mViewContent, true)
    }

    private fun initActivityComponent() {
        // application must be a BaseApplication, or this cast throws ClassCastException.
        activityComponent = DaggerActivityComponent.builder()
            .activityModule(ActivityModule(this))
            .appComponent((application as BaseApplication).appComponent)
            .lifecycleProviderModule(LifecycleProviderModule(this))
            .build()
    }

    /**
     * 子类布局
     */
    protected abstract fun getLayoutId(): Int


    /**
     * With isBack true, back calls onBackClick, whose default is empty, so back does nothing
     * unless overridden; with false it finishes activity. color goes through Color.parseColor,
     * which throws IllegalArgumentException on an unparseable string such as "#12".
     */
    open fun initTitleBar(
        activity: Activity,
        isShow: Boolean,
        isBack: Boolean,
        title: String,
        next: String,
        color: String
    ) {
        val view1 = mTvTitleBar.findViewById<View>(R.id.back)
        view1
            .onClicks {
                if (isBack)
                    onBackClick()
                else
                    activity.finish()
            }
        mTvTitleBar.findViewById<TextView>(R.id.titles).setText(title)
        val view2 = mTvTitleBar.findViewById<TextView>(R.id.next)
        view2.setTextColor(Color.parseColor(color))
        view2.text = next
        view2.onClicks { onNextClick() }
        if (isShow)
            mTvTitleBar.visibility = View.VISIBLE
        else
            mTvTitleBar.visibility = View.GONE
    }

    /**
     * Back opens a confirm dialog instead of leaving. The yes button only dismisses it. The no
     * button deletes stored user data through psUtils using an all-null UserData, calls clearAll,
     * routes with ARouter to path, finishes activity and dismisses the dialog. The next text keeps
     * its current color here.
     */
    open fun initTitleBar(activity: Activity, isShow: Boolean, title: String, next: String, isDialog: Boolean, dialogMsg: String,path: String) {
        val view1 = mTvTitleBar.findViewById<View>(R.id.back)
        view1.onClicks {
            val dialog = MyDialog(activity, R.style.MyDialog)
            dialog.setTitle("温馨提示")
            dialog.setMessage(dialogMsg+"")
            dialog.setYesOnclickListener(
                "去完善"
            ) {
                dialog.dismiss()
            }
            dialog.setNoOnclickListener(
                "退出"
            ) {
                val userInfo =
                    UserData(
                        null, null, null, null, null, null, null, null,
                        null, null, null, null, null, null, null, null
                    )
                BaseApplication.psUtils.deleteAlll(userInfo)
                clearAll(this)
                ARouter.getInstance().build(path).navigation()
                activity.finish()
                dialog.dismiss()
            }
            dialog.show()
        }
        mTvTitleBar.findViewById<TextView>(R.id.titles).setText(title)
        val view2 = mTvTitleBar.findViewById<TextView>(R.id.next)
        view2.text = next
        view2.onClicks {
            onNextClick()
        }
        if (isShow)
            mTvTitleBar.visibility = View.VISIBLE
        else
            mTvTitleBar.visibility = View.GONE
    }

    /**
     * Back always finishes activity, and the next text keeps its current color.
     */
    open fun initTitleBar(
        activity: Activity,
        isShow: Boolean,
        title: String,
        next: String
    ) {
        val view1 = mTvTitleBar.findViewById<View>(R.id.back)
        view1
            .onClicks {
                activity.finish()
            }
        mTvTitleBar.findViewById<TextView>(R.id.titles).setText(title)
        val view2 = mTvTitleBar.findViewById<TextView>(R.id.next)
        view2.text = next
        view2.onClicks { onNextClick() }
        if (isShow)
            mTvTitleBar.visibility = View.VISIBLE
        else
            mTvTitleBar.visibility = View.GONE
    }

    /**
     * Like the four-argument form, but color is parsed with Color.parseColor and applied to the
     * next text.
     */
    open fun initTitleBar(
        activity: Activity,
        isShow: Boolean,
        title: String,
        next: String,
        color: String
    ) {
        val view1 = mTvTitleBar.findViewById<View>(R.id.back)
        view1
            .onClicks {
                activity.finish()
            }
        mTvTitleBar.findViewById<TextView>(R.id.titles).setText(title)
        val view2 = mTvTitleBar.findViewById<TextView>(R.id.next)
        view2.setTextColor(Color.parseColor(color))
        view2.text = next
        view2.onClicks {
            onNextClick()
        }
        if (isShow)
            mTvTitleBar.visibility = View.VISIBLE
        else
            mTvTitleBar.visibility = View.GONE
    }

    /**
     * colorid is handed straight to setBackgroundColor, so it must be a packed ARGB color, not a
     * resource id. The back icon and title switch to white, while next uses the parsed color
     * string.
     */
    open fun initTitleBar(
        activity: Activity,
        isShow: Boolean,
        title: String,
        next: String,
        color: String,
        colorid: Int
    ) {
        mTvTitleBar.setBackgroundColor(colorid)
        val view1 = mTvTitleBar.findViewById<ImageView>(R.id.back)
        view1.setImageDrawable(resources.getDrawable(R.drawable.ic_back_white))
        view1
            .onClicks {
                activity.finish()
            }
        val view2 = mTvTitleBar.findViewById<TextView>(R.id.titles)
        view2.setTextColor(Color.parseColor("#ffffff"))
        view2.text = title
        val view3 = mTvTitleBar.findViewById<TextView>(R.id.next)
        view3.setTextColor(Color.parseColor(color))
        view3.text = next
        view3.onClicks {
            onNextClick()
        }
        if (isShow)
            mTvTitleBar.visibility = View.VISIBLE
        else
            mTvTitleBar.visibility = View.GONE
    }

    /**
     * view is applied directly as the back button's visibility, so it should be View.VISIBLE,
     * View.INVISIBLE or View.GONE. The finish listener is attached either way.
     */
    open fun initTitleBar(
        view: Int,
        activity: Activity,
        isShow: Boolean,
        title: String,
        next: String
    ) {
        mTvTitleBar.findViewById<ImageView>(R.id.back).visibility = view

        val view1 = mTvTitleBar.findViewById<View>(R.id.back)
        view1
            .onClicks {
                activity.finish()
            }
        mTvTitleBar.findViewById<TextView>(R.id.titles).setText(title)
        val view2 = mTvTitleBar.findViewById<TextView>(R.id.next)

        view2.text = next
        view2.onClicks {
            onNextClick()
        }
        if (isShow)
            mTvTitleBar.visibility = View.VISIBLE
        else
            mTvTitleBar.visibility = View.GONE
    }

    /**
     * For screens without a next action: the next text is hidden and back finishes activity.
     */
    open fun initTitleBar(
        activity: Activity,
        isShow: Boolean,
        title: String
    ) {
        val view1 = mTvTitleBar.findViewById<View>(R.id.back)
        view1
            .onClicks {
                activity.finish()
            }
        mTvTitleBar.findViewById<TextView>(R.id.titles).setText(title)
        val view2 = mTvTitleBar.findViewById<TextView>(R.id.next)
        view2.visibility = View.GONE
        if (isShow)
            mTvTitleBar.visibility = View.VISIBLE
        else
            mTvTitleBar.visibility = View.GONE
    }
    /**
     * The background color is applied only when the bar is shown; a hidden bar keeps its previous
     * background. The back icon and title turn white, and next is hidden.
     */
    open fun initTitleBar(
        activity: Activity,
        isShow: Boolean,
        title: String,
        color: Int
    ) {
        if (isShow) {
            mTvTitleBar.visibility = View.VISIBLE
            mTvTitleBar.setBackgroundColor(color)
        } else
            mTvTitleBar.visibility = View.GONE

        val view1 = mTvTitleBar.findViewById<ImageView>(R.id.back)
        view1.setImageDrawable(resources.getDrawable(R.drawable.ic_back_white))
        view1
            .onClicks {
                activity.finish()
            }
        val view2 = mTvTitleBar.findViewById<TextView>(R.id.titles)
        view2.setTextColor(Color.parseColor("#ffffff"))
        view2.text = title
        mTvTitleBar.findViewById<TextView>(R.id.next).visibility = View.GONE
    }
    /**
     * With isBack false the back button is gone, so its finish listener is set but cannot be
     * tapped. Next is always hidden.
     */
    open fun initTitleBar(
        activity: Activity,
        isShow: Boolean,
        isBack: Boolean,
        title: String
    ) {
        val view1 = mTvTitleBar.findViewById<View>(R.id.back)
        view1
            .onClicks {
                activity.finish()
            }
        if (!isBack) mTvTitleBar.findViewById<ImageView>(R.id.back).visibility =  View.GONE
        mTvTitleBar.findViewById<TextView>(R.id.titles).setText(title)
        val view2 = mTvTitleBar.findViewById<TextView>(R.id.next)
        view2.visibility = View.GONE
        if (isShow)
            mTvTitleBar.visibility = View.VISIBLE
        else
            mTvTitleBar.visibility = View.GONE
    }
    /**
     * Default no-ops that subclasses override to react to the next button and, in the isBack
     * overload, the back button.
     */
    open fun onNextClick() {}
    open fun onBackClick() {}

    /**
     * The request keys as a keySign, written on the map: map.getAES() is getAES(map).
     */
    fun HashMap<String, String>.getAES(): String = this@BaseMvpActivity.getAES(this)

    /**
     * Called last in onCreate, once the views, injection and mLoading are ready.
     */
    abstract fun initViews()

    /**
     * Left empty; onCreate here calls initViews, not initView.
     */
    override fun initView() {}


    override fun hideLoading() {
        mLoading.hideLoading()
    }

    /**
     * Errors only show a toast; whichever pane is visible stays as it was.
     */
    override fun onError(msg: String) {
        ToastUtils.error(msg)
    }

    override fun showLoading() {
        mLoading.showLoading()
    }

    /**
     * Called right after activityComponent is built; mPresenter stays unset unless this performs
     * injection.
     */
    abstract fun injectComponent()

    /**
     * A successful load reveals the content pane and hides the other panes.
     */
    override fun success() {
        showContentView()
    }

    open fun showProgressView() {
        showView(R.id.view_progress)
    }

    open fun showContentView() {
        showView(R.id.view_content)
    }

    open fun showEmptyView() {
        showView(R.id.view_empty)
    }

    open fun showErrorView() {
        showView(R.id.view_error)
    }

    /**
     * Shows the empty pane first, then sets the tip; a null msg leaves the tip text empty.
     */
    open fun showEmptyView(msg: String?) {
        showEmptyView()
        mTextTip.text = msg
    }

    /**
     * resId must name a string resource; setText with an unknown id throws
     * Resources.NotFoundException.
     */
    open fun showEmptyView(resId: Int) {
        showEmptyView()
        mTextTip.setText(resId)
    }

    open fun onReload() {}

    /**
     * The loop starts at index 1, so the root's first child is never shown or hidden here. Each
     * later child becomes VISIBLE only if its id equals viewId and GONE otherwise. Example: for
     * viewId R.id.view_empty, only the empty pane ends up VISIBLE; an id matching no child hides
     * them all.
     */
    open fun showView(viewId: Int) {
        val count = mRootView.childCount
        for (i in 1 until count) {
            if (mRootView.getChildAt(i).id == viewId) {
                mRootView.getChildAt(i).visibility = View.VISIBLE
            } else {
                mRootView.getChildAt(i).visibility = View.GONE
            }
        }
    }


}
