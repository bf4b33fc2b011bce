/*
 * Shows a non-cancelable agreement prompt. Both of its buttons dismiss it and then call the
 * listener with the tapped view and null data, and only dialog_topup_agreement_tv also stores the
 * flag.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.myzx.R;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.SpUtils;

/**
 * The user agreement shown on first launch. Agreeing stores KEY_FIRST_INTER false so it is not
 * shown again; both buttons then tell the listener.
 */
public class AgreementDialog extends Dialog {

    /**
     * Must be set through setOnItemClickListener before either button is tapped, because both
     * handlers call it with no null check.
     */
    private OnItemClickListener listener;

    public AgreementDialog(Context context) {
        super(context, R.style.dialogTancStyle);
        setContentView(R.layout.dialog_agreement);
        // Neither the back key nor an outside touch closes it, so every close passes through one
        // of the two buttons and reaches the listener.
        setCancelable(false);
        getWindow().setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.dialog_topup_agreement_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Written before dismiss and the listener call, so the flag is already stored when
                // the listener runs.
                SpUtils.put("KEY_FIRST_INTER", false);
                dismiss();
                listener.onViewClick(v, null);
            }
        });
        findViewById(R.id.dialog_topup_agreement_tv2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onViewClick(v, null);
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
