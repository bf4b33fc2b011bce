/*
 * Lists comments the user has received, page by page, on top of BaseListActivity. initList sets
 * the title, installs a CommentAdapter3 and builds the CommentPresenter, so requestPage, which
 * forwards the page number with the fixed AppConstants.PAGE_SIZE, needs initList to have run
 * first. showList passes each page to the adapter, and a tap on an item's rl view opens the post
 * it belongs to.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.view.View;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.CommentMeBean;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.CommentPresenter;
import com.gallebex.myzx.adapter.CommentAdapter3;

import java.util.List;

//收到的评论
public class ReceiveCommentActivity  extends BaseListActivity<CommentMeBean> {
    CommentPresenter presenter;
    String presenterTag="CommentAndAtPresenter";

    @Override
    void requestPage(int curPage) {
        presenter.loadPage(curPage, AppConstants.PAGE_SIZE);
    }

    @Override
    void initList() {
        publicTitle.setTitleTv("评论我的");
        listAdapter=new CommentAdapter3(this,this);
        recyclerLayout.setRecyclerViewAdapter(listAdapter);

        presenter=new CommentPresenter(presenterTag, this);
    }

    @Override
    void onItemClick(View view, Object obj) {
        if(view.getId()==R.id.rl){
            CommentMeBean bean= (CommentMeBean) obj;
            // Type 3 opens the video screen under the extra trendId; any other type opens the
            // single note screen under showId, and both carry the same dynamic_id.
            if(bean.getType()==3){
                Intent intent=new Intent(this, VideoDetailActivity.class);
                intent.putExtra("trendId", bean.getDynamic_id());
                startActivity(intent);
            }else {
                Intent intent=new Intent(this, BiJiDetailSingleActivity.class);
                intent.putExtra("showId", bean.getDynamic_id());
                startActivity(intent);
            }

        }
    }

    @Override
    void showList(List<CommentMeBean> list, boolean isMore, boolean isShowHead, boolean isShowFoot) {
        // The cast holds only because initList assigned a CommentAdapter3; changing the adapter
        // there means changing it here too.
        CommentAdapter3 adapter= (CommentAdapter3) listAdapter;
        adapter.setData(list, isMore, isShowHead, isShowFoot, 0);
    }

    @Override
    protected int getThemeType() {
        return 0;
    }
}
