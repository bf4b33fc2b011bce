/*
 * Shows a brand's page with three parts: a collapsing header, a horizontal strip of the brand's
 * series, and a two-column, paged grid of its goods. The header shows the brand image and names
 * from the launching Intent. initListeners reads the extras and binds the views, initViews builds
 * the adapters and presenters and sends the first series and goods requests, and initData sets up
 * the header-collapse styling and click handlers. Both presenters report back through the shared
 * showData, showConfirmDialog, showMessage and showWarning callbacks, which pick a branch by tag.
 * The page and isLoadMore fields carry the paging state from loadGoods to those callbacks.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.bean.XiLie;
import com.gallebex.myzx.adapter.ShopGoodsAdapter2;
import com.gallebex.myzx.adapter.XiLieAdapter;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.comment.dialog.SeriesListDialog;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.presenter.BrandGoodsPresenter;
import com.gallebex.myzx.presenter.SeriesListPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StatusBarUtil;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandMainActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {


    Toolbar toolbar;
    ImageView backIcon;
    RelativeLayout headContainer;
    RelativeLayout headLayout;
    ImageView toTopIcon;
    ImageView headImage;
    ImageView headBg;
    ImageView headBgCover;
    TextView filterNumText;
    RelativeLayout filterLayout;
    PublicSwipeRecyclerView swipeRecyclerView;
    AppBarLayout appBarLayout;
    ImageView backHeadIcon;
    TextView titleView;
    TextView chineseNameView;
    TextView englishNameView;
    ImageView homeMoreIcon;
    TextView titleText;
    View divider;
    RelativeLayout brandTitleLayout;
    RecyclerView seriesRecyclerView;
    RelativeLayout seriesLayout;
    private ConfirmDialog confirmDialog;
    /**
     * The goods page last requested; it starts at 1 and moves with each load-more.
     */
    int page = 1;
    boolean showHead, showFoot;
    ShopGoodsAdapter2 goodsAdapter;
    XiLieAdapter seriesAdapter;
    SeriesListPresenter seriesPresenter;
    BrandGoodsPresenter goodsPresenter;
    String brandId;
    /**
     * Whether the outstanding goods request was a load-more; the callbacks use it to decide
     * between appending to goodsList and replacing it, and whether an empty or failed result shows
     * the empty view.
     */
    boolean isLoadMore = false;
    int loadedCount = 0;
    String brandImage;
    String brandChineseName;
    String brandEnglishName;
    private Bundle reenterBundle;

    /**
     * Tags given to each presenter; the callbacks compare against them to tell series results from
     * goods results.
     */
    String seriesTag = "GetSeriesListPresenter", goodsTag = "GetBrandToGoodsListPresenter";

    SimpleLoadMoreScrollListener loadMoreListener;
    List<ShopGoods> goodsList = new ArrayList<>();

    /**
     * Requests one page of 10 goods. A refresh resets page to 1 and turns load-more back on, since
     * a failed load-more turns it off. A load-more asks for the next page, e.g. page 2 after the
     * first.
     */
    private void loadGoods(boolean ismore) {
        isLoadMore = ismore;
        if (ismore) {
            page++;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }
        goodsPresenter.getGoodsList(page, 10, brandId);
    }

    /**
     * Hides the empty view, shows the refresh layout and hands the whole accumulated list to the
     * adapter.
     */
    private void showGoods(List<ShopGoods> list, boolean ismore, boolean showHeader, boolean showFooter) {
        swipeRecyclerView.setEmptyViewVisibility(View.GONE);
        swipeRecyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        goodsAdapter.setData(list, true);
    }

    /**
     * A click on the empty view comes back to onViewClick as public_empty_view, which reloads page
     * 1.
     */
    public void showEmpty(String tag) {
        swipeRecyclerView.showEmptyView(R.mipmap.wudingdan, this.getString(R.string.no_data));
        swipeRecyclerView.setEmptyViewOnClcik(this);

    }

    /**
     * Returns early while a previous dialog is still showing, so repeated calls don't stack
     * dialogs.
     */
    public void showDialog(int type, String title, String content, String tips, Object object, boolean istk, boolean showAdvanced) {
        if (confirmDialog != null) {
            if (confirmDialog.isShowing()) {
                return;
            }
        }
        confirmDialog = new ConfirmDialog(this, type, 0, title, content, tips, showAdvanced);
        confirmDialog.setDeposit(istk);
        confirmDialog.setData(object);
        confirmDialog.show();
    }

    @Override
    public void onViewClick(View view, final Object data) {
        if (view.getId() == R.id.back_iv || view.getId() == R.id.back_iv_head) {
            finish();//返回
        } else if (view.getId() == R.id.home_more || view.getId() == R.id.brand_more || view.getId() == R.id.brand_title_rl) {
            // Opens the full series list for this brand; picking a series there opens the series
            // page with the same extras as a tap in the strip.
            SeriesListDialog dialog = new SeriesListDialog(this, brandId, brandChineseName, brandEnglishName, brandImage);
            dialog.setCallback(new OnItemClickListener() {
                @Override
                public void onViewClick(View view, Object object) {
                                XiLie xiLie = (XiLie)object;
                                Intent intent = new Intent(BrandMainActivity.this, XiLieMainActivity.class);
                                intent.putExtra("itemid", xiLie.getId());
                                intent.putExtra("china", xiLie.getChina_name());
                                intent.putExtra("english", xiLie.getEnglish_name());
                                intent.putExtra("img", xiLie.getImg_url());
                                startActivity(intent);
                }
            });
            dialog.show();
        } else if (view.getId() == R.id.fenlei_rl) {
            StringUtils.startActivity(this, FilterActivity.class, false);
        } else if (view.getId() == R.id.public_empty_view) {
            loadGoods(false);
        } else if (view.getId() == R.id.child_rl) {
            XiLie xiLie = (XiLie)data;
            Intent intent = new Intent(this, XiLieMainActivity.class);
            intent.putExtra("itemid", xiLie.getId());
            intent.putExtra("china", xiLie.getChina_name());
            intent.putExtra("english", xiLie.getEnglish_name());
            intent.putExtra("img", xiLie.getImg_url());
            startActivity(intent);
        } else if (view.getId() == R.id.good_rl) {
            ShopGoods shopGoods = (ShopGoods)data;
            Intent intent = new Intent(this, GoodsDetailActivity.class);
            intent.putExtra("itemid", shopGoods.getId());
            startActivity(intent);
        } else if (R.id.to_top_iv == view.getId()) {
            appBarLayout.setExpanded(true);
            swipeRecyclerView.getRecyclerView().scrollToPosition(0);
        }
    }

    @Override
    public void showMessage(String tag) {
        swipeRecyclerView.finishRefresh();
    }

    @Override
    public void onRefresh() {
        loadGoods(false);
    }

    @Override
    public void showWarning(String tag) {
        // Turns the refresh indicator on; showMessage turns it off again.
        swipeRecyclerView.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        if (!this.isFinishing()) {
            if (TextUtils.equals(goodsTag, tag)) {
                if (!isLoadMore) {
                    showEmpty(tag);
                } else {
                    loadMoreListener.setLoadMoreEnabled(false);
                    showToast(msg);
                }
            } else if (TextUtils.equals(seriesTag, tag)) {
                seriesLayout.setVisibility(View.GONE);
            } else {
                showToast(msg);
            }
        }
    }

    @Override
    public void showData(String tag, Object object) {
        if (!this.isFinishing()) {
            if (TextUtils.equals(goodsTag, tag)) {
                List<ShopGoods> data = (List<ShopGoods>) object;
                // An empty first page shows the empty view. An empty load-more steps page back,
                // e.g. from 3 to 2, so the next load-more asks for page 3 again.
                if (data == null || (data != null && data.isEmpty())) {
                    if (!isLoadMore) {
                        showEmpty(tag);
                        return;
                    } else {
                        page--;
                    }

                }
                // Marks the end of the list when a load-more returns fewer than the page size of
                // 10.
                showFoot = (data != null && data.size() < 10 && isLoadMore) ? true : false;
                if (isLoadMore) {
                    if (data != null) {
                        goodsList.addAll(data);
                    }
                } else {
                    // A refresh replaces the list with the new page; a load-more appends to it.
                    goodsList = data;
                }
                showGoods(goodsList, isLoadMore, showHead, showFoot);
            } else if (TextUtils.equals(seriesTag, tag)) {
                List<XiLie> data = (List<XiLie>) object;
                // Event 214 reaches refreshNum in this activity, which updates the series count
                // text.
                RxBus.getDefault().post(214, "");
                if (data == null || (data != null && data.isEmpty())) {
                    seriesLayout.setVisibility(View.GONE);
                } else {
                    seriesLayout.setVisibility(View.VISIBLE);
                    seriesAdapter.setList(data);
                }
            }
        }
    }


    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Keeps the extras from the returning activity and forwards its Intent on event 105 to
        // other subscribers.
        reenterBundle = new Bundle(data.getExtras());
        RxBus.getDefault().post(105, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews so the bus stops delivering events to this
        // activity.
        RxBus.getDefault().unregister(this);
    }

    @RxSubscribe(code = 214, observeOnThread = EventThread.MAIN)
    public void refreshNum(String tag) {
        titleText.setText(SpUtils.getString("KEY_SERIES_NUM", "") + "个系列");
    }

    @Override
    public void initViews() {
        RxBus.getDefault().register(this);
        swipeRecyclerView.initGridLayout(new GridLayoutManager(this, 2), this);
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                // Skips load-more while a pull-to-refresh is running, so the two requests don't
                // both change page and isLoadMore.
                if (!swipeRecyclerView.isRefreshing()) {
                    loadGoods(true);
                }
            }
        };
        swipeRecyclerView.addOnScrollListener(loadMoreListener);
        goodsAdapter = new ShopGoodsAdapter2(this, this, false);
        seriesAdapter = new XiLieAdapter(this, this);
        swipeRecyclerView.setRecyclerViewAdapter(goodsAdapter);
        seriesRecyclerView.setAdapter(seriesAdapter);
        goodsPresenter = new BrandGoodsPresenter(goodsTag, this);
        seriesPresenter = new SeriesListPresenter(seriesTag, this);
        seriesPresenter.getSeriesList(1, 10, brandId);
        loadGoods(false);
    }

    @Override
    public void initData() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Once the header has scrolled up by its height minus the toolbar's, e.g. 600 -
                // 150 = 450 px, the toolbar turns white with a dark title and its own back icon.
                // Below that point it is transparent and uses the header's back icon.
                if (Math.abs(verticalOffset) >= (headContainer.getHeight() - toolbar.getHeight())) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    backIcon.setVisibility(View.GONE);
                    backHeadIcon.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    titleView.setTextColor(getResources().getColor(R.color.color_2d2c37));
                    titleView.setVisibility(View.VISIBLE);
                    StatusBarUtil.setStatusBarColor(BrandMainActivity.this, R.color.color_ffffff);
                } else {
                    divider.setVisibility(View.GONE);
                    toolbar.setBackgroundColor(getResources().getColor(R.color.color_00000000));
                    backIcon.setVisibility(View.VISIBLE);
                    backHeadIcon.setVisibility(View.GONE);
                    titleView.setTextColor(getResources().getColor(R.color.color_ffffff));
                    titleView.setVisibility(View.GONE);
                    StatusBarUtil.setTransparentStatusBar(BrandMainActivity.this);
                }
            }
        });
        ViewClickUtils.setOnClick(toTopIcon, this);
        ViewClickUtils.setOnClick(backIcon, this);
        ViewClickUtils.setOnClick(backHeadIcon, this);
        ViewClickUtils.setOnClick(filterLayout, this);
        ViewClickUtils.setOnClick(homeMoreIcon, this);
        ViewClickUtils.setOnClick(brandTitleLayout, this);
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        Intent intent = getIntent();
        brandId = intent.getStringExtra("itemid");
        brandImage = intent.getStringExtra("img");
        brandChineseName = intent.getStringExtra("china");
        brandEnglishName = intent.getStringExtra("english");
        toTopIcon = findViewById(R.id.to_top_iv);
        titleText = findViewById(R.id.title);
        homeMoreIcon = findViewById(R.id.home_more);
        brandTitleLayout = findViewById(R.id.brand_title_rl);
        seriesRecyclerView = findViewById(R.id.rv);
        seriesLayout = findViewById(R.id.rl);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        seriesRecyclerView.setLayoutManager(manager);
        chineseNameView = findViewById(R.id.chinese_name);
        englishNameView = findViewById(R.id.english_name);
        divider = findViewById(R.id.line);
        backIcon = findViewById(R.id.back_iv);
        backHeadIcon = findViewById(R.id.back_iv_head);
        titleView = findViewById(R.id.title_tv);
        toolbar = findViewById(R.id.toolbar);
        headLayout = findViewById(R.id.head_rl);
        headContainer = findViewById(R.id.head_container);
        headImage = findViewById(R.id.head_iv);
        headBg = findViewById(R.id.head_bg);
        headBgCover = findViewById(R.id.head_bg_cover);
        filterNumText = findViewById(R.id.fenlei_num);
        filterLayout = findViewById(R.id.fenlei_rl);
        RelativeLayout.LayoutParams bgParams = (RelativeLayout.LayoutParams) headBg.getLayoutParams();
        // Sizes the header background and its cover to half the screen width, e.g. 540 px on a
        // 1080 px wide screen.
        bgParams.height = ScreenUtils.getScreenWidth() / 2;
        headBg.setLayoutParams(bgParams);
        RelativeLayout.LayoutParams coverParams = (RelativeLayout.LayoutParams) headBgCover.getLayoutParams();
        coverParams.height = ScreenUtils.getScreenWidth() / 2;
        headBgCover.setLayoutParams(coverParams);
        appBarLayout = findViewById(R.id.app_bar_layout);
        swipeRecyclerView = findViewById(R.id.public_swipe_recyclerview);
        ShapeUtils.setGradientBackground(filterLayout, 0, 0, 23, 0, R.color.color_2862ff, R.color.color_a632ff, R.color.color_ff1d8d, GradientDrawable.Orientation.LEFT_RIGHT);
        chineseNameView.setText(brandChineseName);
        englishNameView.setText(brandEnglishName);
        titleView.setText(brandEnglishName + " " + brandChineseName);
        ImageLoader.getInstance().loadImage(headBg, brandImage, R.color.color_30000000);
        // The same image URL feeds both the full-width background and the rounded logo.
        ImageLoader.getInstance().loadRoundImage(headImage, brandImage, R.mipmap.trend_error,5);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand;
    }

    @Override
    protected int getThemeType() {
        return 0;
    }
}
