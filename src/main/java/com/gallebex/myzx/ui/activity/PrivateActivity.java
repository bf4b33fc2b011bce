/*
 * Runs the privacy settings screen: three switch images backed by stored preferences, a
 * history-clear row, links to ad settings and a personal-information web page, and four permission
 * rows. initListeners registers the activity on RxBus and finds every view, and initViews,
 * initData and onResume all dereference those fields, so they rely on it having run. Changes that
 * need confirmation go through showConfirm with an event code, and the RxSubscribe handler with
 * the same code applies the change, keeping the stored flag, the boolean field and the switch
 * image in step. onResume rechecks the four permissions each time the screen returns, so the rows
 * reflect changes made in system settings.
 */
package com.gallebex.myzx.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicTitle;

//隐私
public class PrivateActivity extends BaseViewActivity {
    PublicTitle titleBar;
    FrameLayout adRow;
    TextView adLabel, userInfoLabel;
    ImageView recommendKg, searchKg, browseKg;
    RelativeLayout historyRow, sdRow, cameraRow, videoRow, locationRow;
    FrameLayout userInfoRow;
    /**
     * Mirror the stored keys KEY_SETTING_TUIJIAN, KEY_SETTING_SEARCH and KEY_SETTING_BROWSE; they
     * are read once in initViews and then flipped together with the store and the switch image, so
     * onViewClick picks its branch without reading storage again.
     */
    private boolean tuiJianOn, searchOn, browseOn;

    /**
     * Status labels for the storage, camera, microphone and location rows, rewritten on every
     * onResume.
     */
    TextView storageStatus, cameraStatus, micStatus, locationStatus;

    /**
     * Permission results captured in onResume; onViewClick uses them to choose between a warning
     * dialog and opening app settings directly, so they are only as current as the last resume.
     */
    private boolean storageGranted, cameraGranted, micGranted, locationGranted;

    private ConfirmDialog confirmDialog;
    /**
     * Builds a new dialog on every call and hands it rxCode, the same code the matching
     * RxSubscribe handler listens for; obj is attached with setData, and every caller here passes
     * "2". Tapping outside is allowed to dismiss it.
     */
    public void showConfirm(int rxCode, String hint, String leftText, String rightText, Object obj){
        ConfirmDialog dialog=new ConfirmDialog(this, rxCode, 0, hint, leftText, rightText, true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setData(obj);
        dialog.show();
    }

    @Override
    public void onViewClick(View view, Object obj) {
        if(view.getId()== R.id.public_title_left){
            finish();
        }else if(view.getId()==R.id.activity_setting_ad){
            StringUtils.startActivity(this, AdSettingActivity.class, false);
        }else if(view.getId()== R.id.kg_iv){
            //个性化推荐
            if (tuiJianOn){
                // Turning recommendations off asks first; the field, store and image stay on until
                // tuiJian handles code 218.
                showConfirm(218, "关闭后将无法看到\n个性化推荐内容", getString(R.string.dialog_cancel),getString(R.string.dialog_sure),"2");
            }else {
                // Turning recommendations on needs no confirmation, so store, field and image are
                // updated right here.
                SpUtils.put("KEY_SETTING_TUIJIAN", true);
                tuiJianOn=true;
                recommendKg.setImageResource(R.mipmap.kg_on);
            }
        }else if(view.getId()== R.id.history_rl){
            // Clearing history always asks first; its code 221 is handled by clearHistoryXingWei.
            showConfirm(221, "确定要清除所有历史浏览兴趣？清除后将无法恢复", getString(R.string.dialog_cancel),getString(R.string.dialog_sure),"2");
        }else if(view.getId()==R.id.activity_setting_user_info){
            Intent intent = new Intent(this, WebViewActivity.class);
            intent.putExtra("type", 17);
            startActivity(intent);
        }else if(view.getId()== R.id.kg_iv3){
            // Search and browse work the reverse way from recommendations: turning them on asks
            // for confirmation with codes 219 and 220, while turning them off is immediate.
            if (!searchOn) {
                showConfirm(219, "开启后，你的搜索历史和对应浏览历史将不会被记录", getString(R.string.dialog_cancel),"开启","2");
            } else {
                SpUtils.put("KEY_SETTING_SEARCH", false);
                searchOn = false;
                searchKg.setImageResource(R.mipmap.kg_off);
            }
        }else if(view.getId()== R.id.kg_iv4){
            if (!browseOn) {
                showConfirm(220, "无痕浏览模式下，将无法为你精准推荐感兴趣的内容", getString(R.string.dialog_cancel),"开启","2");
            } else {
                SpUtils.put("KEY_SETTING_BROWSE", false);
                browseOn = false;
                browseKg.setImageResource(R.mipmap.kg_off);
            }
        }else if(view.getId()== R.id.sd_rl){
            // A granted permission gets a warning dialog with code 222, after which toSetting
            // opens app settings where the user changes it; a denied one opens settings straight
            // away.
            if (storageGranted) {
                showConfirm(222, "关闭后，可能影响发布/保存/修改图文、文件等功能",
                        getString(R.string.dialog_cancel),getString(R.string.dialog_sure),"2");
            } else {
                StringUtils.openAppSettings(this);
            }
        }else if(view.getId()== R.id.camera_rl){
            if (cameraGranted) {
                showConfirm(222, "关闭后，将无法录制视频、拍摄照片及无法使用与该权限相关的功能",
                        getString(R.string.dialog_cancel),getString(R.string.dialog_sure),"2");
            } else {
                StringUtils.openAppSettings(this);

            }
        }else if(view.getId()== R.id.video_rl){
            // This row checks micGranted, the RECORD_AUDIO result, even though its view id is
            // video_rl.
            if (micGranted) {
                showConfirm(222, "关闭后，将无法发布音视频信息、语音搜索等功能",
                        getString(R.string.dialog_cancel),getString(R.string.dialog_sure),"2");
            } else {
                StringUtils.openAppSettings(this);
            }
        }else if(view.getId()== R.id.location_rl){
            // Only the coarse location result read in onResume decides this branch.
            if (locationGranted) {
                showConfirm(222, "关闭后，将无法为你提供基于精确位置的地理功能或服务",
                        getString(R.string.dialog_cancel),getString(R.string.dialog_sure),"2");
            } else {
                StringUtils.openAppSettings(this);
            }
        }
    }

    /**
     * Runs on the main thread for code 218, the recommendation dialog's code, and records the
     * switch as off in all three places; the String argument is not used.
     */
    @RxSubscribe(code = 218, observeOnThread = EventThread.MAIN)
    public void tuiJian(String measge){
        SpUtils.put("KEY_SETTING_TUIJIAN", false);
        tuiJianOn=false;
        recommendKg.setImageResource(R.mipmap.kg_off);
    }

    /**
     * Code 219 turns the search switch on, storing true under KEY_SETTING_SEARCH.
     */
    @RxSubscribe(code = 219, observeOnThread = EventThread.MAIN)
    public void search(String measge){
        SpUtils.put("KEY_SETTING_SEARCH", true);
        searchOn=true;
        searchKg.setImageResource(R.mipmap.kg_on);
    }

    /**
     * Code 220 turns the browse switch on, storing true under KEY_SETTING_BROWSE.
     */
    @RxSubscribe(code = 220, observeOnThread = EventThread.MAIN)
    public void browse(String measge){
        SpUtils.put("KEY_SETTING_BROWSE", true);
        browseOn=true;
        browseKg.setImageResource(R.mipmap.kg_on);
    }

    /**
     * Shared by all four permission rows through code 222, so each of their dialogs ends at the
     * same app-settings screen.
     */
    @RxSubscribe(code = 222, observeOnThread = EventThread.MAIN)
    public void toSetting(String measge){
        StringUtils.openAppSettings(this);
    }

    /**
     * Code 221 shows a success toast with an icon.
     */
    @RxSubscribe(code = 221, observeOnThread = EventThread.MAIN)
    public void clearHistoryXingWei(String measge){
        ToastUtils.showIconToast("清除成功", R.mipmap.login_success_icon, 34);
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_private;
    }

    /**
     * The two row labels share the item_activity_setting_left id inside different rows and are set
     * separately here. The switch defaults make recommendations on and search and browse off when
     * nothing has been stored yet.
     */
    @Override
    public void initViews() {
        adLabel.setText("广告设置");
        userInfoLabel.setText("个人信息保护指引");

        tuiJianOn= (boolean) SpUtils.get("KEY_SETTING_TUIJIAN", true);
        if (tuiJianOn){
            recommendKg.setImageResource(R.mipmap.kg_on);
        }else {
            recommendKg.setImageResource(R.mipmap.kg_off);
        }

        searchOn = (boolean) SpUtils.get("KEY_SETTING_SEARCH", false);
        if (searchOn) {
            searchKg.setImageResource(R.mipmap.kg_on);
        } else {
            searchKg.setImageResource(R.mipmap.kg_off);
        }
        browseOn = (boolean) SpUtils.get("KEY_SETTING_BROWSE", false);
        if (browseOn) {
            browseKg.setImageResource(R.mipmap.kg_on);
        } else {
            browseKg.setImageResource(R.mipmap.kg_off);
        }
    }

    @Override
    public void initData() {
        // Every view handled in onViewClick is wired here; a new clickable view needs both a line
        // here and a branch there.
        ViewClickUtils.setOnClick(titleBar.getLeftIv(),this);
        ViewClickUtils.setOnClick(adRow, this);

        ViewClickUtils.setOnClickDirect(recommendKg, this);
        ViewClickUtils.setOnClick(historyRow, this);
        ViewClickUtils.setOnClick(userInfoRow, this);

        ViewClickUtils.setOnClickDirect(searchKg, this);
        ViewClickUtils.setOnClickDirect(browseKg, this);

        ViewClickUtils.setOnClick(sdRow, this);
        ViewClickUtils.setOnClick(cameraRow, this);
        ViewClickUtils.setOnClick(videoRow, this);
        ViewClickUtils.setOnClick(locationRow, this);
    }

    /**
     * These callbacks are left empty because this screen creates no presenter.
     */
    @Override
    public void showMessage(String tag) {

    }

    @Override
    public void showWarning(String tag) {

    }

    @Override
    public void showData(String tag, Object obj) {

    }

    @Override
    public void showConfirmDialog(String tag, String code, String message) {

    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        // Registered before any dialog can be shown, so the handlers for codes 218 to 222 can
        // receive events; onDestroy undoes it.
        RxBus.getDefault().register(this);
        titleBar=findViewById(R.id.public_title_fl);
        titleBar.setTitleTv("隐私");
        titleBar.setWhiteBackground();
        adRow=findViewById(R.id.activity_setting_ad);
        // Looked up inside adRow because the same label id is reused in each row, and a search
        // over the whole window could return another row's label.
        adLabel=adRow.findViewById(R.id.item_activity_setting_left);

        recommendKg=findViewById(R.id.kg_iv);
        historyRow=findViewById(R.id.history_rl);

        userInfoRow=findViewById(R.id.activity_setting_user_info);
        userInfoLabel=userInfoRow.findViewById(R.id.item_activity_setting_left);

        searchKg=findViewById(R.id.kg_iv3);
        browseKg=findViewById(R.id.kg_iv4);

        sdRow=findViewById(R.id.sd_rl);
        storageStatus=findViewById(R.id.quanxian1_tv);

        cameraRow=findViewById(R.id.camera_rl);
        cameraStatus=findViewById(R.id.quanxian2_tv);

        videoRow=findViewById(R.id.video_rl);
        micStatus=findViewById(R.id.quanxian3_tv);

        locationRow=findViewById(R.id.location_rl);
        locationStatus=findViewById(R.id.quanxian4_tv);
    }

    @Override
    protected void onResume() {
        // isGranted only reads the current grant state and requests nothing, so no prompt appears
        // on resume.
        RxPermissions rxPermissions = new RxPermissions(this);
        // Example: the user grants camera in settings and returns; cameraGranted becomes true
        // here, cameraStatus shows the enabled label, and the next tap on cameraRow shows the
        // warning dialog instead of opening settings.
        storageGranted=rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        cameraGranted=rxPermissions.isGranted(Manifest.permission.CAMERA);
        micGranted=rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO);
        locationGranted=rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION);

        if(storageGranted){
            storageStatus.setText("已开启");
        }else {
            storageStatus.setText("去设置");
        }

        if(cameraGranted){
            cameraStatus.setText("已开启");
        }else {
            cameraStatus.setText("去设置");
        }

        if(micGranted){
            micStatus.setText("已开启");
        }else {
            micStatus.setText("去设置");
        }

        if(locationGranted){
            locationStatus.setText("已开启");
        }else {
            locationStatus.setText("去设置");
        }


        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in initListeners so this instance stops receiving event codes once
        // destroyed.
        RxBus.getDefault().unregister(this);
    }
}
