/*
 * Builds one TextView row per label from the items array inside action_sheet_ll, in a full-width
 * window at the bottom of the screen. Each row dismisses the dialog before it posts, and cancel
 * only dismisses.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.rxbus.RxBus;

/**
 * A list of choices at the bottom of the screen. Tapping one posts the RxBus code with its index.
 */
public class ActionSheetDialog extends Dialog {

    public ActionSheetDialog(Context context, String[] items, int style, final int rxCode) {
        super(context, R.style.dialogTancStyle);
        setContentView(R.layout.dialog_action_sheet);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        LinearLayout itemsLayout = findViewById(R.id.action_sheet_ll);
        // Rows keep the array's order, so the posted index matches the caller's items array. An
        // empty array leaves only the cancel button.
        for (int i = 0; i < items.length; i++) {
            TextView item = (TextView) LayoutInflater.from(context).inflate(R.layout.item_action_sheet, itemsLayout, false);
            item.setText(items[i]);
            // Copied into a final local so each click listener captures its own index rather than
            // the changing loop variable.
            final int position = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    RxBus.getDefault().post(rxCode, position);
                }
            });
            itemsLayout.addView(item);
        }
        findViewById(R.id.action_sheet_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showDialog() {
        show();
    }
}
