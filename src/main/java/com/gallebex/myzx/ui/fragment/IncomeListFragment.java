/*
 * Shows a paged list of income records of one type, read from the "type" fragment argument and
 * fetched ten per request through IncomePresenter. loadIncomes sets the page number and the
 * isLoadMore and isRefreshPage flags before each request. The presenter answers through showData
 * or showConfirmDialog, which read those flags to replace the list, append to it, or show the
 * empty view. The first call from initViews, pull-to-refresh and a tap on the empty view all
 * restart at page 1, while the scroll listener asks for the next page.
 */
package com.gallebex.myzx.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.IncomeAdapter;
import com.gallebex.myzx.base.BaseFragment;
import com.gallebex.myzx.bean.Income;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.IncomePresenter;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IncomeListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    PublicSwipeRecyclerView recyclerView;
    IncomeAdapter adapter;
    /**
     * Rows gathered across pages; a first-page load replaces it with the response list object
     * itself rather than copying into it.
     */
    List<Income> incomes = new ArrayList<>();
    int page = 1;
    boolean isLoadMore = false;
    SimpleLoadMoreScrollListener loadMoreListener;
    boolean showHead;
    boolean showFoot;
    String incomeType;
    IncomePresenter incomePresenter;
    /**
     * Tag handed to the presenter and compared in the callbacks to tell list responses from any
     * others.
     */
    String incomeTag = "IncomePresenter";
    boolean isRefreshPage = false;

    /**
     * isMore advances the page; isMore false with isRefreshPage true requests the current page
     * again; both false resets to page 1 and re-enables paging, which a failed load-more may have
     * switched off.
     */
    private void loadIncomes(boolean isMore, boolean isRefreshPage) {
        this.isLoadMore = isMore;
        this.isRefreshPage = isRefreshPage;
        if (isMore) {
            page++;
        } else if(!isRefreshPage){
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }
        Map<String,String> params=new HashMap<>();
        params.put("page",page+"");
        params.put("size","10");
        params.put("type",incomeType);
        incomePresenter.getIncomeList(params);
    }

    private void showIncomes(List<Income> incomes, boolean isMore, boolean isShowHead, boolean isShowFoot) {
        recyclerView.setEmptyViewVisibility(View.GONE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        adapter.setData(incomes, isMore, isShowHead, isShowFoot);
    }

    public void showEmpty(String tag) {
        recyclerView.showEmpty(R.mipmap.wushouyi, "暂无收益");
        recyclerView.setEmptyViewOnClcik(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onViewClick(View view, Object o) {
        if (view.getId() == R.id.public_empty_view) {
            onRefresh();
        }
    }

    @Override
    public void initViews() {
        incomeType = getArguments().getString("type");
        incomePresenter=new IncomePresenter(incomeTag,this);
        recyclerView.initLinearLayout(this);
        adapter = new IncomeAdapter(getActivity(), this);
        recyclerView.setRecyclerViewAdapter(adapter);
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                // Skips paging while a pull-to-refresh is running, so a next-page request does not
                // overlap a reset to page 1.
                if (!recyclerView.isRefreshing()) {
                    loadIncomes(true, false);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);
        loadIncomes(false,false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xiuji;
    }

    @Override
    public void showMessage(String tag) {
        recyclerView.stopRefreshing();
    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        recyclerView = rootView.findViewById(R.id.public_swipe_recyclerview);
    }

    @Override
    public void onRefresh() {
        loadIncomes(false,false);
    }

    @Override
    public void showWarning(String tag) {
        recyclerView.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String message) {
        // Ignores callbacks arriving while the fragment is not attached, since the handlers need
        // its views and activity.
        if(!isAdded())return;
        if(TextUtils.equals(tag,incomeTag)){
            // A failed first load leaves the empty view; a failed load-more instead stops further
            // paging and only shows the message.
            if(!isLoadMore){
                showEmpty(tag);
            }else{
                loadMoreListener.setLoadMoreEnabled(false);
                showToast(message);
            }
        }else{
            showToast(message);
        }
    }

    @Override
    public void showData(String tag, Object response) {
        if(!isAdded())return;
        List<Income> pageIncomes=(List<Income>)response;
        // An empty first page shows the empty view and stops here; an empty later page steps the
        // counter back, e.g. page 3 empty becomes 2, so the next scroll asks for page 3 again.
        if(pageIncomes==null||pageIncomes.isEmpty()){
            if(!isLoadMore){
                showEmpty(tag);
                return;
            }else{
                page--;
            }
        }
        //是否显示底部
        showFoot=(pageIncomes!=null&&pageIncomes.size()<AppConstants.PAGE_SIZE&&isLoadMore)?true:false;
        // Appends only when paging forward; every other load replaces the whole list.
        if (isLoadMore && !isRefreshPage) {
            if (pageIncomes != null) incomes.addAll(pageIncomes);
        } else {
            incomes=pageIncomes;
        }
        showIncomes(incomes, isLoadMore, showHead, showFoot);
    }
}
