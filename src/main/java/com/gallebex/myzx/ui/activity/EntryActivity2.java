/*
 * Login entry screen offering account, phone and WeChat sign-in, which routes the server's answer
 * to the next screen. Views are bound in initListeners and given click handlers in initData, so
 * the binding must happen first. A WeChat tap authorizes through ShareHelper; shareListener then
 * reads the platform's stored profile into nickName, headImg, openId and gender and sends a type
 * "3" login through LoginPresenter. The presenter answers through showData, showConfirmDialog,
 * showMessage or showWarning, which open the next screen or the phone binding screen, or manage
 * the loading dialog. On start it also fetches the city list when local city data is missing.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.GroupBean;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.database.manager.CityDataManager;
import com.gallebex.myzx.database.manager.UserManager;
import com.gallebex.myzx.share.ShareHelper;
import com.gallebex.myzx.share.ShareListener;
import com.gallebex.myzx.presenter.CityPresenter;
import com.gallebex.myzx.presenter.DialogHelper;
import com.gallebex.myzx.presenter.LoginPresenter;
import com.gallebex.myzx.util.AppUtils;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry Screen
 */
public class EntryActivity2 extends BaseViewActivity {

    TextView phoneLoginTv, accountLoginTv, moreWayTv;
    RelativeLayout rl, checkRl;
    LinearLayout wxLl, wxLl2,wayLl;
    ImageView headIv, noCheckIv;
    TextView nameTv, checkTitle;

    /**
     * Profile fields filled by shareListener.onComplete from the last authorization;
     * showConfirmDialog forwards three of them to the phone binding screen, so they must be set
     * before a "3001" answer arrives.
     */
    private String nickName,headImg,openId,gender;

    private ShareHelper shareHelper;

    DialogHelper dialogHelper;
    LoginPresenter loginPresenter;
    CityPresenter cityPresenter;
    /**
     * Tags handed to each presenter and compared in showData to tell which request a result
     * belongs to.
     */
    String loginTag = "login", cityTag = "city";
    /**
     * fromLogin comes from the "isLogin" extra and changes back handling; moreWayOpen tracks
     * whether wayLl is currently shown.
     */
    boolean fromLogin = false,moreWayOpen = false;
    String groupTag = "GetGroupDetailsTag";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_new2;
    }

    @Override
    public void initViews() {
        // Defaults to false when the extra is absent, so back press then falls through to the
        // default behaviour.
        fromLogin = getIntent().getBooleanExtra("isLogin", false);
        checkCity();
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(phoneLoginTv, this);
        ViewClickUtils.setOnClick(accountLoginTv, this);
        ViewClickUtils.setOnClick(moreWayTv, this);
        ViewClickUtils.setOnClick(wxLl, this);
        ViewClickUtils.setOnClick(wxLl2, this);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        phoneLoginTv = findViewById(R.id.phone_login);
        accountLoginTv = findViewById(R.id.account_login);
        wxLl = findViewById(R.id.wx_ll);
        wxLl2 = findViewById(R.id.wx_ll2);
        moreWayTv = findViewById(R.id.more_way);
        rl = findViewById(R.id.rl);
        checkRl = findViewById(R.id.check_rl);
        wayLl = findViewById(R.id.way_ll);
        headIv = findViewById(R.id.head_iv);
        nameTv = findViewById(R.id.name_tv);
        noCheckIv = findViewById(R.id.no_check_iv);
        checkTitle = findViewById(R.id.check_title);
        ShapeUtils.setShape(wxLl, 0f, 0, 50, R.color.color_0ec500);
        ShapeUtils.setShape(wxLl2, 0f, 0, 50, R.color.color_eeeeee);
        ShapeUtils.setShape(moreWayTv, 0f, 0, 25, R.color.color_30075582);
        ShapeUtils.setShape(phoneLoginTv, 0f, 0, 32, R.color.color_30075582);
        ShapeUtils.setShape(accountLoginTv, 0f, 0, 32, R.color.color_30075582);
        ShapeUtils.setShape(rl, 0f, 0, 10, R.color.color_ffffff);
        ShapeUtils.setShape(checkRl, 0f, 0, 10, R.color.color_f4f4f6);
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    /**
     * 检测城市信息
     */
    private void checkCity() {
        // Fetches cities when the app version code is 8 or lower and the one-time flag is unset,
        // or when the city table has no data for "0". The flag is set before the request, so on
        // such versions the first clause fires at most once even if the request fails, while the
        // second clause keeps refetching until data exists.
        if ((ScreenUtils.getVersionCode(this) <= 8 && !((boolean) SpUtils.get("KEY_IS_CITY", false)))
                    || !CityDataManager.getInstance().hasData(new String[]{"0"})) {
            SpUtils.put("KEY_IS_CITY", true);
            // Created lazily and reused, so repeated checks share one presenter under cityTag.
            if (cityPresenter == null) {
                cityPresenter = new CityPresenter(cityTag, this);
            }
            cityPresenter.getCityList();
        }
    }

    /**
     * 第三方平台登录
     */
    private void loginWithPlatform(String platform) {
        // Builds a new helper on every call, each wired to the shared shareListener, so the result
        // lands in onComplete, onError or onCancel.
        shareHelper = new ShareHelper();
        shareHelper.setPlatform(platform);
        shareHelper.setListener(shareListener);
        shareHelper.authorize(this);
    }

    @Override
    public void onViewClick(View v, Object o) {
        switch (v.getId()) {
            case R.id.account_login:
                StringUtils.startActivity(this, AccountActivity.class, false);
                break;
            case R.id.phone_login:
                StringUtils.startActivity(this, PhoneLoginActivity.class, false);
                break;
            case R.id.wx_ll:
            case R.id.wx_ll2:
                // Without WeChat the toast is shown and the break skips both the loading dialog
                // and authorization.
                if (!AppUtils.isWeChatInstalled(this)) {
                    ToastUtils.show(R.string.install_wx_hint);
                    break;
                }
                // The dialog stays up until showMessage, onError or onCancel dismisses it.
                showLoadingDialog(R.string.loading_hint, true);
                loginWithPlatform(Wechat.NAME);
                break;
            case R.id.more_way:
                // Toggles the extra sign-in options; INVISIBLE keeps their layout space so the
                // screen does not shift, and the arrow icon flips to match.
                if(moreWayOpen){
                    moreWayOpen = false;
                    moreWayTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.login_close,0);
                    wayLl.setVisibility(View.INVISIBLE);
                }else {
                    moreWayOpen = true;
                    moreWayTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.mipmap.login_open,0);
                    wayLl.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String msg) {
        dismissLoadingDialog();
    }

    @Override
    public void showWarning(String msg) {
        // Presenter warnings reuse the loading dialog rather than showing the message text.
        showLoadingDialog(R.string.loading_hint,true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        // Only code "3001" is acted on: it shows the message, hands the WeChat profile to
        // BindPhoneActivity and closes this screen; other codes are ignored here.
        if (TextUtils.equals("3001", code)) {
            ToastUtils.show(msg);
            Intent intent = new Intent(this, BindPhoneActivity.class);
            intent.putExtra("openId", openId);
            intent.putExtra("headImg", headImg);
            intent.putExtra("nickName", nickName);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showData(String tag, Object o) {
        // Results arriving after the screen has started closing are dropped, so no views are
        // touched and no screens started.
        if (isFinishing())
            return;
        if (TextUtils.equals(tag, cityTag)) {
            // 城市数据结果不做处理
        } else if (TextUtils.equals(tag, groupTag)) {
            // Group result: hides the no_check icon, fills the group card and stores the group
            // name and icon in SpUtils.
            noCheckIv.setVisibility(View.GONE);
            checkTitle.setText("检测到圈子");
            checkRl.setVisibility(View.VISIBLE);
            GroupBean groupBean = (GroupBean) o;
            nameTv.setText(groupBean.getGroup_name());
            ImageLoader.getInstance().loadImage(headIv, groupBean.getGroup_ico(), 0);
            SpUtils.put("KEY_GROUP_NAME", groupBean.getGroup_name());
            SpUtils.put("KEY_GROUP_IMG", groupBean.getGroup_ico());

        } else {
            // Any other tag is taken as the login result and cast to UserInfo, which is cached in
            // the application and saved through UserManager.
            UserInfo userInfo = (UserInfo) o;
            AMTApplication.setUserInfo(userInfo);
            UserManager.getInstance().saveUser(userInfo);
            // The push alias is registered only when none is stored, so later logins leave the
            // stored alias and skip setAlias; 1 is passed as the sequence number of the alias
            // call.
            String alias = (String) SpUtils.get("KEY_ALIAS", "");
            if (TextUtils.isEmpty(alias)) {
                SpUtils.put("KEY_ALIAS", userInfo.getUserId());
                JPushInterface.setAlias(this,1,userInfo.getUserId());
            }
            // An is_perfect of 0 sends the user to complete the profile without setting
            // KEY_IS_LOGIN; any other value marks the login as done and opens MainActivity.
            if (userInfo.getIs_perfect() == 0) {
                Intent intent = new Intent(this, PerfectUserInfoNewActivity.class);
                intent.putExtra("is_perfect", true);
                startActivity(intent);
            } else {
                SpUtils.put("KEY_IS_LOGIN", true);
                StringUtils.startActivity(this, MainActivity.class, true);
            }
        }
    }

    ShareListener shareListener = new ShareListener() {
        @Override
        public boolean onComplete(String platform, HashMap<String, Object> hashMap) {
            Platform p = ShareSDK.getPlatform(platform);
            if (p != null) {
                // Concatenating with "" turns a missing entry into the text "null". QQ maps "0" to
                // "1" and anything else to "0"; other platforms map "2" to "0" and anything else
                // to "1", so a WeChat gender of "2" gives "0" and "1" gives "1".
                String platformGender = "" + p.getDb().get("gender");
                if ("QQ".equals(platform))
                    gender = TextUtils.equals("0", platformGender) ? "1" : "0";
                else
                    gender = TextUtils.equals("2", platformGender) ? "0" : "1";
                nickName = "" + p.getDb().get("nickname");
                headImg = "" + p.getDb().get("icon");
                // openId takes the union ID without string conversion, so it can stay null and is
                // sent as the openid parameter as is.
                openId = p.getDb().get("unionid");
                // When p is null none of this runs and no login request is made.
                if (loginPresenter == null) {
                    loginPresenter = new LoginPresenter(loginTag, EntryActivity2.this);
                }
                Map<String, String> params = new HashMap<>();
                params.put("type", "3");
                params.put("openid", openId);
                loginPresenter.login(params);
            }
            return false;
        }

        @Override
        public boolean onError() {
            // Authorization failure or cancel only closes the loading dialog; no message is shown.
            dismissLoadingDialog();
            return false;
        }

        @Override
        public boolean onCancel() {
            dismissLoadingDialog();
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        // When opened with isLogin, back closes this screen with no exit animation; otherwise the
        // default back handling applies.
        if (fromLogin) {
            finish();
            overridePendingTransition(0, 0);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
