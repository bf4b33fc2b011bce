/*
 * Lists one user's fans or followed users through the BaseListActivity paging, and lets each row
 * open that user's page or follow them. Two presenters answer through the same callbacks, so tags
 * keep them apart: answers tagged attentionTag belong to the follow action and reload the list
 * from page 1, while all others go to the base list handling.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.AttentionUserAdapter;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.AttentionPresenter;
import com.gallebex.myzx.presenter.AttentionUserPresenter;

import java.util.List;

/**
 * A user's fans ("isFans" true) or the users they follow, from the extra "userId".
 */
public class AttentionUserActivity extends BaseListActivity<UserInfo> {
    AttentionUserPresenter usersPresenter;
    AttentionPresenter attentionPresenter;
    /**
     * Tag given to AttentionPresenter; showData and showConfirmDialog compare against it to keep
     * follow results out of the list logic.
     */
    String attentionTag = "AddAttentionPresenter";
    boolean isFans;
    String userId;

    @Override
    void requestPage(int page) {
        usersPresenter.loadUsers(isFans, userId, page, AppConstants.PAGE_SIZE);
    }

    @Override
    void initList() {
        isFans = getIntent().getBooleanExtra("isFans", false);
        userId = getIntent().getStringExtra("userId");
        publicTitle.setTitleTv(isFans ? "粉丝" : "关注");
        listAdapter = new AttentionUserAdapter(this, this, isFans);
        recyclerLayout.setRecyclerViewAdapter(listAdapter);
        usersPresenter = new AttentionUserPresenter("AttentionUserPresenter", this);
        attentionPresenter = new AttentionPresenter(attentionTag, this);
    }

    @Override
    void showList(List<UserInfo> list, boolean isMore, boolean showHead, boolean showFoot) {
        ((AttentionUserAdapter) listAdapter).setList(list, false, isMore, showFoot);
    }

    @Override
    void onItemClick(View view, Object data) {
        // Here data is the row position, cast to int and used as an index into items, unlike the
        // base default, which expects a goods object.
        UserInfo user = items.get((int) data);
        if (view.getId() == R.id.rl) {
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("user_id", user.getUserId());
            startActivity(intent);
        } else if (view.getId() == R.id.attention_tv) {
            attentionPresenter.addAttention(user.getUserId(), "1");
        }
    }

    @Override
    public void showData(String tag, Object data) {
        if (TextUtils.equals(tag, attentionTag)) {
            // A follow changes the rows, so the whole list is fetched again from page 1 rather
            // than patched.
            onRefresh();
        } else {
            super.showData(tag, data);
        }
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        if (TextUtils.equals(tag, attentionTag)) {
            // A failed follow only toasts; the base handler would instead show the empty view or
            // stop load-more.
            showToast(msg);
        } else {
            super.showConfirmDialog(tag, code, msg);
        }
    }

    @Override
    protected int getThemeType() {
        return 0;
    }
}
