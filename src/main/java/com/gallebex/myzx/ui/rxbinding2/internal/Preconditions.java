/*
 * Static checks for the binding observables. checkNotNull throws with the given message on null,
 * while checkMainThread reports a wrong thread to the observer instead of throwing.
 */
package com.gallebex.myzx.ui.rxbinding2.internal;

import android.os.Looper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

public final class Preconditions {

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static boolean checkMainThread(Observer<?> observer) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // An observer must get onSubscribe before onError, so an empty disposable is handed
            // over first; callers stop when false comes back.
            observer.onSubscribe(Disposables.empty());
            observer.onError(new IllegalStateException(
                    "Expected to be called on the main thread but was " + Thread.currentThread().getName()));
            return false;
        }
        return true;
    }

    private Preconditions() {
        throw new AssertionError("No instances.");
    }
}
