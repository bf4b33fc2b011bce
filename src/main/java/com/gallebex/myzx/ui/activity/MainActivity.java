/*
 * Runs the app's main screen: five fragment pages in a ViewPager, switched by a custom five-tab
 * bottom bar, plus startup checks and account and permission handling. Setup is split across
 * base-class hooks. initListeners looks up the views, fills the tab titles and starts the
 * protocol-image request and push setup. initViews builds the pages, shows the agreement dialog or
 * checks for updates, and registers with RxBus. initData wires the tab clicks. Presenter results
 * return through showData, keyed by tag strings, while RxBus event codes drive the logout,
 * permission, settings and page-switch flows handled further down.
 */
package com.gallebex.myzx.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.jiguang.api.JCoreInterface;
import cn.jpush.android.api.JPushInterface;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.GoodDetailImg;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.bean.VersionInfo;
import com.gallebex.myzx.base.BaseActivity;
import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.comment.dialog.ActivityListDialog;
import com.gallebex.myzx.comment.dialog.AgreementDialog;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.comment.dialog.TipDialog;
import com.gallebex.myzx.comment.dialog.UpdateDialog;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.database.manager.UserManager;
import com.gallebex.myzx.presenter.JpushPresenter;
import com.gallebex.myzx.presenter.MainPresenter;
import com.gallebex.myzx.presenter.ProtocolImgPresenter;
import com.gallebex.myzx.presenter.UpdatePresenter;
import com.gallebex.myzx.util.ActivityStack;
import com.gallebex.myzx.util.FileUtils;
import com.gallebex.myzx.util.PermissionUtil2;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.fragment.GoodsCategoryFragment;
import com.gallebex.myzx.ui.fragment.GoodsFragment;
import com.gallebex.myzx.ui.fragment.HeartOrderFragment;
import com.gallebex.myzx.ui.fragment.HomeFragment;
import com.gallebex.myzx.ui.fragment.MineFragment;
import com.gallebex.myzx.ui.fragment.TrendFragment;
import com.gallebex.myzx.ui.fragment.VideoListFragment;
import com.gallebex.myzx.ui.widget.NoScrollViewPager;
import com.gallebex.myzx.update.AppUpdater;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MessageView so each presenter built with this activity reports back here. Of the
 * MessageView callbacks, only showData has a body; showWarning, showMessage and the string-coded
 * showConfirmDialog are empty.
 */
public class MainActivity extends BaseActivity implements MessageView {

    /**
     * Tab labels 0 to 4 map to tab1Text through tab5Text in both updateTabStyles and onViewClick.
     * They stay null until initListeners looks them up.
     */
    TextView tab1Text;
    TextView tab2Text;
    TextView tab3Text;
    TextView tab4Text;
    TextView tab5Text;
    /**
     * Click targets for the bottom bar, registered in initData. onViewClick tells them apart by
     * their layout ids (tab1_rl to tab5_rl).
     */
    RelativeLayout tab1Layout;
    RelativeLayout tab2Layout;
    RelativeLayout tab3Layout;
    RelativeLayout tab4Layout;
    RelativeLayout tab5Layout;

    /**
     * Pages change only through setCurrentItem calls from tab clicks, the "item" extra and
     * selectHome.
     */
    NoScrollViewPager viewPager;

    /**
     * The default of 1 is overwritten in initViews by the "item" intent extra, whose own default
     * is 0, so the first tab opens when no extra is given.
     */
    int currentItem = 1;

    /**
     * 修改底部按钮样式
     */
    private void updateTabStyles(int curItem) {


        if (curItem == 0) {
            tab1Text.setTextColor(getResources().getColor(R.color.color_4d311e));
            tab1Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab1_pressed, 0, 0);
            tab1Text.getPaint().setFakeBoldText(true); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab1Text.invalidate();  //不设置不会变

            tab2Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab2Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab2_normal, 0, 0);
            tab2Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab2Text.invalidate();  //不设置不会变

            tab3Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab3Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab3_normal, 0, 0);
            tab3Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab3Text.invalidate();  //不设置不会变

            tab4Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab4Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab4_normal, 0, 0);
            tab4Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab4Text.invalidate();  //不设置不会变

            tab5Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab5Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab5_normal, 0, 0);
            tab5Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab5Text.invalidate();  //不设置不会变
        } else if (curItem == 1) {
            tab1Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab1Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab1_normal, 0, 0);
            tab1Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab1Text.invalidate();  //不设置不会变

            tab2Text.setTextColor(getResources().getColor(R.color.color_4d311e));
            tab2Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab2_pressed, 0, 0);
            tab2Text.getPaint().setFakeBoldText(true); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab2Text.invalidate();  //不设置不会变

            tab3Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab3Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab3_normal, 0, 0);
            tab3Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab3Text.invalidate();  //不设置不会变

            tab4Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab4Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab4_normal, 0, 0);
            tab4Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab4Text.invalidate();  //不设置不会变

            tab5Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab5Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab5_normal, 0, 0);
            tab5Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab5Text.invalidate();  //不设置不会变
        } else if (curItem == 2) {
            tab1Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab1Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab1_normal, 0, 0);
            tab1Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab1Text.invalidate();  //不设置不会变

            tab2Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab2Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab2_normal, 0, 0);
            tab2Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab2Text.invalidate();  //不设置不会变

            tab3Text.setTextColor(getResources().getColor(R.color.color_4d311e));
            tab3Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab3_pressed, 0, 0);
            tab3Text.getPaint().setFakeBoldText(true); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab3Text.invalidate();  //不设置不会变

            tab4Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab4Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab4_normal, 0, 0);
            tab4Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab4Text.invalidate();  //不设置不会变

            tab5Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab5Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab5_normal, 0, 0);
            tab5Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab5Text.invalidate();  //不设置不会变
        } else if (curItem == 3) {
            tab1Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab1Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab1_normal, 0, 0);
            tab1Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab1Text.invalidate();  //不设置不会变

            tab2Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab2Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab2_normal, 0, 0);
            tab2Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab2Text.invalidate();  //不设置不会变

            tab3Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab3Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab3_normal, 0, 0);
            tab3Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab3Text.invalidate();  //不设置不会变

            tab4Text.setTextColor(getResources().getColor(R.color.color_4d311e));
            tab4Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab4_pressed, 0, 0);
            tab4Text.getPaint().setFakeBoldText(true); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab4Text.invalidate();  //不设置不会变

            tab5Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab5Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab5_normal, 0, 0);
            tab5Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab5Text.invalidate();  //不设置不会变
        } else if (curItem == 4) {
            tab1Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab1Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab1_normal, 0, 0);
            tab1Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab1Text.invalidate();  //不设置不会变

            tab2Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab2Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab2_normal, 0, 0);
            tab2Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab2Text.invalidate();  //不设置不会变

            tab3Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab3Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab3_normal, 0, 0);
            tab3Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab3Text.invalidate();  //不设置不会变

            tab4Text.setTextColor(getResources().getColor(R.color.color_665e58));
            tab4Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab4_normal, 0, 0);
            tab4Text.getPaint().setFakeBoldText(false); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab4Text.invalidate();  //不设置不会变

            tab5Text.setTextColor(getResources().getColor(R.color.color_4d311e));
            tab5Text.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tab5_pressed, 0, 0);
            tab5Text.getPaint().setFakeBoldText(true); //设置字体的粗细，设置为true 加粗，设置为false，正常粗细
            tab5Text.invalidate();  //不设置不会变
        }
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * exit hint.
     */
    private long lastBackPressTime = 0;

    // 按两次退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first down event of the back key is handled. Auto-repeat from holding the key,
        // key-up events and other keys go straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            long currentTime = System.currentTimeMillis();

            // A press more than 2000 ms after the last one only shows the hint and restarts the
            // window. For example, presses at 10000 and 11500 differ by 1500 and exit, while 10000
            // and 12500 differ by 2500 and show the hint again. A gap of exactly 2000 counts as
            // the second press.
            if (currentTime - lastBackPressTime > 2000) {
                ToastUtils.show(R.string.double_click_exit_hint);
                lastBackPressTime = currentTime;
                return true; // 消费事件，不执行默认返回行为
            } else {
                // 清除保存的坐标
                SpUtils.put("SEL_KEY_LAT", "");
                // Both keys are reset to empty strings rather than removed.
                SpUtils.put("SEL_KEY_LON", "");
                // 在2秒内再次点击，退出应用
                ActivityStack.getInstance().exitApp();
            }
        }
        // Reached on the exit path as well as for unhandled events, so the default back handling
        // still runs after exitApp.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void showWarning(String tag) {

    }

    /**
     * The three tag strings below, and protocolTag, each belong to one presenter and are the keys
     * showData compares to route that presenter's result.
     */
    MainPresenter mainPresenter;
    JpushPresenter jpushPresenter;
    String bindJpushTag = "bindJpush";
    String activityListTag = "activityListTag";
    String versionUpdateTag = "versionUpdate";

    UpdatePresenter updatePresenter;

    /**
     * The tag decides how data is cast: VersionInfo for the version check, a raw List for
     * activities, and List of GoodDetailImg for protocol images. A tag matching none of these is
     * ignored.
     */
    @Override
    public void showData(String tag, Object data) {
        if (TextUtils.equals(versionUpdateTag, tag)) {
            versionInfo = (VersionInfo) data;
            // The names compare part by part as numbers (see isOlder), e.g. "1.0.0" is older than "1.1".
            String installedVersion = ScreenUtils.getVersionName(this);
            // The dots are stripped only to test for emptiness. A name such as "" or "..." returns
            // here with no dialog and no skipUpdate, while the comparison below still uses the
            // full dotted string.
            String version = versionInfo.getNewversion().replaceAll("\\.", "");
            if (TextUtils.isEmpty(version)) {
                return;
            }
            if (isOlder(installedVersion, versionInfo.getNewversion())) {
                // An update type of "0", or a URL not ending in ".apk", skips without showing the
                // dialog.
                if (versionInfo == null || "0".equals(versionInfo.getUpdtype()) || !versionInfo.getUpdurl().endsWith(".apk")) {
                    skipUpdate();
                } else {
                    updateDialog = new UpdateDialog(this, versionInfo.getNewversion(), versionInfo.getUpdinfo(), versionInfo.getUpdtype());
                    updateDialog.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onViewClick(View view, Object obj) {
                            if (view.getId() == R.id.dialog_update_now) {
                                // On API 29 and above the download starts at once. Below that,
                                // storage permission is requested with code 26, the same code
                                // writeExternalStorage subscribes to, which then starts the
                                // download.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    downloadUpdate(versionInfo);
                                } else {
                                    PermissionUtil2.requestPermission(MainActivity.this, 26, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }

                            } else if (view.getId() == R.id.dialog_update_no) {
                                skipUpdate();
                            }

                        }
                    });
                    updateDialog.show();
                    updateDialog.init();
                }

            } else {
                skipUpdate();
            }
        } else if (TextUtils.equals(activityListTag, tag)) {
            // An empty list shows no dialog.
            List list = (List) data;
            if (list.size() > 0) {
                ActivityListDialog listDialog = new ActivityListDialog(MainActivity.this, list);
                listDialog.show();
            }

        } else if (TextUtils.equals(protocolTag, tag)) {
            List<GoodDetailImg> imgList = (List<GoodDetailImg>) data;
            // Needs at least two images: the first URL is stored under KEY_GOOD_ZULIN and the
            // second under KEY_GOOD_WENTI. Further images are ignored, and fewer than two leave
            // the stored values unchanged.
            if (imgList.size() >= 2) {
                SpUtils.put("KEY_GOOD_ZULIN", imgList.get(0).getImg_url());
                SpUtils.put("KEY_GOOD_WENTI", imgList.get(1).getImg_url());
            }
        }
    }

    ProtocolImgPresenter protocolPresenter;
    String protocolTag = "GetProtocolImgListPresenter";


    @Override
    public void showMessage(String tag) {

    }


    @Override
    public void showConfirmDialog(String tag, String code, String message) {

    }

    private void skipUpdate() {
    }

    /** Whether dotted version a is older than b, part by part as numbers ("1.2.9" before "1.2.10"); a part's non-digit tail is ignored. */
    private static boolean isOlder(String a, String b) {
        // Missing trailing parts count as 0, so "1.2" and "1.2.0" are equal. Tracing "1.2.9"
        // against "1.2.10": parts 1 and 2 match, then 9 is less than 10, so it returns true.
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            // The regex cuts each part at its first non-digit ("2a" becomes "2", "a2" becomes "").
            // The "0" prefix then makes an empty part parse as 0. A digit run too long for a long
            // makes parseLong throw NumberFormatException.
            long x = i < as.length ? Long.parseLong("0" + as[i].replaceAll("\\D.*", "")) : 0;
            long y = i < bs.length ? Long.parseLong("0" + bs[i].replaceAll("\\D.*", "")) : 0;
            if (x != y) {
                return x < y;
            }
        }
        // Equal versions are not older, so an installed version equal to the server's goes to
        // skipUpdate.
        return false;
    }

    /**
     * "1" starts the download for the versionInfo stored by showData. The update dialog stays open
     * only when the update type is "2"; any other type dismisses it. Any other message shows a
     * confirm dialog with code 27 and payload "2", the value locationFaile checks before opening
     * the app settings.
     */
    @RxSubscribe(code = 26, observeOnThread = EventThread.MAIN)
    public void writeExternalStorage(String message) {
        if ("1".equals(message)) {
            downloadUpdate(versionInfo);
            if (!TextUtils.equals("2", versionInfo.getUpdtype())) {
                updateDialog.dismiss();
                skipUpdate();
            }
        } else {

            showConfirmDialog(27, getString(R.string.main_write_fail), getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2");
        }

    }

    /**
     * 显示提示框
     */
    public void showConfirmDialog(int code, String msg, String leftText, String rightText, Object object) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, code, 0, msg, leftText, rightText, false);
        confirmDialog.setCancelable(true);
        confirmDialog.setData(object);
        confirmDialog.show();
    }

    /**
     * Only the message "2" opens the app settings; any other value is ignored.
     */
    @RxSubscribe(code = 27, observeOnThread = EventThread.MAIN)
    public void locationFaile(String message) {
        if (TextUtils.equals("2", message)) {
            StringUtils.openAppSettings(this);
        }
    }

    /**
     * Set by showData when the version result arrives, and read again by writeExternalStorage
     * after the permission answer.
     */
    VersionInfo versionInfo;

    private void downloadUpdate(VersionInfo versionInfo) {
        // The URL has already passed the ".apk" suffix check in showData on every path that
        // reaches here.
        AppUpdater.download(MainActivity.this, versionInfo.getUpdurl());
    }

    private UpdateDialog updateDialog;

    @Override
    public void initViews() {
        // getExternalFilesDir returns null when shared storage is unavailable, and in that case
        // the style.data copy is skipped.
        File fileDir = getExternalFilesDir(null);
        if (fileDir != null) {
            FileUtils.copyAssetFile(this, "/assets/style.data", fileDir.getAbsolutePath() + File.separator + "style.data");
        }
        mainPresenter = new MainPresenter(activityListTag, this);
        mainPresenter.getActivityList();
        // The key defaults to true, so the agreement dialog shows until something else stores
        // false. Tapping tv2 exits the app, and only tapping tv goes on to the version check that
        // the else branch starts directly.
        Boolean isFirstInter = (Boolean) SpUtils.get("KEY_FIRST_INTER", Boolean.TRUE);
        if (isFirstInter.booleanValue()) {
            AgreementDialog agreementDialog = new AgreementDialog(this);
            agreementDialog.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onViewClick(View v, Object object) {
                    if (v.getId() == R.id.dialog_topup_agreement_tv2) {
                        ActivityStack.getInstance().exitApp();
                    } else if (v.getId() == R.id.dialog_topup_agreement_tv) {
                        updatePresenter = new UpdatePresenter(versionUpdateTag, MainActivity.this);
                        updatePresenter.getVersion();
                    }
                }
            });
            agreementDialog.show();
        } else {
            updatePresenter = new UpdatePresenter(versionUpdateTag, this);
            updatePresenter.getVersion();
        }

        UserInfo userInfo = AMTApplication.getUserInfo();
        // Counts as logged in only when a user exists with a non-empty id and mobile and
        // KEY_IS_LOGIN is true. Only then is the push-binding request sent.
        isLoggedIn = userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())
                && !TextUtils.isEmpty(userInfo.getMobile()) && (Boolean) SpUtils.get("KEY_IS_LOGIN", Boolean.FALSE);
        if (isLoggedIn) {
            jpushPresenter = new JpushPresenter(bindJpushTag, MainActivity.this);
            jpushPresenter.getData();
        }
        // Needed for every @RxSubscribe method in this class to receive events. The matching
        // unregister is in onDestroy.
        RxBus.getDefault().register(this);

        // This index drives both the initial tab styling and the setCurrentItem call below.
        // ViewPager clamps an out-of-range index to its page range, while updateTabStyles leaves
        // such a value unstyled.
        currentItem = getIntent().getIntExtra("item", 0);

        // The adapter reads fragments each time it is asked, and all five are added before
        // setAdapter, so getCount returns 5 from the start.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }


            @Override
            @Nullable
            public CharSequence getPageTitle(int position) {
                // Reads the titles that initListeners fills; position indexes the same 0 to 4
                // order as fragments.
                return tabTitles[position];
            }
        };
        // This uses tab1Text…tab5Text, so those views must already have been looked up, as
        // initListeners does.
        updateTabStyles(currentItem);

        // KEY_OPEN_GOOD equal to 1 puts GoodsFragment on the first tab, otherwise HomeFragment.
        // KEY_OPEN_VIDEO picks the fourth tab the same way. The add order must stay tab1 to tab5,
        // because tab clicks and titles use fixed indices.
        int openGood = (Integer) SpUtils.get("KEY_OPEN_GOOD", 0);
        if (openGood == 1) {
            fragments.add(new GoodsFragment());
        } else {
            fragments.add(new HomeFragment());
        }

        fragments.add(new GoodsCategoryFragment());
        fragments.add(new HeartOrderFragment());
        int openVideo = (Integer) SpUtils.get("KEY_OPEN_VIDEO", 0);
        if (openVideo == 1) {
            fragments.add(new TrendFragment());
        } else {
            fragments.add(new VideoListFragment());
        }
        fragments.add(new MineFragment());

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only the window title follows the page here; tab styling is changed by the
                // callers of setCurrentItem.
                setTitle(tabTitles[position]);
            }
        });
        // false switches pages without the smooth-scroll animation, as tab clicks also do.
        viewPager.setCurrentItem(currentItem, false);
        // With five pages, a limit of 5 covers the four pages beside the current one, so every
        // fragment stays attached once created.
        viewPager.setOffscreenPageLimit(5);
    }

    /**
     * Delivers the result depth-first: first to the fragment itself, then to each non-null child
     * from its child FragmentManager, and so on down the tree.
     */
    private void dispatchActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        fragment.onActivityResult(requestCode, resultCode, data);
        List<Fragment> childFragment = fragment.getChildFragmentManager().getFragments();
        if (childFragment != null) {
            for (Fragment f : childFragment
            ) {
                if (f != null) {
                    dispatchActivityResult(f, requestCode, resultCode, data);
                }
            }
        }

    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Forwards the returned Intent on RxBus code 6 for whichever subscriber handles that code.
        RxBus.getDefault().post(6, data);
    }


    @Override
    public void initData() {
        // Routes taps on the five tab layouts to onViewClick below, which needs the layouts
        // already looked up by initListeners.
        ViewClickUtils.setOnClick(tab1Layout, this);
        ViewClickUtils.setOnClick(tab2Layout, this);
        ViewClickUtils.setOnClick(tab3Layout, this);
        ViewClickUtils.setOnClick(tab4Layout, this);
        ViewClickUtils.setOnClick(tab5Layout, this);

    }

    // 底部标签点击切换页面
    @Override
    public void onViewClick(View view, Object obj) {
        // Each branch restyles the bar before switching to the matching page index, without
        // animation. Ids other than the five tabs do nothing.
        if (R.id.tab1_rl == view.getId()) {
            updateTabStyles(0);
            viewPager.setCurrentItem(0, false);
        } else if (R.id.tab2_rl == view.getId()) {
            updateTabStyles(1);
            viewPager.setCurrentItem(1, false);
        } else if (R.id.tab3_rl == view.getId()) {
            updateTabStyles(2);
            viewPager.setCurrentItem(2, false);
        } else if (R.id.tab4_rl == view.getId()) {
            updateTabStyles(3);
            viewPager.setCurrentItem(3, false);
        } else if (R.id.tab5_rl == view.getId()) {
            updateTabStyles(4);
            viewPager.setCurrentItem(4, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Null until a newer version has been found. Dismissing it here keeps the dialog window
        // from outliving the activity.
        if (null != updateDialog) {
            updateDialog.dismiss();
        }
        RxBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Skipped while the activity is finishing. Otherwise it clears the login flag and the user,
     * then reuses this activity through CLEAR_TOP and SINGLE_TOP, which finishes any activities
     * stacked above it. It then shows a TipDialog with code 7, the code dialogSure subscribes to.
     */
    @RxSubscribe(code = 3, observeOnThread = EventThread.MAIN)
    public void downLine(String message) {
        if (!isFinishing()) {
            SpUtils.put("KEY_IS_LOGIN", Boolean.FALSE);
            AMTApplication.clearUser(null);
            UserManager.getInstance().logout();
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            TipDialog dialog = new TipDialog(MainActivity.this, 7, message, null, "");
            dialog.build();
            dialog.show();
        }
    }

    @RxSubscribe(code = 7, observeOnThread = EventThread.MAIN)
    public void dialogSure(String message) {
        // Only the value "2" clears the user and returns to EntryActivity2.
        if (TextUtils.equals("2", message)) {
            AMTApplication.clearUser(null);
            UserManager.getInstance().logout();
            StringUtils.startActivity(MainActivity.this, EntryActivity2.class, true);
        }
    }

    @RxSubscribe(code = 5, observeOnThread = EventThread.MAIN)
    public void tokenFaile(String message) {
        // Clears the login flag and user, navigates to EntryActivity2, then calls exitApp, in that
        // order.
        if (!isFinishing()) {
            // The flag is cleared first, so KEY_IS_LOGIN already reads false before the navigation
            // and exitApp below.
            SpUtils.put("KEY_IS_LOGIN", Boolean.FALSE);
            showToastRes(R.string.token_fiale);
            AMTApplication.clearUser(null);
            UserManager.getInstance().logout();
            StringUtils.startActivity(MainActivity.this, EntryActivity2.class, true);
            ActivityStack.getInstance().exitApp();
        }
    }

    /**
     * 切换到指定的页面
     *
     * @param item 页面下标
     */
    @RxSubscribe(code = 212, observeOnThread = EventThread.MAIN)
    public void selectHome(int item) {
        // Unlike tab clicks, this switch animates. updateTabStyles then highlights the same index,
        // and an index outside 0 to 4 leaves the bar styling unchanged.
        viewPager.setCurrentItem(item);
        updateTabStyles(item);
    }

    /**
     * Filled in initListeners. Index order must match the fragments list, since getPageTitle and
     * onPageSelected look up titles by page position.
     */
    String[] tabTitles = new String[5];

    private FragmentPagerAdapter pagerAdapter;
    /**
     * Filled once in initViews and read directly by the adapter. Adding or reordering pages shifts
     * which tab id opens which page.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private boolean isLoggedIn;

    @Override
    public void initListeners(Bundle savedInstanceState) {
        // Its result comes back to showData under protocolTag, which stores the first two image
        // URLs.
        protocolPresenter = new ProtocolImgPresenter(protocolTag, this);
        protocolPresenter.getData();

        tabTitles[0] = getString(R.string.main_tab1);
        tabTitles[1] = getString(R.string.main_tab2);
        tabTitles[2] = getString(R.string.main_tab3);
        tabTitles[3] = getString(R.string.main_tab4);
        tabTitles[4] = getString(R.string.main_tab5);

        tab1Text = findViewById(R.id.tab1_tv);
        tab2Text = findViewById(R.id.tab2_tv);
        tab3Text = findViewById(R.id.tab3_tv);
        tab4Text = findViewById(R.id.tab4_tv);
        tab5Text = findViewById(R.id.tab5_tv);

        tab1Layout = findViewById(R.id.tab1_rl);
        tab2Layout = findViewById(R.id.tab2_rl);
        tab3Layout = findViewById(R.id.tab3_rl);
        tab4Layout = findViewById(R.id.tab4_rl);
        tab5Layout = findViewById(R.id.tab5_rl);

        viewPager = findViewById(R.id.activity_main_vp);

        //初始化极光推送
        JCoreInterface.setWakeEnable(AMTApplication.getAppContext(), false);
        //关闭调试模式
        JPushInterface.setDebugMode(false);
        // Initialised with the application context, after wake-up is disabled and debug mode is
        // turned off.
        JPushInterface.init(AMTApplication.getAppContext());
        //设置通知栏保留的推送通知条数
        JPushInterface.setLatestNotificationNumber(AMTApplication.getAppContext(), 1);
    }

    @RxSubscribe(code = 233, observeOnThread = EventThread.MAIN)
    public void showNoStorage(String message) {
        // Uses confirm code 234 with payload "2", so the settings button leads to setStorage.
        showConfirmDialog(234, "本应用需要获取访问所有文件权限，请给予此权限，否则无法使用本应用", getString(R.string.dialog_cancel), getString(R.string.admin_setting), "2");
    }

    @RxSubscribe(code = 234, observeOnThread = EventThread.MAIN)
    @RequiresApi(api = 30)
    public void setStorage(String message) {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        startActivity(intent);
    }

    @RxSubscribe(code = 235, observeOnThread = EventThread.MAIN)
    public void setPhoto(String message) {
        // Opens the app settings for any message on code 235.
        StringUtils.openAppSettings(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }


}
