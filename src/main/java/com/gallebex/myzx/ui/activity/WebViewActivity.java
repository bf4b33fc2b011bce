/*
 * Shows one web page in a ProgressWebView with JavaScript turned on, choosing the page and its
 * title by the "type" extra. Any type other than 17, including a missing extra, shows the help
 * centre.
 */
package com.gallebex.myzx.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseActivity;
import com.gallebex.myzx.constants.ApiKeys;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.ui.widget.ProgressWebView;
import com.gallebex.myzx.ui.widget.PublicTitle;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * A web page chosen by the "type" extra: 12 the help centre, 17 the personal information
 * protection guide.
 */
public class WebViewActivity extends BaseActivity {
    PublicTitle titleBar;
    ProgressWebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.public_title_fl);
        webView = findViewById(R.id.web_view);
    }

    @Override
    public void initViews() {
        // JavaScript is enabled before loading, so the page's scripts run from the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        int type = getIntent().getIntExtra("type", 12);
        if (type == 17) {
            titleBar.setTitleTv("个人信息保护指引");
            // The page address is the base URL joined with the path constant.
            webView.loadUrl(AppConstants.BASE_URL + ApiKeys.INDEX_INDEX_DETAIL_ID_221);
        } else {
            titleBar.setTitleTv(getString(R.string.admin_help));
            webView.loadUrl(ApiKeys.SHARE_HELP_CENTER_URL);
        }
    }

    @Override
    public void initData() {
        // Only the back icon is wired; it closes the page.
        ViewClickUtils.setOnClick(titleBar.getLeftIv(), this);
    }

    @Override
    public void onViewClick(View view, Object data) {
        if (view.getId() == R.id.public_title_left) {
            finish();
        }
    }
}
