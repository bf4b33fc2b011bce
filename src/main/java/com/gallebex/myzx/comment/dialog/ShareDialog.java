/*
 * Offers a share row, three screen actions and cancel in a full-width sheet at the bottom of the
 * screen, and every choice dismisses it first. Every handler except cancel calls into the
 * ShareConfig, which only show(ShareConfig) supplies.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.gallebex.myzx.R;
import com.gallebex.myzx.util.ShareConfig;

import cn.sharesdk.wechat.friends.Wechat;

/**
 * The share panel: WeChat, and the screen's actions report "1", block "2", delete "3", handed to
 * the ShareConfig the share helper shows it with.
 */
public class ShareDialog extends Dialog {

    /**
     * Set only by show(ShareConfig). If the plain Dialog.show() is used, this stays null and any
     * tap other than cancel throws.
     */
    private ShareConfig config;

    public ShareDialog(Context context, int type) {
        super(context, R.style.dialogTancStyle);
        setContentView(R.layout.dialog_share);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.dialog_share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Passes the share SDK's platform name to the config.
                config.share(Wechat.NAME);
            }
        });
        findViewById(R.id.dialog_share_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opera("1");
            }
        });
        findViewById(R.id.dialog_share_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opera("2");
            }
        });
        findViewById(R.id.dialog_share_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opera("3");
            }
        });
        findViewById(R.id.dialog_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Used by the report, block and delete rows: it closes the sheet, then hands the action code
     * to the config.
     */
    private void opera(String action) {
        dismiss();
        config.opera(action);
    }

    /**
     * Stores the config before showing, so any tap on the visible dialog finds it set.
     */
    public void show(ShareConfig config) {
        this.config = config;
        show();
    }
}
