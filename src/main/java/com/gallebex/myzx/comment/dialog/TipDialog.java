/*
 * Keeps its arguments until build is called; build inflates the layout and wires the button. build
 * must run before show, or the dialog has no content.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.util.ScreenUtils;

/**
 * A notice with one button that the back key can't dismiss. The button posts the RxBus code with
 * "2", the value MainActivity's confirm handlers take as "go on"; a null title hides the title, an
 * empty button text keeps 确定.
 */
public class TipDialog extends Dialog {

    private final int rxCode;
    private final String message;
    private final String title;
    private final String sureText;

    public TipDialog(Context context, int rxCode, String message, String title, String sureText) {
        super(context, R.style.dialogTancStyle);
        this.rxCode = rxCode;
        this.message = message;
        this.title = title;
        this.sureText = sureText;
    }

    public void build() {
        setContentView(R.layout.dialog_tip);
        // Neither the back key nor an outside touch closes it, so every close goes through the
        // button and posts.
        setCancelable(false);
        getWindow().setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView titleView = findViewById(R.id.dialog_tip_title);
        titleView.setText(title);
        // Only null hides the title. An empty string keeps the title visible but blank.
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.dialog_tip_msg)).setText(message);
        TextView sure = findViewById(R.id.dialog_tip_sure);
        // A null or empty sureText leaves the layout's own button label in place.
        if (!TextUtils.isEmpty(sureText)) {
            sure.setText(sureText);
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Posts the string "2", not a number, so subscribers must compare it as text.
                RxBus.getDefault().post(rxCode, "2");
            }
        });
    }
}
