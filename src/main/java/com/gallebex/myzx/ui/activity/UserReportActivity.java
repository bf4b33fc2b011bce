/*
 * Shows a menu of four report reasons for a user and opens UserReportContentActivity when one is
 * tapped, passing on the user_id and userType extras it received together with the chosen reason
 * number. initListeners binds the views, initViews reads the extras and sets the title and row
 * texts, and initData attaches the click handlers.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseActivity;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ViewClickUtils;

public class UserReportActivity extends BaseActivity {

    PublicTitle titleBar;
    TextView reportTab1Tv;
    TextView reportTab2Tv;
    TextView reportTab3Tv;
    TextView reportTab4Tv;
    String userId;
    String userType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_report;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initViews() {
        // Either extra may be absent, in which case null is stored and passed on unchanged.
        userId = getIntent().getStringExtra("user_id");
        userType = getIntent().getStringExtra("userType");
        titleBar.setTitleTv(getString(R.string.user_report_title));
        titleBar.setWhiteBackground();

        reportTab1Tv.setText(R.string.report_title1);
        reportTab2Tv.setText(R.string.report_title2);
        // The third and fourth rows show report_title4 and report_title5, but the type sent on
        // click follows the row position, 3 and 4, not these resource names.
        reportTab3Tv.setText(R.string.report_title4);
        reportTab4Tv.setText(R.string.report_title5);

    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
        ViewClickUtils.setOnClick(reportTab1Tv, this);
        ViewClickUtils.setOnClick(reportTab2Tv, this);
        ViewClickUtils.setOnClick(reportTab3Tv, this);
        ViewClickUtils.setOnClick(reportTab4Tv, this);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        // initViews writes to titleBar and the row views, so this binding must already have run.
        titleBar = findViewById(R.id.public_title_fl);
        reportTab1Tv = findViewById(R.id.activity_user_report_title1);
        reportTab2Tv = findViewById(R.id.activity_user_report_title2);
        reportTab3Tv = findViewById(R.id.activity_user_report_title3);
        reportTab4Tv = findViewById(R.id.activity_user_report_title4);
    }

    @Override
    public void onViewClick(View view, Object obj) {
        // Each row builds the same intent and differs only in type, 1 to 4 from top to bottom.
        if (view.getId() == R.id.public_title_left) {
            finish();
        } else if (view.getId() == R.id.activity_user_report_title1) {
            Intent intent = new Intent(this,UserReportContentActivity.class);
            intent.putExtra("user_id",userId);
            intent.putExtra("type",1);
            intent.putExtra("userType",userType);
            startActivity(intent);
        } else if (view.getId() == R.id.activity_user_report_title2) {
            Intent intent = new Intent(this,UserReportContentActivity.class);
            intent.putExtra("user_id",userId);
            intent.putExtra("type",2);
            intent.putExtra("userType",userType);
            startActivity(intent);
        } else if (view.getId() == R.id.activity_user_report_title3) {
            Intent intent = new Intent(this,UserReportContentActivity.class);
            intent.putExtra("user_id",userId);
            intent.putExtra("type",3);
            intent.putExtra("userType",userType);
            startActivity(intent);
        } else if (view.getId() == R.id.activity_user_report_title4) {
            Intent intent = new Intent(this,UserReportContentActivity.class);
            intent.putExtra("user_id",userId);
            intent.putExtra("type",4);
            intent.putExtra("userType",userType);
            startActivity(intent);
        }
    }
}
