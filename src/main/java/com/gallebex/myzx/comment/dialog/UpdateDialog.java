/*
 * Fills in the version, prefixed with "V", and the release text at construction. init then sets
 * the width to the screen minus 80dp and blocks outside taps, so it belongs before show. Both
 * buttons report to the listener with null data before any dismiss.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ScreenUtils;

/**
 * The new version and what it brings, with "update now" and "later". Type "2" is a forced update:
 * it can't be dismissed, has no "later", and stays after "update now".
 */
public class UpdateDialog extends Dialog {

    /**
     * Both buttons call it with no null check, so it must be set before the dialog is shown.
     */
    private OnItemClickListener listener;

    public UpdateDialog(Context context, String version, String info, final String type) {
        super(context, R.style.dialogTancStyle);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.dialog_update_version)).setText("V" + version);
        ((TextView) findViewById(R.id.dialog_update_info)).setText(info);
        View no = findViewById(R.id.dialog_update_no);
        // An exact string match: only "2" forces the update, while null or any other type gives
        // the optional one.
        if (TextUtils.equals("2", type)) {
            setCancelable(false);
            no.setVisibility(View.GONE);
            findViewById(R.id.divider).setVisibility(View.GONE);
        }
        findViewById(R.id.dialog_update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewClick(v, null);
                // In the forced case the dialog stays up after the listener runs, so the user
                // can't get past it.
                if (!TextUtils.equals("2", type)) {
                    dismiss();
                }
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onViewClick(v, null);
                dismiss();
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void init() {
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
