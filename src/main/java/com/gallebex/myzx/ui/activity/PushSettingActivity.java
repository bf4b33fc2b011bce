/*
 * Shows the push-notification setting as a switch image whose state comes from the system, not
 * from storage. initListeners finds the title, switch and hint views that initData and onResume
 * dereference, so they rely on that lookup having run. Tapping the switch only opens app settings,
 * and onResume rereads whether notifications are enabled, so the switch and hint follow whatever
 * the user changed there.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseActivity;
import com.gallebex.myzx.util.ViewClickUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.PermissionUtil;
import com.gallebex.myzx.ui.widget.PublicTitle;

//推送通知设置
public class PushSettingActivity extends BaseActivity {
    PublicTitle titleBar;

    ImageView kgSwitch;
    TextView hintText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_setting;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(),this);
        ViewClickUtils.setOnClickDirect(kgSwitch, this);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar=findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("推送通知设置");
        kgSwitch=findViewById(R.id.kg_iv);
        hintText=findViewById(R.id.hint);
    }

    @Override
    public void onViewClick(View view, Object obj) {
        if(view.getId()==R.id.public_title_left){
            finish();
        }else if(view.getId()==R.id.kg_iv){
            // Both directions lead to app settings; the image changes only when onResume reads the
            // new system state.
            StringUtils.openAppSettings(this);
        }
    }

    /**
     * Read from the system on each resume because the switch only opens app settings and never
     * stores state itself. Notifications enabled shows it as on.
     */
    @Override
    protected void onResume() {
        if(PermissionUtil.areNotificationsEnabled(this)){
            kgSwitch.setImageResource(R.mipmap.kg_on);
            hintText.setText("有重要资讯和互动消息时通知我");
            // Hint text and color change together, grey for the enabled message and red for the
            // prompt to enable.
            hintText.setTextColor(getResources().getColor(R.color.color_9b9b9b));
        }else {
            kgSwitch.setImageResource(R.mipmap.kg_off);
            hintText.setText("你可能错过重要通知，点击开启消息通知");
            hintText.setTextColor(getResources().getColor(R.color.color_f25a5a));
        }

        super.onResume();
    }
}
