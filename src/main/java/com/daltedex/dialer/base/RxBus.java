/*
 * One shared bus: post pushes any object into a single publish subject, and toObservable narrows
 * that stream to events of one class or its subclasses.
 */
package com.daltedex.dialer.base;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * App-wide event bus. Subscribers get only the events posted after they subscribe.
 */
public class RxBus {
    private static final RxBus sInstance = new RxBus();

    /**
     * SerializedSubject lets post be called from several threads at once without breaking Rx's
     * ordered-delivery rules.
     */
    private final Subject<Object, Object> mBus = new SerializedSubject<>(PublishSubject.create());

    public static RxBus getIns() {
        return sInstance;
    }

    public void post(Object event) {
        mBus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return mBus.ofType(eventType);
    }
}
