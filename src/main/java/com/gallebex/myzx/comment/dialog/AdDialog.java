package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.gallebex.myzx.R;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.util.ScreenUtils;

/**
 * The membership advertisement. Its button posts the RxBus code the screen gave it; the close
 * button posts nothing.
 */
public class AdDialog extends Dialog {

    public AdDialog(Context context, final int rxCode) {
        super(context, R.style.dialogTancStyle);
        setContentView(R.layout.dialog_ad);
        getWindow().setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.dialog_ad_sure).setOnClickListener(v -> {
            dismiss();
            RxBus.getDefault().post(rxCode, "");
        });
        findViewById(R.id.dialog_ad_close).setOnClickListener(v -> dismiss());
    }
}
