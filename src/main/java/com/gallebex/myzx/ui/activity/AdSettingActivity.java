/*
 * Shows and toggles one stored on/off setting: initViews reads it, showState draws the switch
 * image and hint text for it, and each tap on the switch flips, saves and redraws it.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseActivity;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * 广告设置：个性化广告开关，保存在 KEY_AD_SETTING_OPEN（默认开启）
 */
public class AdSettingActivity extends BaseActivity {
    PublicTitle titleBar;
    ImageView kgSwitch;
    TextView hintText;
    boolean isOpen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ad_setting;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        kgSwitch = findViewById(R.id.kg_iv);
        hintText = findViewById(R.id.hint);
    }

    @Override
    public void initViews() {
        titleBar.setTitleTv("广告设置");
        // The cast needs a Boolean stored under this key; anything else throws ClassCastException.
        isOpen = (boolean) SpUtils.get("KEY_AD_SETTING_OPEN", true);
        showState();
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClickDirect(kgSwitch, this);
    }

    private void showState() {
        kgSwitch.setImageResource(isOpen ? R.mipmap.kg_on : R.mipmap.kg_off);
        hintText.setText(isOpen ? "根据你的兴趣为你推荐广告" : "关闭后，你看到的广告数量不变，但相关度会降低");
    }

    @Override
    public void onViewClick(View view, Object data) {
        // The title's back icon reports id public_title_left; it closes the screen.
        if (view.getId() == R.id.public_title_left) {
            finish();
        } else if (view.getId() == R.id.kg_iv) {
            // Saving right after the flip keeps the stored value and the drawn state equal; e.g.
            // on, then a tap, gives false stored and kg_off shown.
            isOpen = !isOpen;
            SpUtils.put("KEY_AD_SETTING_OPEN", isOpen);
            showState();
        }
    }
}
