/*
 * Checks that the default RxBus delivers an event only to subscriber methods whose code matches
 * and whose parameter type accepts the event, and that it runs them on the main looper even when
 * the post comes from another thread. Each post is made from a short-lived background thread. The
 * main looper is then drained so the queued deliveries run before the assertions. After
 * unregistering, nothing more arrives.
 */
package com.gallebex.myzx.rxbus;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RxBusTest {

    /**
     * Records each delivery and the thread it ran on, in order. Both methods listen on code 5 and
     * differ only in parameter type.
     */
    public static class Subscriber {
        final List<Object> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @RxSubscribe(code = 5, observeOnThread = EventThread.MAIN)
        public void onText(String text) {
            received.add(text);
            threads.add(Thread.currentThread());
        }

        @RxSubscribe(code = 5, observeOnThread = EventThread.MAIN)
        public void onNumber(int number) {
            received.add(number);
            threads.add(Thread.currentThread());
        }
    }

    @Test
    public void deliversByCodeAndTypeOnTheMainThreadUntilUnregistered() throws Exception {
        Subscriber subscriber = new Subscriber();
        RxBus.getDefault().register(subscriber);
        // Registering twice must not double deliveries, since the expected list holds each event
        // once.
        RxBus.getDefault().register(subscriber);

        postFromBackground(5, "a");
        postFromBackground(6, "b");
        postFromBackground(5, 7);
        // Code 6 matches no method, and a Double fits neither String nor int, so of these four
        // posts only "a" and 7 are received.
        postFromBackground(5, 1.5);
        shadowOf(Looper.getMainLooper()).idle();

        List<Object> expected = new ArrayList<>();
        expected.add("a");
        expected.add(7);
        assertEquals(expected, subscriber.received);
        for (Thread thread : subscriber.threads) {
            assertEquals(Looper.getMainLooper().getThread(), thread);
        }

        RxBus.getDefault().unregister(subscriber);
        // A second unregister must not throw, and after it a code-5 post adds nothing to the
        // received list.
        RxBus.getDefault().unregister(subscriber);
        RxBus.getDefault().post(5, "c");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, subscriber.received);
    }

    private static void postFromBackground(final int code, final Object event) throws InterruptedException {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                RxBus.getDefault().post(code, event);
            }
        });
        thread.start();
        // join makes each post finish before the next starts, so the events reach the main queue
        // in posting order.
        thread.join();
    }
}
