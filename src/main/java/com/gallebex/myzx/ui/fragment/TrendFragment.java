/*
 * Shows a two-column grid of trend posts under an auto-playing image banner, each fed by its own
 * presenter. BannerPresenter and TrendPresenter both reply through showData and showConfirmDialog,
 * which tell them apart by comparing the tag with bannerTag or trendTag. Trend requests carry the
 * stored longitude and latitude, a page number and a fixed type of 1. Paging state lives in page
 * and isLoadMore, set when a request is sent and read when its reply arrives. Pull-to-refresh
 * reloads the banner and the first trend page.
 */
package com.gallebex.myzx.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.ShowListAdapter;
import com.gallebex.myzx.base.BaseFragment;
import com.gallebex.myzx.bean.BannerBean;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.BannerPresenter;
import com.gallebex.myzx.presenter.TrendPresenter;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.activity.GoodsDetailActivity;
import com.gallebex.myzx.ui.activity.TouchImageViewActivity;
import com.gallebex.myzx.ui.activity.VideoDetailActivity;
import com.gallebex.myzx.ui.widget.Banner;
import com.gallebex.myzx.ui.widget.MySwipeRefresh;
import com.gallebex.myzx.ui.widget.OnItemClickListener;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.ui.widget.ViewPagerLoad;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrendFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Tag that marks banner replies in showData.
     */
    String bannerTag = "GetBanner";
    BannerPresenter bannerPresenter;
    private Banner banner;
    TextView emptyView;
    NestedScrollView emptyLayout;
    RecyclerView recyclerView;
    private MySwipeRefresh swipeRefresh;
    AppBarLayout appBarLayout;
    TrendPresenter trendPresenter;
    ShowListAdapter adapter;
    List<ShowBean> trends = new ArrayList<>();
    int page = 1;
    boolean isLoadMore = false;
    boolean noMoreData;
    boolean hasLoaded;
    /**
     * Compared with `from`/`tag` in the presenter callbacks to separate trend responses from
     * banner responses (bannerTag).
     */
    String trendTag = "HomeTrend";
    SimpleLoadMoreScrollListener scrollListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initData() {

    }

    /**
     * A fresh load resets to page 1 and re-enables load-more, which a failed load-more may have
     * disabled. A load-more only advances page.
     */
    private void loadData(boolean ismore) {
        isLoadMore = ismore;
        if (ismore) {
            page++;
        } else {
            page = 1;
            scrollListener.setLoadMoreEnabled(true);
        }
        Map<String, String> paramsMap = new HashMap<>();
        // Position comes from SpUtils, with "0" when none is stored, so requests still go out
        // before any location has been saved.
        paramsMap.put("lon", (String) SpUtils.get("KEY_LON", "0"));
        paramsMap.put("lat", (String) SpUtils.get("KEY_LAT", "0"));
        paramsMap.put("page", page + "");
        paramsMap.put("size", AppConstants.PAGE_SIZE + "");
        paramsMap.put("type", 1 + "");
        trendPresenter.getTrendList(paramsMap);
    }

    /**
     * Only toggles visibility; the rows reach the adapter in showData.
     */
    private void showList(List<ShowBean> list) {
        emptyLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onViewClick(View v, Object data) {
        switch (v.getId()) {
            case R.id.public_empty_view:
                loadData(false);
                break;
            case R.id.rl:
                ShowBean sb = (ShowBean) data;
                // Type 3 posts open the video page by post id. Every other type opens the photo
                // viewer with the post's photo value.
                if (sb.getType() == 3) {
                    Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                    intent.putExtra("trendId", sb.getId());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), TouchImageViewActivity.class);
                    intent.putExtra("images", sb.getPhoto());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void initViews() {
        // Only the banner is requested here; the first trend page is requested at the end of
        // setupView.
        bannerPresenter = new BannerPresenter(bannerTag, this);
        bannerPresenter.getBanner(true, "", "2");

    }

    @Override
    public void showMessage(String tag) {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    protected void setupView(View rootView, Bundle savedInstanceState) {
        RxBus.getDefault().register(this);
        banner = rootView.findViewById(R.id.vp_shop_banner);
        recyclerView = rootView.findViewById(R.id.shop_rv);
        swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
        appBarLayout = rootView.findViewById(R.id.app_bar_layout);
        emptyLayout = rootView.findViewById(R.id.nestedscrollview_empty);
        emptyView = rootView.findViewById(R.id.public_empty_view);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(this);
        adapter = new ShowListAdapter(getActivity(), this, "1", false);
        recyclerView.setAdapter(adapter);
        // Created before the loadData call at the end of this method, which uses it.
        trendPresenter = new TrendPresenter(trendTag, this);
        scrollListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                // Ignored while the refresh spinner shows, so a load-more cannot raise page on top
                // of a refresh that has just reset it.
                if (!swipeRefresh.isRefreshing()) {
                    loadData(true);
                }
            }
        };

        GridLayoutManager manager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(adapter);
        scrollListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                if (!swipeRefresh.isRefreshing()) {
                    loadData(true);
                }
            }

        };
        // This instance is the listener that loadData and showConfirmDialog enable and disable.
        recyclerView.addOnScrollListener(scrollListener);
        loadData(false);
    }

    @Override
    public void onRefresh() {
        // loadData(false) below turns load-more back on before returning, after the banner request
        // has gone out.
        scrollListener.setLoadMoreEnabled(false);
        bannerPresenter.getBanner(true, "", "2");
        loadData(false);
    }

    @Override
    public void showWarning(String tag) {
        // Shows the spinner; showMessage hides it again.
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String message) {
        if (isAdded()) {
            // Only trend failures affect paging. On the first page the empty state shows; on a
            // load-more, further loading stops and the message is toasted. Banner failures are
            // only toasted.
            if (TextUtils.equals(trendTag, tag)) {
                if (!isLoadMore) {
                    showEmpty(tag);
                } else {
                    scrollListener.setLoadMoreEnabled(false);
                    showToast(message);
                }
            } else {
                showToast(message);
            }
        }
    }

    @Override
    public void showData(String from, Object data) {
        if (isAdded()) {
            if (TextUtils.equals(trendTag, from)) {
                List<ShowBean> list = (List<ShowBean>) data;
                // An empty first page shows the empty state. An empty load-more undoes its page++,
                // so the same page is asked for next time.
                if (list == null || list.isEmpty()) {
                    if (!isLoadMore) {
                        showEmpty(from);
                        return;
                    } else {
                        page--;
                    }
                }
                // True only when a non-null load-more returned fewer than PAGE_SIZE items. Full
                // pages, first pages and null lists give false.
                noMoreData = list == null || list.size() >= AppConstants.PAGE_SIZE || !isLoadMore ? false : true;
                if (isLoadMore) {
                    // Load-more appends, so after replies of 10 and 4 items, trends holds 14.
                    if (list != null) trends.addAll(list);
                } else {
                    // A first page replaces the list. A null list cannot reach here, because that
                    // case returned above.
                    trends = list;
                }
                showList(trends);
                // The adapter gets the whole accumulated list, not just the new page.
                adapter.setList(trends);
            } else if (TextUtils.equals(bannerTag, from)) {
                final List<BannerBean> banners = (List<BannerBean>) data;
                // An empty banner list hides the banner.
                if (banners.size() > 0) {
                    banner.setVisibility(View.VISIBLE);
                    List<String> imgesUrl = new ArrayList<>();
                    // URLs are added in banner order, so a click at position n reads
                    // banners.get(n) in the listener.
                    for (int i = 0; i < banners.size(); i++) {
                        imgesUrl.add(banners.get(i).getImg_url());
                        banner.setOnBannerClickListener(new OnItemClickListener() {
                                      @Override
                                      public void onItemClick(View view, int position) {
                                          // Only type "1" banners navigate, opening the goods
                                          // detail page for their goods id. Taps on other types do
                                          // nothing.
                                          if (TextUtils.equals(banners.get(position).getType(), "1")) {
                                              Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                              intent.putExtra("itemid", banners.get(position).getGoods_id());
                                              startActivity(intent);
                                          }
                                      }
                                  }
                        );
                    }
                    banner.setBannerStyle(1);
                    banner.setImageLoader(new ViewPagerLoad());
                    banner.setImages(imgesUrl);
                    banner.setAutoPlay(true);
                    banner.setDelayTime(3000);
                    banner.setIndicatorGravity(6);
                    banner.start();
                } else {
                    banner.setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Hides the grid and shows the empty layout with a no-data message. Tapping it calls
     * loadData(false) through onViewClick.
     */
    public void showEmpty(String from) {
        recyclerView.setVisibility(View.GONE);
        emptyView.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.wudingdan, 0, 0);
        emptyView.setText(getString(R.string.no_data));
        emptyLayout.setVisibility(View.VISIBLE);
        ViewClickUtils.setOnClick(emptyView, this);
    }
}
