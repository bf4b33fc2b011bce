/*
 * Checks that AlipayHelper.pay posts the payment result code on the RxBus code the caller passes,
 * here 37. It expects "6001" when PayTask is set unpaid and "9000" when set paid. A Results
 * subscriber is registered on MAIN around each test, and awaitCode spins the main looper until a
 * code arrives.
 */
package com.gallebex.myzx.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlipayHelperTest {

    public static class Results {
        public final List<String> codes = new ArrayList<>();

        @RxSubscribe(code = 37, observeOnThread = EventThread.MAIN)
        public void walletRecharge(String code) {
            codes.add(code);
        }
    }

    private final Results results = new Results();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        RxBus.getDefault().register(results);
    }

    @After
    public void tearDown() {
        RxBus.getDefault().unregister(results);
        // setPaid is static on PayTask, so it is reset here to keep a paid flag from leaking into
        // the next test.
        PayTask.setPaid(false);
    }

    @Test
    public void unpaidOrderPostsCancelledOnCallersCode() {
        AlipayHelper.pay(activity, "order", 37);
        assertEquals("6001", awaitCode());
    }

    @Test
    public void paidOrderPostsSuccess() {
        PayTask.setPaid(true);
        AlipayHelper.pay(activity, "order", 37);
        assertEquals("9000", awaitCode());
    }

    /**
     * Waits up to 5 s for the result; if none arrives, get(0) throws and the test fails.
     */
    private String awaitCode() {
        long end = System.currentTimeMillis() + 5000;
        while (results.codes.isEmpty() && System.currentTimeMillis() < end) {
            // Results observes on MAIN, so a code posted from another thread is only delivered
            // while the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.codes.get(0);
    }
}
