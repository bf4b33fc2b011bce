/*
 * Shows the membership advertisement in a window 80dp narrower than the screen. The confirm button
 * hands the caller's rxCode to VipActivity as the "rxCode" extra, so the code travels on to the
 * purchase screen.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.myzx.R;
import com.gallebex.myzx.ui.activity.VipActivity;
import com.gallebex.myzx.util.ScreenUtils;

/**
 * The membership advertisement. Its button opens the membership purchase, which posts the RxBus
 * code the screen gave it once the membership is paid; the close button posts nothing.
 */
public class AdDialog extends Dialog {

    public AdDialog(final Context context, final int rxCode) {
        super(context, R.style.dialogTancStyle);
        setContentView(R.layout.dialog_ad);
        getWindow().setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.dialog_ad_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before startActivity means the dialog is already gone when the
                // caller's screen comes back into view.
                dismiss();
                context.startActivity(new Intent(context, VipActivity.class).putExtra("rxCode", rxCode));
            }
        });
        findViewById(R.id.dialog_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
