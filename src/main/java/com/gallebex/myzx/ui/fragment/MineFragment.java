package com.gallebex.myzx.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.base.BaseFragment;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.comment.dialog.AdDialog;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.comment.dialog.KefuDialog;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.activity.AddressActivity;
import com.gallebex.myzx.ui.activity.MyOrderActivity;
import com.gallebex.myzx.ui.activity.PerfectUserInfoNewActivity;
import com.gallebex.myzx.ui.activity.SettingActivity;
import com.gallebex.myzx.ui.activity.VipActivity;
import com.gallebex.myzx.ui.activity.WebViewActivity;

public class MineFragment extends BaseFragment {

    ImageView headImageView;
    TextView nameTextView;
    TextView orderTextView;
    TextView vipTextView;
    TextView addressTextView;
    TextView kefuTextView;
    TextView helpTextView;
    TextView settingTextView;
    TextView homeTextView;
    LinearLayout adLayout;
    /**
     * Cached copy of the application's user; refreshVipIcon and refreshUserInfo replace it on each
     * call, so it reflects the last read.
     */
    UserInfo userInfo;

    /**
     * Re-reads the user each time so a badge change after payment is seen; a vip value of 0 clears
     * all compound drawables, and any other value puts the VIP icon at the end of the name.
     */
    private void refreshVipIcon(){
        userInfo=AMTApplication.getUserInfo();
        if(userInfo.getVip()==0){
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else{
            nameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.mine_vip_icon, 0);
        }
    }

    @Override
    public void onViewClick(View view, Object o) {
        // Both the avatar and the name view are wired in initData, but only the ids listed below
        // lead anywhere; a tap on any other id does nothing.
        int id = view.getId();
        if (id == R.id.activity_admin_order) {
            StringUtils.startActivity(getActivity(), MyOrderActivity.class, false);
        } else if (id == R.id.activity_admin_vip) {
            StringUtils.startActivity(getActivity(), VipActivity.class, false);
        } else if (id == R.id.ad_ll) {
            new AdDialog(getActivity(),208).show();
        } else if (id == R.id.activity_admin_address) {
            // The address screen is started directly with an Intent, while the other screens go
            // through StringUtils.startActivity with false.
            startActivity(new Intent(getActivity(),AddressActivity.class));
        } else if (id == R.id.activity_admin_setting) {
            StringUtils.startActivity(getActivity(), SettingActivity.class, false);
        } else if (id == R.id.activity_admin_help_center) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            // The help screen is told what to show only through the integer "type" extra.
            intent.putExtra("type", 12);
            startActivity(intent);
        } else if (id == R.id.activity_admin_kefu) {
            new KefuDialog(getActivity()).show();
        } else if (id == R.id.personal_home) {
            StringUtils.startActivity(getActivity(), PerfectUserInfoNewActivity.class, false);
        }
    }

    @Override
    public void initViews() {
        // Registers this fragment with RxBus so the @RxSubscribe methods below receive events;
        // onDestroy unregisters it.
        RxBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // Every view passed here must already be found by setupView, because ViewClickUtils is
        // handed the field as it is at this point.
        ViewClickUtils.setOnClick(orderTextView, this);
        ViewClickUtils.setOnClick(vipTextView, this);
        ViewClickUtils.setOnClick(addressTextView, this);
        ViewClickUtils.setOnClick(kefuTextView, this);
        ViewClickUtils.setOnClick(helpTextView, this);
        ViewClickUtils.setOnClick(settingTextView, this);
        ViewClickUtils.setOnClick(headImageView, this);
        ViewClickUtils.setOnClick(nameTextView, this);
        ViewClickUtils.setOnClick(homeTextView, this);
        ViewClickUtils.setOnClick(adLayout, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_admin_new;
    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        // The user must already be stored in AMTApplication, since its name and avatar are read
        // straight away.
        userInfo = AMTApplication.getUserInfo();
        headImageView = rootView.findViewById(R.id.head_iv);
        nameTextView = rootView.findViewById(R.id.name_tv);
        homeTextView = rootView.findViewById(R.id.personal_home);
        // Gives the home-page button a left-to-right gradient from three colour resources, the
        // first two being the same.
        ShapeUtils.setGradientBackground(homeTextView, 0, 0,
                23.0F, 0.0F, 0.0F, 23.0F, R.color.color_ffd224, R.color.color_ffd224,
                R.color.color_ffb400, GradientDrawable.Orientation.LEFT_RIGHT);
        nameTextView.setText(userInfo.getNickName());
        // The first avatar load here is not rounded, while refreshUserInfo later uses
        // loadRoundImage with 8.
        ImageLoader.getInstance().loadImage(headImageView, userInfo.getHeadImg(), R.mipmap.headimg);
        headImageView = rootView.findViewById(R.id.head_iv);
        orderTextView = rootView.findViewById(R.id.activity_admin_order);
        vipTextView = rootView.findViewById(R.id.activity_admin_vip);
        addressTextView = rootView.findViewById(R.id.activity_admin_address);
        kefuTextView = rootView.findViewById(R.id.activity_admin_kefu);
        helpTextView = rootView.findViewById(R.id.activity_admin_help_center);
        settingTextView = rootView.findViewById(R.id.activity_admin_setting);
        adLayout = rootView.findViewById(R.id.ad_ll);
        orderTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.admin_order, 0, R.mipmap.right_arrow, 0);
        orderTextView.setText(R.string.admin_order);
        vipTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.admin_vip, 0, R.mipmap.right_arrow, 0);
        vipTextView.setText(R.string.admin_vip);
        addressTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.admin_address, 0, R.mipmap.right_arrow, 0);
        addressTextView.setText("收货地址");
        kefuTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.admin_kefu, 0, R.mipmap.right_arrow, 0);
        kefuTextView.setText(R.string.admin_kefu);
        helpTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.admin_help, 0, R.mipmap.right_arrow, 0);
        helpTextView.setText(R.string.admin_help);
        settingTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.admin_setting, 0, R.mipmap.right_arrow, 0);
        settingTextView.setText(R.string.admin_setting);
        // The stored KEY_OPEN_GOOD value, defaulting to 0, gates two rows: 1 shows the order and
        // address rows, and any other value removes them from the layout.
        int isOpen = (int) SpUtils.get("KEY_OPEN_GOOD", 0);
        if (isOpen == 1) {
            orderTextView.setVisibility(View.VISIBLE);
            addressTextView.setVisibility(View.VISIBLE);
        } else {
            orderTextView.setVisibility(View.GONE);
            addressTextView.setVisibility(View.GONE);
        }
        // Sets the VIP badge only after nameTextView has been found and given its text.
        refreshVipIcon();
    }

    @Override
    public void showMessage(String tag) {

    }

    @Override
    public void showWarning(String tag) {

    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no further events reach views that are being torn
        // down.
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showConfirmDialog(String tag, String code, String message) {

    }

    /**
     * Opens a confirmation dialog whose result is routed by nextRxCode; the image option is fixed
     * to false, isShowBiLayout goes to setDeposit, and object is attached as the dialog's data.
     */
    public void showConfirmDialog(int nextRxCode, String message, String cancelString, String sureString,
                                  Object object, boolean isShowBiLayout) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity(), nextRxCode, 0, message, cancelString, sureString, false);
        dialog.setDeposit(isShowBiLayout);
        dialog.setData(object);
        dialog.show();
    }

    @Override
    public void showData(String tag, Object response) {

    }

    /**
     * Handles RxBus code 32 on the main thread by re-reading the user; it needs the views from
     * setupView, so events must not arrive before then.
     */
    @RxSubscribe(code = 32, observeOnThread = EventThread.MAIN)
    public void refreshUserInfo(String message) {
        userInfo = AMTApplication.getUserInfo();
        nameTextView.setText(userInfo.getNickName());
        ImageLoader.getInstance().loadRoundImage(headImageView, userInfo.getHeadImg(), R.mipmap.headimg, 8);
    }

    /**
     * Handles RxBus code 211 by redrawing the VIP badge from freshly read user data.
     */
    @RxSubscribe(code = 211, observeOnThread = EventThread.MAIN)
    public void vipPaySuc(String message){
        refreshVipIcon();
    }
}
