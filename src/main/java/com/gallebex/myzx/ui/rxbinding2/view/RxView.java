package com.gallebex.myzx.ui.rxbinding2.view;

import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.gallebex.myzx.ui.rxbinding2.internal.Preconditions;

import io.reactivex.Observable;

/** Static factory methods for creating observables for {@link View} instances. */
public final class RxView {
  /**
   * Create an observable of click events on {@code view}.
   */
  @CheckResult @NonNull
  public static Observable<Object> clicks(@NonNull View view) {
    // The view is checked when the observable is created, not when it is later subscribed.
    Preconditions.checkNotNull(view, "view == null");
    return new ViewClickObservable(view);
  }
}
