/*
 * Reuses the feedback form to send a report on another user. The submitted text goes to
 * ReportPresenter.report with the reported user id and the reason type from the extras. Success
 * toasts and closes.
 */
package com.gallebex.myzx.ui.activity;

import com.gallebex.myzx.R;
import com.gallebex.myzx.presenter.ReportPresenter;

/**
 * 举报内容：对 "user_id" 以原因 "type"（1-4）写下举报并提交（表单同意见反馈）
 */
public class UserReportContentActivity extends FeedBackActivity {
    ReportPresenter reportPresenter;
    String userId;
    int type;

    /**
     * Set in the constructor so the replacement empty-input message exists before any send.
     */
    public UserReportContentActivity() {
        emptyToast = "请填写举报内容";
    }

    @Override
    public void initViews() {
        userId = getIntent().getStringExtra("user_id");
        // The reason defaults to 1 when the extra is absent.
        type = getIntent().getIntExtra("type", 1);
        titleBar.setTitleTv(getString(R.string.user_report_title));
        contentEdit.setHint("请填写举报内容");
        reportPresenter = new ReportPresenter("ReportPresenter", this);
    }

    @Override
    void send(String content) {
        reportPresenter.report(userId, type, content);
    }

    @Override
    public void showData(String tag, Object data) {
        showToast("举报成功");
        finish();
    }
}
