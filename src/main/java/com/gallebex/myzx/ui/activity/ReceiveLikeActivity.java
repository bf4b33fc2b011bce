/*
 * Lists likes the user has received, page by page, on top of BaseListActivity. initList sets the
 * title, installs a LikeAdapter and builds the LikePresenter, so requestPage, which sends the page
 * number with the fixed AppConstants.PAGE_SIZE, depends on initList having run. showList feeds
 * each page to the adapter, and tapping an item's rl view opens the liked post.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.view.View;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.LikeMeBean;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.LikePresenter;
import com.gallebex.myzx.adapter.LikeAdapter;

import java.util.List;

//收到的赞
public class ReceiveLikeActivity  extends BaseListActivity<LikeMeBean> {
    LikePresenter presenter;
    String presenterTag="LikeAndCollectPresenter";

    @Override
    void requestPage(int curPage) {
        presenter.loadPage(curPage, AppConstants.PAGE_SIZE);
    }

    @Override
    void initList() {
        publicTitle.setTitleTv("收到的赞");
        listAdapter=new LikeAdapter(this,this);
        recyclerLayout.setRecyclerViewAdapter(listAdapter);

        presenter=new LikePresenter(presenterTag, this);
    }

    @Override
    void onItemClick(View view, Object obj) {
        if(view.getId()==R.id.rl){
            LikeMeBean bean= (LikeMeBean) obj;
            // Type 3 goes to the video screen with the id under trendId; every other type goes to
            // the single note screen with it under showId.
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
    void showList(List<LikeMeBean> list, boolean isMore, boolean isShowHead, boolean isShowFoot) {
        // Safe to cast only while initList installs a LikeAdapter; the two lines must change
        // together.
        LikeAdapter adapter= (LikeAdapter) listAdapter;
        adapter.setData(list, isMore, isShowHead, isShowFoot, 0);
    }

    @Override
    protected int getThemeType() {
        return 0;
    }
}
