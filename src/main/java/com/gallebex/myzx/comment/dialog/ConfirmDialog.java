/*
 * Shows a message with caller-chosen labels on both buttons, in a window 80dp narrower than the
 * screen. Both buttons dismiss it, and only the right one posts rxCode with whatever setData last
 * stored.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.util.ScreenUtils;

/**
 * A message with a cancel (left) and a confirm (right) button. Confirm posts the RxBus code with
 * the data set on the dialog; cancel posts nothing.
 */
public class ConfirmDialog extends Dialog {

    /**
     * Read when confirm is tapped, not when the dialog is shown, so a value set after show still
     * counts. It stays null if setData is never called.
     */
    private Object data;

    public ConfirmDialog(Context context, final int rxCode, int type, String message, String leftText, String rightText, boolean flag) {
        super(context, R.style.dialogTancStyle);
        setContentView(R.layout.dialog_confirm);
        getWindow().setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.dialog_confirm_msg)).setText(message);
        TextView cancel = findViewById(R.id.dialog_confirm_cancel);
        TextView sure = findViewById(R.id.dialog_confirm_sure);
        cancel.setText(leftText);
        sure.setText(rightText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before posting, so the dialog is already closing when subscribers
                // react.
                dismiss();
                RxBus.getDefault().post(rxCode, data);
            }
        });
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setDeposit(boolean deposit) {
    }

    public void setRxBus(boolean rxBus) {
    }
}
