/*
 * Edits the current user's nickname and signature, prefilled from AMTApplication, and saves them
 * through the presenter. The is_perfect extra selects first-login mode: it changes the title, and
 * after a successful save it marks the user as logged in, closes EntryActivity2 and opens
 * MainActivity instead of just returning. showWarning and showMessage wrap the request in a
 * loading dialog; failures only toast.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.database.manager.UserManager;
import com.gallebex.myzx.presenter.PerfectInfoPresenter;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ActivityStack;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * 编辑资料：昵称和签名。保存后更新当前用户并发 RxBus 32；首次登录完善资料（is_perfect）后进入首页
 */
public class PerfectUserInfoNewActivity extends BaseViewActivity {
    PublicTitle titleBar;
    ImageView headImage;
    EditText nicknameEdit;
    EditText signEdit;
    TextView submitText;
    PerfectInfoPresenter presenter;
    /**
     * Read once from the intent in initViews; showData uses it to choose what follows a save.
     */
    boolean isPerfect;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_perfect_userinfo;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        headImage = findViewById(R.id.head_iv);
        nicknameEdit = findViewById(R.id.nickname_et);
        signEdit = findViewById(R.id.sign_et);
        submitText = findViewById(R.id.submit_tv);
    }

    @Override
    public void initViews() {
        isPerfect = getIntent().getBooleanExtra("is_perfect", false);
        titleBar.setTitleTv(isPerfect ? "完善资料" : "编辑资料");
        UserInfo user = AMTApplication.getUserInfo();
        // The avatar is only displayed, falling back to R.mipmap.headimg; it is not sent with the
        // save.
        ImageLoader.getInstance().loadAvatar(headImage, user.getHeadImg(), R.mipmap.headimg);
        nicknameEdit.setText(user.getNickName());
        signEdit.setText(user.getSign());
        presenter = new PerfectInfoPresenter("PerfectInfoPresenter", this);
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(submitText, this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.public_title_left) {
            finish();
        } else if (view.getId() == R.id.submit_tv) {
            String nickname = nicknameEdit.getText().toString().trim();
            // The nickname is required; the signature may be empty and is sent trimmed.
            if (TextUtils.isEmpty(nickname)) {
                showToast("请填写昵称");
                return;
            }
            presenter.save(nickname, signEdit.getText().toString().trim());
        }
    }

    @Override
    public void showWarning(String tag) {
        showLoadingDialog(R.string.loading_hint, true);
    }

    @Override
    public void showMessage(String tag) {
        dismissLoadingDialog();
    }

    @Override
    public void showData(String tag, Object data) {
        UserInfo user = (UserInfo) data;
        // The returned user replaces the one held in memory and the one in UserManager's store, so
        // readers of either see the new values; RxBus 32 is then posted.
        AMTApplication.setUserInfo(user);
        UserManager.getInstance().saveUser(user);
        RxBus.getDefault().post(32, "");
        if (isPerfect) {
            // The login flag is written only in first-login mode, and only after the save
            // succeeded.
            SpUtils.put("KEY_IS_LOGIN", true);
            // EntryActivity2 is finished before MainActivity starts, so it is no longer on the
            // back stack beneath it.
            ActivityStack.getInstance().finishActivity(EntryActivity2.class);
            StringUtils.startActivity(this, MainActivity.class, true);
        } else {
            finish();
        }
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        showToast(msg);
    }
}
