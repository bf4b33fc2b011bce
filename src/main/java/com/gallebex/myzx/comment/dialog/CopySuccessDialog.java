/*
 * A centered confirmation dialog with a confirm button and a close button. It is built in the
 * constructor and displayed by show(). Confirm tries to open another installed app's launcher
 * activity through an explicit component; when that app is missing, it shows a hint instead. The
 * close button only dismisses.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.util.AppUtils;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ToastUtils;

public class CopySuccessDialog implements View.OnClickListener {

    private Context context;
    private View rootView;
    private ImageView closeButton;
    private TextView confirmButton;
    private RelativeLayout rootLayout;
    private Dialog dialog;
    public CopySuccessDialog(Context mContext){
        this.context = mContext;

        initViews();
    }

    private void initViews() {

        // Created with the default dialog theme. show() then removes the window background so only
        // the rounded layout shows.
        dialog = new Dialog(context);
        rootView = LinearLayout.inflate(context, R.layout.dialog_copy_suc, null);
        rootLayout = rootView.findViewById(R.id.rl);
        confirmButton = rootView.findViewById(R.id.btn);
        closeButton = rootView.findViewById(R.id.close_iv);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        // The white layout gets radius-10 corners, and the confirm button gets a left-to-right
        // gradient between the two color resources.
        ShapeUtils.setShape(rootLayout, 0f, 0, 10, R.color.color_ffffff);
        ShapeUtils.setGradientBackground(confirmButton, 0, 0, 50, 0, R.color.color_ffc600,
                R.color.color_ffc600, R.color.color_ff8502, GradientDrawable.Orientation.LEFT_RIGHT);

    }

    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable t) {
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
    public void setNotCancelable(){
        if (dialog != null){
            dialog.setCancelable(false);
        }
    }


    public void show(){
        try {
            dialog.setContentView(rootView);
            // Outside taps do not close the dialog. The back key still does unless
            // setNotCancelable() was called.
            dialog.setCanceledOnTouchOutside(false);
            Window dialogWindow = dialog.getWindow();
            // The width is the screen width minus a 30dp margin on each side. At 1080px and 3x
            // density the margin is 90, so the width is 1080 - 180 = 900.
            int gapW = ScreenUtils.dp2px(30);
            int w = ScreenUtils.getScreenWidth();
            dialogWindow.setLayout(w - gapW * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
            /*去掉Dialog默认的padding */
            dialogWindow.setBackgroundDrawable(null);
            dialog.show();
        } catch (Throwable t) {
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn){
            // Launches only when AppUtils.isWeChatInstalled returns true. Otherwise it shows a hint
            // toast and the dialog stays open.
            if (AppUtils.isWeChatInstalled(context)) {
                // The dialog is closed before the other app launches, so it is not left open
                // behind it.
                dismiss();
                //打开微信
                Intent intent = new Intent();
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // NEW_TASK lets startActivity succeed even when the context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                context.startActivity(intent);
            } else {
                ToastUtils.show(R.string.install_wx_hint);
            }
        } else if (id == R.id.close_iv){
            // Just dismisses, with no other action.
            dismiss();
        }

    }
}
