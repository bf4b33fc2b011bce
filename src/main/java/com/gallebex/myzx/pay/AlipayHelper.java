package com.gallebex.myzx.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.gallebex.myzx.rxbus.RxBus;

import java.util.Map;

/**
 * Pays an Alipay order string off the main thread and posts Alipay's resultStatus ("9000" paid,
 * "8000" pending, "6001" cancelled) on the RxBus code the caller gives.
 */
public class AlipayHelper {

    public static void pay(final Activity activity, final String orderInfo, final int rxCode) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                RxBus.getDefault().post(rxCode, result.get("resultStatus"));
            }
        }).start();
    }
}
