/*
 * Pages through new friends with the BaseListActivity paging; each row opens that user's page.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.view.View;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.UserInfoAdapter;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.NewFriendPresenter;

import java.util.List;

/**
 * 新的朋友：关注了我、我还没有回关的人，点击打开其主页
 */
public class NewFriendActivity extends BaseListActivity<UserInfo> {
    NewFriendPresenter presenter;

    @Override
    void requestPage(int page) {
        presenter.loadNewFriends(page, AppConstants.PAGE_SIZE);
    }

    @Override
    void initList() {
        publicTitle.setTitleTv("新的朋友");
        listAdapter = new UserInfoAdapter(this, this);
        recyclerLayout.setRecyclerViewAdapter(listAdapter);
        // No goodsPresenter is set, so the base list keeps load-more on after a short page, shows
        // no footer, and does not toast when the first page fails.
        presenter = new NewFriendPresenter("NewFriendPresenter", this);
    }

    @Override
    void showList(List<UserInfo> list, boolean isMore, boolean showHead, boolean showFoot) {
        ((UserInfoAdapter) listAdapter).setList(list);
    }

    @Override
    void onItemClick(View view, Object data) {
        // Only a tap on the row itself opens the user; here data is the UserInfo of the row.
        if (view.getId() == R.id.rl) {
            Intent intent = new Intent(this, UserDetailActivity.class);
            intent.putExtra("user_id", ((UserInfo) data).getUserId());
            startActivity(intent);
        }
    }

    @Override
    protected int getThemeType() {
        return 0;
    }
}
