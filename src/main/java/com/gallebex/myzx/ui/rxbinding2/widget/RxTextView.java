package com.gallebex.myzx.ui.rxbinding2.widget;

import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.gallebex.myzx.ui.rxbinding2.InitialValueObservable;
import com.gallebex.myzx.ui.rxbinding2.internal.Preconditions;

/** Static factory methods for creating observables for {@link TextView} instances. */
public class RxTextView {
  /**
   * Create an observable of character sequences for text value changes on {@code view}.
   */
  @CheckResult @NonNull
  public static InitialValueObservable<CharSequence> textChanges(@NonNull TextView view) {
    // The view is checked here, at creation time, rather than when the returned observable is
    // subscribed.
    Preconditions.checkNotNull(view, "view == null");
    return new TextViewTextObservable(view);
  }
}
