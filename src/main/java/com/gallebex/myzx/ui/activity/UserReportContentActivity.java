package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.presenter.ReportPresenter;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * 举报内容：对 "user_id" 以原因 "type"（1-4）写下举报并提交
 */
public class UserReportContentActivity extends BaseViewActivity {
    PublicTitle titleBar;
    EditText contentEdit;
    TextView submitText;
    ReportPresenter presenter;
    String userId;
    int type;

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
        userId = getIntent().getStringExtra("user_id");
        type = getIntent().getIntExtra("type", 1);
        titleBar.setTitleTv(getString(R.string.user_report_title));
        contentEdit.setHint("请填写举报内容");
        presenter = new ReportPresenter("ReportPresenter", this);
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
            String content = contentEdit.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请填写举报内容");
                return;
            }
            presenter.report(userId, type, content);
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
        showToast("举报成功");
        finish();
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        showToast(msg);
    }
}
