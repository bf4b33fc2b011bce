/*
 * Builds the intent WeChat would send back after a payment by calling the SDK's MMessageActV2.send
 * with a serialized PayResp. The test captures that intent from the application's started
 * activities and launches WXPayEntryActivity with it. The activity must post the response's
 * errCode on RxBus code 36 and finish.
 */
package com.gallebex.myzx.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    public static class Results {
        public final List<Integer> codes = new ArrayList<>();

        @RxSubscribe(code = 36, observeOnThread = EventThread.MAIN)
        public void wxPay(int code) {
            codes.add(code);
        }
    }

    @Test
    public void payResponsePostsErrCodeOn36() {
        Application context = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        // -2 is the SDK's ERR_USER_CANCEL code.
        resp.errCode = -2;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(context, args);
        // send starts an activity rather than delivering the result directly, so the intent is
        // taken from the shadow application.
        Intent fromWeChat = shadowOf(context).getNextStartedActivity();

        Results results = new Results();
        // Registered before the activity is built so that no event it posts can be missed.
        RxBus.getDefault().register(results);
        try {
            WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
            // Delivery is on the main thread, so the looper is idled before the codes are read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, results.codes.size());
            assertEquals(-2, (int) results.codes.get(0));
            assertTrue(activity.isFinishing());
        } finally {
            // Unregistered in finally so the shared bus does not keep this receiver for later
            // tests.
            RxBus.getDefault().unregister(results);
        }
    }
}
