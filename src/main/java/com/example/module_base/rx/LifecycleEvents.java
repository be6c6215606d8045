package com.example.module_base.rx;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.OutsideLifecycleException;
import com.trello.rxlifecycle2.RxLifecycle;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * The lifecycle of an activity or fragment as an RxLifecycle LifecycleProvider source: a request
 * bound to it ends at the event that closes the one it started in (create - destroy, start - stop,
 * resume - pause).
 */
public final class LifecycleEvents {

    private final BehaviorSubject<Lifecycle.Event> subject = BehaviorSubject.create();

    public void next(Lifecycle.Event event) {
        subject.onNext(event);
    }

    @NonNull
    public Observable<Lifecycle.Event> lifecycle() {
        return subject.hide();
    }

    @NonNull
    public <T> LifecycleTransformer<T> bindUntilEvent(@NonNull Lifecycle.Event event) {
        return RxLifecycle.bindUntilEvent(subject, event);
    }

    @NonNull
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycle.bind(subject, LifecycleEvents::closing);
    }

    private static Lifecycle.Event closing(Lifecycle.Event event) {
        switch (event) {
            case ON_CREATE:
                return Lifecycle.Event.ON_DESTROY;
            case ON_START:
                return Lifecycle.Event.ON_STOP;
            case ON_RESUME:
                return Lifecycle.Event.ON_PAUSE;
            case ON_PAUSE:
                return Lifecycle.Event.ON_STOP;
            case ON_STOP:
                return Lifecycle.Event.ON_DESTROY;
            default:
                throw new OutsideLifecycleException("Cannot bind to lifecycle when outside of it.");
        }
    }
}
