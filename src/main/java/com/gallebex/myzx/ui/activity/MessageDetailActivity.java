package com.gallebex.myzx.ui.activity;

import android.view.View;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.MessageDetailAdapter;
import com.gallebex.myzx.bean.Message;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.MessagePresenter;
import com.gallebex.myzx.ui.widget.DividerItemDecoration;
import com.gallebex.myzx.util.StringUtils;

import java.util.List;

/**
 * 消息详情
 */
public class MessageDetailActivity extends BaseListActivity<Message> {
    String listTag = "messageList";
    MessagePresenter messagePresenter;

    int messageType;

    @Override
    void requestPage(int page) {
        // Requests pages of 10 items for the message type read from the intent in initList.
        messagePresenter.loadMessages(true, messageType, page, AppConstants.PAGE_SIZE);
    }

    @Override
    void initList() {
        // A missing "type" extra falls back to 0. This must be set before requestPage runs.
        messageType = getIntent().getIntExtra("type", 0);
        publicTitle.setTitleTv(getString(R.string.message_system_title));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 0, 1, StringUtils.getColor(R.color.color_f0f0f0));
        recyclerLayout.addItemDecoration(dividerItemDecoration);
        listAdapter = new MessageDetailAdapter(this, this);
        recyclerLayout.setRecyclerViewAdapter(listAdapter);
        // requestPage calls this presenter, so it has to exist before the first page is requested.
        // Its tag is "messageList".
        messagePresenter = new MessagePresenter(listTag, this);
    }

    @Override
    void showList(List<Message> list, boolean isLoadingMore, boolean showHead, boolean showFoot) {
        MessageDetailAdapter adapter = (MessageDetailAdapter) listAdapter;
        adapter.setData(list, isLoadingMore, showHead, showFoot);
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void setListeners() {
        super.setListeners();
    }

    @Override
    void onItemClick(View view, Object data) {

    }
}
