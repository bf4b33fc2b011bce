/*
 * Shows an update prompt in the middle of the screen with "update now" and "not now" buttons. Both
 * clicks go to the listener passed to setListener, with the clicked view and a null item, so the
 * caller tells them apart by view id. When updateType is "2", the "not now" button and divider are
 * hidden. The dialog also cannot be cancelled, and "update now" leaves it open, so the user cannot
 * close it.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * Description: 更新检测弹出框
 */
public class UpdateCheckDialog  implements OnItemClickListener {

    private Dialog dialog;
    private View dialogView;
    private TextView nowButton;
    private TextView noButton;
    View divider;
    private Context context;
    /**
     * Compared only with "2"; any other value, null included, gives the closable two-button form.
     */
    private String updateType;

    OnItemClickListener listener;

    public UpdateCheckDialog(Context mContext,String updateType) {
        this.context = mContext;
        this.updateType = updateType;
        initViews();
    }

    private void initViews() {
        dialog = new Dialog(context, R.style.dialogTancStyle);

        dialogView = LinearLayout.inflate(context, R.layout.dialog_update_check, null);
        nowButton = dialogView.findViewById(R.id.dialog_update_now);
        noButton = dialogView.findViewById(R.id.dialog_update_no);
        divider = dialogView.findViewById(R.id.divider);
        ShapeUtils.setCornerShape(noButton,0,0,0,0,0,10,0);
        ShapeUtils.setCornerShape(nowButton,0,0,0,0,10,0,0);
        // Outside touch is switched off later in showDialog, so in the "2" case the back key is
        // the last way out that this removes.
        if(TextUtils.equals("2",updateType)){
            dialog.setCancelable(false);
            divider.setVisibility(View.GONE);
            noButton.setVisibility(View.GONE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }
        ViewClickUtils.setOnClick(nowButton, this);
        ViewClickUtils.setOnClick(noButton,this);
    }

    public void dismissDialog() {
        try {
            if(dialog != null){
                dialog.dismiss();
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public void onViewClick(View view, Object object) {
        switch (view.getId()) {
            case R.id.dialog_update_now://更新
                // The listener may be unset; the click still behaves the same for this dialog.
                if (listener != null) listener.onViewClick(view, null);
                // In the forced case the dialog stays up after "update now" is pressed.
                if(!TextUtils.equals(updateType,"2")){
                    dismissDialog();
                }
                break;
            case R.id.dialog_update_no:
                if (listener != null) listener.onViewClick(view, null);
                dismissDialog();
                break;
        }
    }


    /**
     * 不可以外部可取消
     */
    public void setNotCancelable() {
        if (dialog != null) {
            dialog.setCancelable(false);
        }
    }

    public void setListener(OnItemClickListener onclick) {
        this.listener = onclick;
    }

    public void showDialog() {
        try {
            dialog.setContentView(dialogView);
            Window dialogWindow = dialog.getWindow();
            // Leaves 40 dp on each side; at density 3 on a 1080 px screen the width is 1080 - 240
            // = 840 px.
            dialogWindow.setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(40)*2, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.CENTER);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (Throwable t) {
        }
    }

}
