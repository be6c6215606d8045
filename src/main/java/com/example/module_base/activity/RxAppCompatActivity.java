/*
 * Turns the activity's callbacks into a stream of lifecycle events, so RxJava work can be tied to
 * the screen. Each callback pushes its event into one LifecycleEvents, and the three
 * LifecycleProvider methods hand back what that object derives from the pushed events. Subclasses
 * must keep calling super in each callback, or the stream misses that event.
 */
package com.example.module_base.activity;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.example.module_base.rx.LifecycleEvents;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

/**
 * An AppCompatActivity that is an RxLifecycle LifecycleProvider, on AndroidX.
 */
public abstract class RxAppCompatActivity extends AppCompatActivity implements LifecycleProvider<Lifecycle.Event> {

    /**
     * One per activity; the callbacks below are the only code that feeds it, since the field is
     * private.
     */
    private final LifecycleEvents events = new LifecycleEvents();

    @Override
    @NonNull
    public final Observable<Lifecycle.Event> lifecycle() {
        return events.lifecycle();
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return events.bindUntilEvent(event);
    }

    @Override
    @NonNull
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return events.bindToLifecycle();
    }

    @Override
    @CallSuper
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create, start and resume are pushed after super, so the activity has already reached
        // that state when subscribers hear of it.
        events.next(Lifecycle.Event.ON_CREATE);
    }

    @Override
    @CallSuper
    protected void onStart() {
        super.onStart();
        events.next(Lifecycle.Event.ON_START);
    }

    @Override
    @CallSuper
    protected void onResume() {
        super.onResume();
        events.next(Lifecycle.Event.ON_RESUME);
    }

    @Override
    @CallSuper
    protected void onPause() {
        // Pause, stop and destroy are pushed before super, so work bound to these events is told
        // to end while the activity is still whole.
        events.next(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    @CallSuper
    protected void onStop() {
        events.next(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    @CallSuper
    protected void onDestroy() {
        events.next(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }
}
