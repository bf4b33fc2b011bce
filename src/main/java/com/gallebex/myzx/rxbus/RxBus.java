/*
 * Routes events from post to annotated subscriber methods by integer code. register scans a
 * subscriber's public methods for RxSubscribe and subscribes each to one shared subject; each
 * handler then gets only events with its code and a payload of its parameter type, on the Android
 * main thread, until unregister disposes them.
 */
package com.gallebex.myzx.rxbus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    /**
     * PublishSubject replays nothing, so events posted before register are lost; toSerialized lets
     * post be called from several threads.
     */
    private final Subject<Event> bus = PublishSubject.<Event>create().toSerialized();

    private final Map<Object, CompositeDisposable> subscribers = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber) {
        // Registering the same object twice is ignored, so one object's handlers are not doubled.
        if (subscribers.containsKey(subscriber)) {
            return;
        }
        CompositeDisposable disposables = new CompositeDisposable();
        // getMethods lists only public methods, inherited ones included; a non-public annotated
        // method is never subscribed.
        for (Method method : subscriber.getClass().getMethods()) {
            RxSubscribe subscribe = method.getAnnotation(RxSubscribe.class);
            if (subscribe != null) {
                disposables.add(subscribe(subscriber, method, subscribe.code()));
            }
        }
        subscribers.put(subscriber, disposables);
    }

    public synchronized void unregister(Object subscriber) {
        CompositeDisposable disposables = subscribers.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    public void post(int code, Object event) {
        bus.onNext(new Event(code, event));
    }

    private Disposable subscribe(final Object subscriber, final Method method, final int code) {
        Class<?> parameterType = method.getParameterTypes()[0];
        // Posted ints arrive boxed, so an int parameter is matched as Integer; e.g. post(5, 3)
        // reaches a handler taking int.
        final Class<?> eventType = parameterType == int.class ? Integer.class : parameterType;
        return bus.filter(new Predicate<Event>() {
            @Override
            public boolean test(Event event) {
                return event.code == code && eventType.isInstance(event.data);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Event>() {
            @Override
            public void accept(Event event) throws Exception {
                method.invoke(subscriber, event.data);
            }
        });
    }

    private static final class Event {
        final int code;
        final Object data;

        Event(int code, Object data) {
            this.code = code;
            this.data = data;
        }
    }
}
