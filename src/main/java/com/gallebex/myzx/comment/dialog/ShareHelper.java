/*
 * Fills a ShareConfig's info, rxCode and type fields and opens the dialog with it.
 * createShareConfig returns a fresh, empty config.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Activity;

import com.gallebex.myzx.bean.ShareInfoBean;
import com.gallebex.myzx.util.ShareConfig;

/**
 * Shows a screen's share dialog with what it shares, the RxBus code its actions come back on and
 * the current type (own content or others').
 */
public class ShareHelper {

    public static ShareConfig createShareConfig(Activity activity) {
        return new ShareConfig();
    }

    /**
     * Overwrites all three fields on each call, so one config can be reused across shows.
     */
    public static void showShare(Activity activity, ShareDialog dialog, ShareConfig config, ShareInfoBean info, int rxCode, int type) {
        config.info = info;
        config.rxCode = rxCode;
        config.type = type;
        dialog.show(config);
    }
}
