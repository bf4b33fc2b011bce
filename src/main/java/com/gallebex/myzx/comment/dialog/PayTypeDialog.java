/*
 * Shows the amount, prefixed with ¥, in a full-width sheet at the bottom of the screen. Both pay
 * rows forward to the listener and leave the dialog open, and only the close row dismisses it.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.listener.OnViewClickListener;

/**
 * The amount to pay and the two ways: the listener gets 1 for Alipay, 2 for WeChat, and decides
 * whether to dismiss.
 */
public class PayTypeDialog extends Dialog {

    /**
     * Must be set before a pay row is tapped, because both handlers call it with no null check.
     */
    private OnViewClickListener listener;

    public PayTypeDialog(Context context, String amount) {
        super(context, R.style.dialogTancStyle);
        setContentView(R.layout.dialog_pay_type);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        ((TextView) findViewById(R.id.dialog_pay_money)).setText("¥" + amount);
        findViewById(R.id.dialog_pay_zfb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The int is autoboxed, so the listener receives an Integer as its data.
                listener.onViewClick(v, 1);
            }
        });
        findViewById(R.id.dialog_pay_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewClick(v, 2);
            }
        });
        findViewById(R.id.dialog_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps the OnItemClickListener in an OnViewClickListener, which replaces any listener set
     * before; whichever setter runs last wins.
     */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        setOnViewClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View view, Object data) {
                listener.onViewClick(view, data);
            }
        });
    }
}
