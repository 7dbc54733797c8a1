// Stand-in for RxLife's ObservableLife: subscribes, disposing when the owner's lifecycle reaches ON_DESTROY.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

public final class ObservableLife<T> {
    private final Observable<T> upstream;
    private final LifecycleOwner owner;

    ObservableLife(Observable<T> upstream, LifecycleOwner owner) {
        this.upstream = upstream;
        this.owner = owner;
    }

    /**
     * Unlike RxLife's ObservableLife, only this Observer overload exists; there are no Consumer
     * overloads returning a Disposable.
     */
    public void subscribe(Observer<? super T> observer) {
        Lifecycle lifecycle = owner.getLifecycle();
        LifecycleEventObserver[] watcher = {null};
        upstream.doOnSubscribe(d -> {
            lifecycle.addObserver(watcher[0] = (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) d.dispose();
            });
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) d.dispose();
        }).doFinally(() -> lifecycle.removeObserver(watcher[0])).subscribe(observer);
    }
}
