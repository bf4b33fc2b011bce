/*
 * An AppCompatActivity base that republishes its own lifecycle callbacks as ActivityEvent values
 * on a BehaviorSubject. Streams can then be cut off at a chosen event with bindUntilEvent, or at
 * the event that matches the latest one with bindToLifecycle. Subclasses that override a callback
 * must call super, or its event is never emitted.
 */
package com.gallebex.myzx.ui.rxlifecycle2;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Extend AppCompatActivity to enable Activity lifecycle binding with
 * {@link #bindToLifecycle()} and {@link #bindUntilEvent(ActivityEvent)}.
 */
public abstract class RxAppCompatActivity extends AppCompatActivity implements LifecycleProvider<ActivityEvent> {

  /**
   * BehaviorSubject replays the latest event to late subscribers, so a stream bound after onResume
   * still sees RESUME.
   */
  private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();

  @Override
  @NonNull
  @CheckResult
  public final Observable<ActivityEvent> lifecycle() {
    // hide() hands out a read-only view, so callers cannot push events of their own.
    return this.lifecycleSubject.hide();
  }

  @Override
  @NonNull
  @CheckResult
  public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
    return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
  }

  @Override
  @NonNull
  @CheckResult
  public final <T> LifecycleTransformer<T> bindToLifecycle() {
    // Ends the stream at the event matching the latest one. For example, a stream bound after
    // RESUME ends at PAUSE, and one bound after CREATE ends at DESTROY.
    return RxLifecycleAndroid.bindActivity(lifecycleSubject);
  }

  @Override
  @CallSuper
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Start-side events are emitted after super, once the activity has entered that state.
    lifecycleSubject.onNext(ActivityEvent.CREATE);
  }

  @Override
  @CallSuper
  protected void onStart() {
    super.onStart();
    lifecycleSubject.onNext(ActivityEvent.START);
  }

  @Override
  @CallSuper
  protected void onResume() {
    super.onResume();
    lifecycleSubject.onNext(ActivityEvent.RESUME);
  }

  @Override
  @CallSuper
  protected void onPause() {
    // Teardown events are emitted before super, so bound streams end while the activity is still
    // in its earlier state.
    lifecycleSubject.onNext(ActivityEvent.PAUSE);
    super.onPause();
  }

  @Override
  @CallSuper
  protected void onStop() {
    lifecycleSubject.onNext(ActivityEvent.STOP);
    super.onStop();
  }

  @Override
  @CallSuper
  protected void onDestroy() {
    lifecycleSubject.onNext(ActivityEvent.DESTROY);
    super.onDestroy();
  }
}
