/*
 * Connects views to an OnItemClickListener, either throttled through RxView or as a plain click
 * listener.
 */
package com.gallebex.myzx.util;

import android.view.View;

import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;

public class ViewClickUtils {

    private static final long CLICK_INTERVAL = 500;

    public static void setOnClick(final View view, final OnItemClickListener listener, final Object data) {
        // throttleFirst lets the first click through and then drops clicks for 500 ms; clicks at
        // 0, 200 and 600 ms deliver 0 and 600. The subscription is not kept.
        RxView.clicks(view).throttleFirst(CLICK_INTERVAL, TimeUnit.MILLISECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                listener.onViewClick(view, data);
            }
        });
    }

    public static void setOnClick(View view, OnItemClickListener listener) {
        setOnClick(view, listener, null);
    }

    public static void setOnClickDirect(View view, final OnItemClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No throttling here, and the listener gets the clicked view with null data.
                listener.onViewClick(v, null);
            }
        });
    }
}
