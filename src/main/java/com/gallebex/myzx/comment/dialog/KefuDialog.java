/*
 * Opens at full width at the bottom with a phone row and a cancel row, and both rows dismiss it
 * first.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.myzx.R;
import com.gallebex.myzx.rxbus.RxBus;

/**
 * Customer service: tapping the phone number posts it on RxBus 55 (the screen dials it).
 */
public class KefuDialog extends Dialog {

    public KefuDialog(final Context context) {
        super(context, R.style.dialogTancStyle);
        setContentView(R.layout.dialog_kefu);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.dialog_kefu_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The number comes from the kefu_phone string resource, and subscribers to 55
                // receive it as a String.
                RxBus.getDefault().post(55, context.getString(R.string.kefu_phone));
            }
        });
        findViewById(R.id.dialog_kefu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
