/*
 * Takes feedback text, refuses it when blank and submits it through send; the presenter's
 * callbacks show a loading dialog around the request, toast failures, and on success toast, post
 * RxBus 62 and close.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.presenter.PostFeedBackPresenter;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * 意见反馈：发送成功后以 RxBus 62 通知“我的反馈”刷新
 */
public class FeedBackActivity extends BaseViewActivity {
    PublicTitle titleBar;
    EditText contentEdit;
    TextView submitText;
    PostFeedBackPresenter presenter;
    /**
     * Shown when the trimmed text is empty; being a field, a subclass can reassign it.
     */
    String emptyToast = "请输入反馈内容";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        contentEdit = findViewById(R.id.content_et);
        submitText = findViewById(R.id.submit_tv);
    }

    @Override
    public void initViews() {
        titleBar.setTitleTv(getString(R.string.admin_feedback));
        contentEdit.setHint("请描述你遇到的问题或建议");
        presenter = new PostFeedBackPresenter("PostFeedBackPresenter", this);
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
            // Trimmed first, so text of only spaces is refused and surrounding spaces are not
            // sent.
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast(emptyToast);
                return;
            }
            // Goes through send rather than the presenter, so a subclass overriding send keeps the
            // check above.
            send(content);
        }
    }

    /** Sends the text; the report form sends it as a report. */
    void send(String content) {
        presenter.send(content);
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
        showToast("提交成功");
        // Posted before finish, and for any success regardless of tag.
        RxBus.getDefault().post(62, "");
        finish();
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        // Failures only toast; the typed text stays so the user can try again.
        showToast(msg);
    }
}
