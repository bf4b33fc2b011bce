/*
 * A single static factory builds a fixed 100dp square, centered dialog whose text comes from a
 * string resource. It does not show the dialog: the caller shows and dismisses the returned Dialog
 * itself.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.util.ScreenUtils;

public class LoadingDialog{
    public static Dialog createLoadingDialog(Activity mContext, int strId, boolean isCancelable) {
        Dialog dialog = new Dialog(mContext, R.style.dialogTancStyle);
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.dialog_loading, null);

        TextView textView = rootView
                .findViewById(R.id.dialog_myalert_tv);
        // strId must be a string resource id, because the int overload of setText resolves it as a
        // resource.
        textView.setText(strId);
        dialog.setContentView(rootView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setLayout(ScreenUtils.dp2px(100), ScreenUtils.dp2px(100));
        dialogWindow.setGravity(Gravity.CENTER);
        // When isCancelable is false, the back key cannot close the dialog.
        dialog.setCancelable(isCancelable);
        return dialog;
    }


}
