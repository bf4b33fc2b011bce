/*
 * Base for observables that emit the current value first and then each change. Subclasses attach
 * their listener in subscribeListener and supply the value in getInitialValue.
 */
package com.gallebex.myzx.ui.rxbinding2;

import io.reactivex.Observable;
import io.reactivex.Observer;

public abstract class InitialValueObservable<T> extends Observable<T> {

    @Override
    protected final void subscribeActual(Observer<? super T> observer) {
        subscribeListener(observer);
        observer.onNext(getInitialValue());
    }

    protected abstract void subscribeListener(Observer<? super T> observer);

    protected abstract T getInitialValue();
}
