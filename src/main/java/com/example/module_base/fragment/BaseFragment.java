/*
 * Gives each screen fragment one layout and a lifecycle stream for RxJava. onCreateView inflates
 * the layout into rootView, and onViewCreated then calls initView. The lifecycle callbacks push
 * their events into a LifecycleEvents that the three LifecycleProvider methods read, in the same
 * order as RxAppCompatActivity: after super for create, start and resume, and before super for
 * pause, stop and destroy. Three hooks can report that the fragment is in view, each guarded so
 * that it fires only when the fragment is resumed, not hidden, and not deselected.
 */
package com.example.module_base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.example.module_base.common.BaseApplication;
import com.example.module_base.data.UserData;
import com.example.module_base.rx.LifecycleEvents;
import com.example.module_base.utils.AesUtils;
import com.example.module_base.utils.JsonUtil;
import com.example.module_base.utils.SharedPreferencesUtils;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Fragment基类: inflates getLayoutId() into rootView, then calls initView; onVisibleToUser runs
 * each time the fragment comes into view (resumed, shown again, or selected in a pager).
 */
public abstract class BaseFragment extends Fragment implements LifecycleProvider<Lifecycle.Event> {

    /**
     * Null until onCreateView runs; afterwards it keeps the last inflated view.
     */
    protected View rootView;

    private final LifecycleEvents events = new LifecycleEvents();

    protected abstract int getLayoutId();

    protected abstract void initView();

    /**
     * Empty by default; it can run many times over the fragment's life, so overrides should be
     * cheap to repeat.
     */
    public void onVisibleToUser() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        events.next(Lifecycle.Event.ON_CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        events.next(Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        events.next(Lifecycle.Event.ON_RESUME);
        // Covers the return to a resumed state; a page that a pager has not selected has a false
        // hint and is skipped here.
        if (!isHidden() && getUserVisibleHint()) {
            onVisibleToUser();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Without the isResumed check, a fragment shown before it resumes would fire twice: once
        // here and again in onResume.
        if (!hidden && isResumed()) {
            onVisibleToUser();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can set the hint before the page resumes. Example: the hint is set to true while
        // the page is not resumed, so nothing fires here; onResume then makes exactly one call.
        if (isVisibleToUser && isResumed()) {
            onVisibleToUser();
        }
    }

    @Override
    public void onPause() {
        events.next(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        events.next(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        events.next(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    @NonNull
    @Override
    public final Observable<Lifecycle.Event> lifecycle() {
        return events.lifecycle();
    }

    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return events.bindUntilEvent(event);
    }

    @NonNull
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return events.bindToLifecycle();
    }

    /** The settings and user-type store "JK_USER". */
    public SharedPreferencesUtils getUserType() {
        // requireContext throws when the fragment is not attached.
        return new SharedPreferencesUtils(requireContext(), "JK_USER");
    }

    /** The user saved under "jk_user" at login, or null. */
    public UserData getUser() {
        return BaseApplication.psUtils.find("jk_user", UserData.class);
    }

    /** The request keys as a keySign: the JSON of the map, AES-encrypted. */
    public String getAES(Map<String, ?> map) {
        return AesUtils.Encrypt(JsonUtil.parseMapToJson(map));
    }

    public String getAESAny(Map<String, Object> map) {
        return getAES(map);
    }
}
