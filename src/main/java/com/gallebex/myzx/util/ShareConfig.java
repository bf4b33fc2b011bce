/*
 * Implements ShareSDK's PlatformActionListener, so the same object that starts a share receives
 * the platform's callbacks. The public fields must be set before use: info for share, rxCode for
 * opera.
 */
package com.gallebex.myzx.util;

import com.gallebex.myzx.bean.ShareInfoBean;
import com.gallebex.myzx.rxbus.RxBus;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * What a share dialog shares and where its choices go, as comment.dialog.ShareHelper fills it in:
 * the content, the screen's RxBus code and the current type (own content or others'). share()
 * shares on a ShareSDK platform (a finished share posts RxBus 65); opera() posts the screen's
 * action, "1" report, "2" block or "3" delete, on its code.
 */
public class ShareConfig implements PlatformActionListener {

    public ShareInfoBean info;
    public int rxCode;
    public int type;

    public void share(String platform) {
        // Copies the title, text, image and link from info into the share parameters; info must
        // not be null.
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(info.share_title);
        params.setText(info.share_intr);
        params.setImageUrl(info.share_img);
        params.setUrl(info.share_url);
        Platform p = ShareSDK.getPlatform(platform);
        // Registering this object routes the completion for this platform back to onComplete.
        p.setPlatformActionListener(this);
        p.share(params);
    }

    public void opera(String action) {
        RxBus.getDefault().post(rxCode, action);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> data) {
        // The platform's name is the payload, so subscribers can tell where the share went.
        RxBus.getDefault().post(65, platform.getName());
    }

    @Override
    public void onCancel(Platform platform, int action) {
    }
}
