/*
 * Turns clicks on one view into a stream of Notification.INSTANCE items. Subscribing must happen
 * on the main thread. Each subscription sets a new click listener, which replaces any earlier one,
 * and disposing it clears the view's listener.
 */
package com.gallebex.myzx.ui.rxbinding2.view;

import android.view.View;

import com.gallebex.myzx.ui.rxbinding2.internal.Notification;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.MainThreadDisposable;

import static com.gallebex.myzx.ui.rxbinding2.internal.Preconditions.checkMainThread;

final class ViewClickObservable extends Observable<Object> {

    private final View view;

    ViewClickObservable(View view) {
        this.view = view;
    }

    @Override
    protected void subscribeActual(Observer<? super Object> observer) {
        if (!checkMainThread(observer)) {
            return;
        }
        Listener listener = new Listener(view, observer);
        // onSubscribe comes before the listener is set, so the observer holds its disposable
        // before any click can reach it.
        observer.onSubscribe(listener);
        view.setOnClickListener(listener);
    }

    static final class Listener extends MainThreadDisposable implements View.OnClickListener {
        private final View view;
        private final Observer<? super Object> observer;

        Listener(View view, Observer<? super Object> observer) {
            this.view = view;
            this.observer = observer;
        }

        @Override
        public void onClick(View v) {
            // Drops a click delivered after dispose but before onDispose has run on the main
            // thread.
            if (!isDisposed()) {
                observer.onNext(Notification.INSTANCE);
            }
        }

        @Override
        protected void onDispose() {
            view.setOnClickListener(null);
        }
    }
}
