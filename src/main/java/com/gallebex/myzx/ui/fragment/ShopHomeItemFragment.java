/*
 * Shows one category tab of a shop home screen: an image banner, a horizontally paged grid of
 * sub-categories with a dot indicator, and a vertically paged list of goods sections with
 * pull-to-refresh and scroll-to-load-more. Presenters are created with string tags, and their
 * callbacks (showWarning, showMessage, showData, showConfirmDialog) are routed by comparing those
 * tags. The banner is requested in initViews, while the goods list and sub-categories load lazily
 * from onFirstVisible, from onVisible after a preload, or on refresh. Paging state (pageNumber,
 * loadingMore, containers) is shared between loadData and the home branch of showData. RxBus
 * events scroll the tab to the top, show report, block or delete toasts, and store re-enter
 * extras.
 */
package com.gallebex.myzx.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.adapter.SecondGoodsAdapter;
import com.gallebex.myzx.comment.adapter.ShopGoodsAdapter;
import com.gallebex.myzx.base.LazyLoadFragment;
import com.gallebex.myzx.bean.BannerBean;
import com.gallebex.myzx.bean.SecondGoods;
import com.gallebex.myzx.bean.ShareInfoBean;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.bean.ShopGoodsContainer;
import com.gallebex.myzx.comment.dialog.ShareDialog;
import com.gallebex.myzx.comment.dialog.ShareHelper;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.presenter.BannerPresenter;
import com.gallebex.myzx.presenter.ClassListPresenter;
import com.gallebex.myzx.presenter.FavoritePresenter;
import com.gallebex.myzx.presenter.HomePresenter;
import com.gallebex.myzx.util.PriceUtils;
import com.gallebex.myzx.util.ShareConfig;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.activity.GoodsDetailActivity;
import com.gallebex.myzx.ui.activity.SecondFilterActivity;
import com.gallebex.myzx.ui.activity.StoreActivity;
import com.gallebex.myzx.ui.widget.Banner;
import com.gallebex.myzx.ui.widget.HomeHorizontalPageLayoutManager;
import com.gallebex.myzx.ui.widget.LoadMoreScrollListener;
import com.gallebex.myzx.ui.widget.MySwipeRefresh;
import com.gallebex.myzx.ui.widget.ViewPagerLoad;
import com.gallebex.myzx.ui.widget.recyclerviewpager.RecyclerViewPagerHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.model.TImage;

public class ShopHomeItemFragment extends LazyLoadFragment implements SwipeRefreshLayout.OnRefreshListener,
        RecyclerViewPagerHelper.OnPageChangeListener {
    /**
     * Hidden when the banner request fails or returns an empty list, and shown again when a
     * non-empty list arrives.
     */
    private Banner vp_shop_banner;
    private MySwipeRefresh refreshLayout;
    RecyclerView shop_rv;
    NestedScrollView nestedscrollview_empty;
    AppBarLayout app_bar_layout;
    TextView public_empty_view;

    /**
     * Scroll listener that asks for the next page. Only loadData(false) and a failed load-more
     * switch it on or off.
     */
    LoadMoreScrollListener pageLoader;
    String bannerTag = "GetBanner";
    /**
     * One-based page of the goods list. loadData raises it before a load-more request and resets
     * it to 1 for a fresh load, and showData lowers it again when a load-more page comes back
     * empty.
     */
    int pageNumber = 1;
    /**
     * Set by each loadData call and read when the reply arrives, so callbacks assume the reply
     * belongs to the most recent request.
     */
    boolean loadingMore = false;
    /**
     * Tab index from the arguments. toTop compares it with the event payload so only the matching
     * tab scrolls.
     */
    int position;
    private Bundle reenterBundle;
    private RecyclerView typeRecyclerView;
    String homeTag = "getHome";
    String favoriteTag = "AddFavoritePresenter";
    FavoritePresenter favoritePresenter;
    BannerPresenter bannerPresenter;
    ShopGoodsAdapter shopGoodsAdapter;
    HomePresenter homePresenter;
    /**
     * Data handed to the adapter: replaced by a fresh first page and extended by each load-more
     * page.
     */
    List<ShopGoodsContainer> containers;
    /**
     * Category id from the arguments, sent with every banner, home and class-list request.
     */
    private String goodId;
    boolean isRefreshing = false;
    // set when a load-more page came back with fewer than 10 entries
    boolean reachedLastPage;
    /**
     * Pages the sub-category grid and reports the current page to onPageSelected, which redraws
     * the dots.
     */
    private RecyclerViewPagerHelper pagerSnapHelper = new RecyclerViewPagerHelper();
    private HomeHorizontalPageLayoutManager pageLayoutManager = null;

    int listType;
    SecondGoodsAdapter typeAdapter;
    int pageIndex = 1;
    /**
     * Dot indicator row, rebuilt from scratch on every page change.
     */
    LinearLayout dotContainer;

    private List<SecondGoods> secondGoodsList = new ArrayList<>();
    ClassListPresenter classListPresenter;
    String classListTag = "GetClassListPresenter";
    /**
     * Server name from the arguments. Only the home_rl and home_rl_new clicks forward it to the
     * detail screen.
     */
    String serverName;
    private int pendingCount;
    /**
     * Created on first use by showShareDialog and kept for later calls.
     */
    private ShareDialog sharePopup;
    private ShareConfig shareConfig;
    private int loadState;
    private View placeholderView;
    private List<TImage> selectedImages;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_item;
    }

    /**
     * Swaps the list for the empty view and makes that view clickable. A tap reaches onViewClick
     * as public_empty_view and retries with a fresh first-page load.
     */
    private void showEmptyState() {
        shop_rv.setVisibility(View.GONE);
        public_empty_view.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.wudingdan, 0, 0);
        public_empty_view.setText(getString(R.string.no_data));
        nestedscrollview_empty.setVisibility(View.VISIBLE);
        ViewClickUtils.setOnClick(public_empty_view, this);
    }

    /**
     * The dialog is built with the type from the first call. Later calls pass their type only to
     * showShare. The code 82 passed here matches the RxBus code that opera subscribes to.
     */
    private void showShareDialog(ShareInfoBean result, int type) {
        if (sharePopup == null) {
            sharePopup = new ShareDialog(getActivity(), type);
        }
        if (shareConfig == null) {
            shareConfig = ShareHelper.createShareConfig(getActivity());
        }
        ShareHelper.showShare(getActivity(), sharePopup, shareConfig, result, 82, type);
    }

    // Saves the images one after another into the cache folder, then copies the text to the clipboard.
    private void downloadImages(final int index, final String content) {
        // The dialog is shown again on each recursive call, once per image.
        this.showLoadingDialog(R.string.loading_hint, false);

        // Handles one URL per call. The success and error handlers both call again with index + 1,
        // so images are fetched strictly one after another. With three URLs the calls run for
        // index 0, 1 and 2, and only index 2 ends the chain.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<File> emitter) {
               try {
                  // get() blocks until Glide has the file, which is why this runs on the io
                  // scheduler. Integer.MIN_VALUE for both sizes is Glide's original-size marker.
                  File file = Glide.with(getActivity())
                        .load(imageUrls.get(index))
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                        .get();

                  emitter.onNext(file);
               } catch (Exception e) {
                  dismissLoadingDialog();
                  e.printStackTrace();
                  emitter.onError(e);
               }
         }
      }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.newThread())
                .subscribe(new io.reactivex.functions.Consumer<File>() {
                    @Override
                    public void accept(File mFile) {
                        File externalCacheDir = AMTApplication.getInstance().getExternalCacheDir();
                        // Copies go into a dxd folder under the app's external cache. The folder
                        // is created on first use.
                        File pathFile = new File(externalCacheDir, "dxd");
                        if (!pathFile.exists()) {
                            pathFile.mkdirs();
                        }
                        // Naming by current milliseconds keeps successive copies from overwriting
                        // each other unless two land in the same millisecond.
                        String fileName = System.currentTimeMillis() + ".png";
                        File destinationFile = new File(pathFile, fileName);
                        copyFile(mFile, destinationFile);
                        // The last image finishes the run. Only this last file is announced to the
                        // media scanner.
                        if (index == imageUrls.size() -1) {
                            dismissLoadingDialog();
                            getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(destinationFile.getPath()))));
                            // This worker thread has no Looper, and the toast needs one.
                            // Looper.loop() then blocks this thread, so nothing placed after it
                            // runs.
                            Looper.prepare();
                            ToastUtils.show("下载成功并复制文字到剪贴板");
                            PriceUtils.copyToClipboard(getActivity(), content);
                            Looper.loop();
                        } else {
                           downloadImages(index + 1, content);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed image is skipped and the chain moves on. If the last image
                        // fails, the dialog closes without the toast or the clipboard copy.
                        if (index == imageUrls.size() -1){
                            dismissLoadingDialog();
                        } else {
                            downloadImages(index + 1, content);
                        }
                    }
                });
    }

    /**
     * A fresh load resets to page 1. A load-more asks for the following page, so two load-mores
     * after a refresh request page 3.
     */
    private void loadData(boolean ismore) {
        loadingMore = ismore;

        if (ismore) {
            pageNumber++;
        } else {
            pageNumber = 1;
            // Re-arms the load-more listener, which onRefresh and a failed load-more switch off.
            pageLoader.setLoadMoreEnabled(true);

        }
        // The presenter is created once and reused for every page.
        if (homePresenter == null) {
            homePresenter = new HomePresenter(homeTag, this);
        }
        homePresenter.loadHome(pageNumber, AppConstants.PAGE_SIZE, goodId);
    }

    public void showContent() {
        nestedscrollview_empty.setVisibility(View.GONE);
        shop_rv.setVisibility(View.VISIBLE);
    }

    /**
     * Receives clicks from the goods adapter and the empty view. The type of result depends on the
     * view id: ShopGoods for items, avatar and name, and ShopGoodsContainer for section titles and
     * "more" links.
     */
    @Override
    public void onViewClick(View view, Object result) {
        switch (view.getId()) {
            case R.id.home_rl: {
                ShopGoods bean = (ShopGoods) result;
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("itemid", bean.getId());
                intent.putExtra("server", serverName);
                startActivity(intent);
                break;
            }
            case R.id.home_rl_new: {
                ShopGoods bean = (ShopGoods) result;
                Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                intent.putExtra("itemid", bean.getId());
                intent.putExtra("server", serverName);
                startActivity(intent);
                break;
            }
            case R.id.home_more:
            case R.id.home_title_rl: {
                ShopGoodsContainer bean = (ShopGoodsContainer) result;
                Intent intent = new Intent(getActivity(), SecondFilterActivity.class);
                intent.putExtra("goodId", bean.getClass_id());
                intent.putExtra("goodName", bean.getTitle());
                startActivity(intent);
                break;
            }
            case R.id.see_home_more: {
                ShopGoodsContainer bean = (ShopGoodsContainer) result;
                Intent intent = new Intent(getActivity(), SecondFilterActivity.class);
                intent.putExtra("goodId", bean.getClass_id());
                intent.putExtra("goodName", bean.getTitle());
                startActivity(intent);
                break;
            }
            // Unlike the other detail openings, no server extra is sent from this button.
            case R.id.order_tv:
                ShopGoods good = (ShopGoods) result;
                Intent detailIntent = new Intent(getActivity(), GoodsDetailActivity.class);
                detailIntent.putExtra("itemid", good.getId());
                startActivity(detailIntent);
                break;
            // Retry from the empty state set up by showEmptyState.
            case R.id.public_empty_view:
                loadData(false);
                break;
            case R.id.head_iv:
                ShopGoods bean = (ShopGoods) result;
                Intent storeIntent = new Intent(getActivity(), StoreActivity.class);
                // Prefixing with an empty string turns the id and company into String extras,
                // whatever their declared types.
                storeIntent.putExtra("storeId", "" + bean.getUser_id());
                storeIntent.putExtra("storeName", "" + bean.getCompany());
                startActivity(storeIntent);
                break;
            case R.id.nickname_tv:
                ShopGoods storeGoods = (ShopGoods) result;
                Intent intent = new Intent(getActivity(), StoreActivity.class);
                intent.putExtra("storeId", "" + storeGoods.getUser_id());
                intent.putExtra("storeName", "" + storeGoods.getCompany());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds every dot on each change and marks the one at position as selected. With three
     * pages and position 1, the second dot is selected.
     */
    @Override
    public void onPageSelected(int position) {
        // With a single page the dot row is left as it is.
        if (pagerSnapHelper.getPageCount() > 1) {
            dotContainer.removeAllViews();
            for (int i = 0; i < pagerSnapHelper.getPageCount(); i++) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_dot, null);
                View dotView = view.findViewById(R.id.view_dot);
                if (i == position) {
                    dotView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_dot_select));
                } else {
                    dotView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_dot_unselect));
                }
                dotContainer.addView(view);
            }
        }
    }

    /**
     * Only the banner is requested here. bannerPresenter must exist before onRefresh, which reuses
     * it.
     */
    @Override
    protected void initViews() {
        bannerPresenter = new BannerPresenter(bannerTag, this);
        bannerPresenter.getBanner(true, goodId, "1");
    }

    /**
     * Read by downloadImages by index. It must hold at least index + 1 entries when that method is
     * called.
     */
    List<String> imageUrls;

    /**
     * Binds the app bar to the swipe refresh. app_bar_layout and refreshLayout must already be set
     * by setupView.
     */
    @Override
    protected void initData() {
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means the app bar is fully expanded. Any negative offset disables
                // the pull gesture so it cannot start a refresh while the bar is collapsed.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });

    }

    /**
     * End-of-request callback, paired with showWarning: the home request used the loading dialog,
     * and every other tag used the swipe spinner.
     */
    @Override
    public void showMessage(String tag) {
        if (TextUtils.equals(tag, homeTag)) {
            dismissLoadingDialog();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Requires arguments carrying goodId, server, type and position; a fragment without arguments
     * would fail at getArguments().getString. Binds every view the other callbacks touch.
     */
    @Override
    protected void setupView(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        this.goodId = bundle.getString("goodId");
        this.serverName = bundle.getString("server");
        this.listType = bundle.getInt("type");
        this.position = bundle.getInt("position");
        // Registered here and unregistered in onDestroy, so the RxSubscribe methods receive events
        // while the fragment exists.
        RxBus.getDefault().register(this);
        typeAdapter = new SecondGoodsAdapter(getActivity(), new com.gallebex.myzx.listener.OnItemClickListener() {
            @Override
            public void onViewClick(View view, Object result) {
                SecondGoods bean = (SecondGoods) result;

                Intent intent = new Intent(getActivity(), SecondFilterActivity.class);
                intent.putExtra("goodId", bean.getId());
                intent.putExtra("goodName", bean.getClass_name());
                startActivity(intent);
            }
        });
        typeRecyclerView = view.findViewById(R.id.rv_fragment_home_type);
        // Four columns per row. pagerSnapHelper splits the grid into pages.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        typeRecyclerView.setHasFixedSize(false);
        typeRecyclerView.setLayoutManager(manager);
        dotContainer = view.findViewById(R.id.ll_point);
        typeRecyclerView.setAdapter(typeAdapter);
        pagerSnapHelper.setUpRecyclerView(typeRecyclerView);
        pagerSnapHelper.setOnPageChangeListener(this);
        typeRecyclerView.setHorizontalScrollBarEnabled(true);

        vp_shop_banner = view.findViewById(R.id.vp_shop_banner);
        shop_rv = view.findViewById(R.id.shop_rv);
        refreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        app_bar_layout = view.findViewById(R.id.app_bar_layout);
        nestedscrollview_empty = view.findViewById(R.id.nestedscrollview_empty);
        public_empty_view = view.findViewById(R.id.public_empty_view);

        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        shopGoodsAdapter = new ShopGoodsAdapter(getActivity(), this, false);
        LinearLayoutManager listManager = new LinearLayoutManager(getActivity());
        shop_rv.setHasFixedSize(false);
        shop_rv.setLayoutManager(listManager);
        shop_rv.setAdapter(shopGoodsAdapter);
        // The load-more trigger is ignored while a pull-to-refresh is running, so a refresh and an
        // append never start together from scrolling.
        pageLoader = new LoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                if (!refreshLayout.isRefreshing()) {
                    loadData(true);
                }
            }

            @Override
            public void onScrollUpdated() {

            }
        };
        shop_rv.addOnScrollListener(pageLoader);
    }

    /**
     * Refreshes the banner, the first goods page and the sub-categories together.
     */
    @Override
    public void onRefresh() {
        // loadData(false) below re-enables load-more within the same call. During the refresh, the
        // isRefreshing check in onLoadMore is what holds back appends.
        pageLoader.setLoadMoreEnabled(false);
        bannerPresenter.getBanner(true, goodId, "1");
        loadData(false);
        // A new class-list presenter is created on every refresh rather than reused.
        classListPresenter = new ClassListPresenter(classListTag, this);
        classListPresenter.getClassList(goodId);
    }

    /**
     * Start-of-request callback: a blocking loading dialog for the goods list, and the swipe
     * spinner for banner and class-list requests.
     */
    @Override
    public void showWarning(String tag) {
        if (TextUtils.equals(tag, homeTag)) {
            showLoadingDialog(R.string.loading_hint, true);
        } else {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * Failure callback, routed by tag.
     */
    @Override
    public void showConfirmDialog(String action, String code, String message) {
        if (TextUtils.equals(homeTag, action)) {
            // A failed first page shows the retryable empty state. A failed load-more keeps the
            // current list, stops further load-more until the next fresh load and shows the
            // message.
            if (!loadingMore) {
                showEmptyState();
            } else {
                pageLoader.setLoadMoreEnabled(false);
                showToast(message);
            }
        } else if (TextUtils.equals(bannerTag, action)) {
            // A failed banner request hides the banner.
            vp_shop_banner.setVisibility(View.GONE);
        } else {
            showToast(message);
        }
    }

    /**
     * Success callback. The isAdded guard drops replies that arrive after the fragment has left
     * its activity.
     */
    @Override
    public void showData(String tag, Object result) {
        if (isAdded()) {
            if (TextUtils.equals(bannerTag, tag)) {
                List<BannerBean> banners = (List<BannerBean>) result;
                if (banners.size() > 0) {
                    vp_shop_banner.setVisibility(View.VISIBLE);
                    List<String> urls = new ArrayList<>();
                    for (int i = 0; i < banners.size(); i++) {
                        urls.add(banners.get(i).getImg_url());
                        vp_shop_banner.setOnBannerClickListener(new com.gallebex.myzx.ui.widget.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Only banners of type "1" open a goods detail screen. Other
                                // banner types ignore the click.
                                if (TextUtils.equals(banners.get(position).getType(), "1")) {
                                    Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
                                    intent.putExtra("itemid", banners.get(position).getGoods_id());
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                    // The banner restarts autoplay with a 3000 ms interval each time a new banner
                    // list arrives.
                    vp_shop_banner.setBannerStyle(1);
                    vp_shop_banner.setImageLoader(new ViewPagerLoad());
                    vp_shop_banner.setImages(urls);
                    vp_shop_banner.setAutoPlay(true);
                    vp_shop_banner.setDelayTime(3000);
                    vp_shop_banner.setIndicatorGravity(6);
                    vp_shop_banner.start();
                } else {
                    vp_shop_banner.setVisibility(View.GONE);

                }
            } else if (TextUtils.equals(homeTag, tag)) {
                List<ShopGoodsContainer> pageContainers = (List<ShopGoodsContainer>) result;
                // An empty or null first page ends in the empty state. An empty load-more page
                // steps pageNumber back so the next scroll asks for the same page again.
                if (pageContainers == null || pageContainers.isEmpty()) {
                    if (!loadingMore) {
                        showEmptyState();
                        return;
                    } else {
                        pageNumber--;
                    }
                }
                // Only load-more replies can set this flag. An empty but non-null load-more page
                // also counts as last, since 0 is below PAGE_SIZE.
                reachedLastPage = pageContainers != null && pageContainers.size() < AppConstants.PAGE_SIZE && loadingMore;

                // A null load-more page adds nothing, but the adapter below is still refreshed
                // with the existing list.
                if (loadingMore) {
                    if (pageContainers != null) containers.addAll(pageContainers);
                } else {
                    containers = pageContainers;
                }
                showContent();
                shopGoodsAdapter.setData(containers, true);

            } else if (TextUtils.equals(classListTag, tag)) {
                secondGoodsList = (List<SecondGoods>) result;

                // An empty sub-category list hides the grid. Otherwise the adapter gets the new
                // list.
                if (secondGoodsList.size() <= 0) {
                    typeRecyclerView.setVisibility(View.GONE);
                } else {
                    typeRecyclerView.setVisibility(View.VISIBLE);

                    typeAdapter.setList(secondGoodsList);
                }
            }
        }
    }

    /**
     * Balances the register call in setupView.
     */
    @Override
    public void onDestroy() {
        RxBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Option codes "1", "2" and "3" show the report, block and delete toasts. Any other value is
     * ignored.
     */
    @RxSubscribe(code = 82, observeOnThread = EventThread.MAIN)
    public void opera(String position) {
        if (TextUtils.equals(position, "1")) {
            ToastUtils.show("举报");
        } else if (TextUtils.equals(position, "2")) {
            ToastUtils.show("拉黑");
        } else if (TextUtils.equals(position, "3")) {
            ToastUtils.show("删除");

        }
    }

    /**
     * Keeps a copy of the extras delivered with event 6.
     */
    @RxSubscribe(code = 6, observeOnThread = EventThread.MAIN)
    public void reenter(Intent intent) {
        reenterBundle = new Bundle(intent.getExtras());
    }

    /**
     * First time the tab is shown: load the first goods page and the sub-categories. The banner
     * was already requested in initViews.
     */
    @Override
    protected void onFirstVisible() {
        userVisible = true;
        loadData(false);
        classListPresenter = new ClassListPresenter(classListTag, this);
        classListPresenter.getClassList(goodId);
    }

    /**
     * Records that the tab is no longer shown to the user.
     */
    @Override
    protected void onHidden() {
        userVisible = false;
    }

    /**
     * Event 85 carries a tab index. Only the tab whose position matches expands its app bar and
     * jumps its list to the first item.
     */
    @RxSubscribe(code = 85, observeOnThread = EventThread.MAIN)
    public void toTop(int index) {
        if (position == index) {
            app_bar_layout.setExpanded(true);
            shop_rv.scrollToPosition(0);
        }
    }

    /**
     * When preloaded is set, the list and sub-categories reload once and the flag is cleared, so
     * later showings do not reload.
     */
    @Override
    protected void onVisible() {
        userVisible = true;
        if (preloaded) {
            preloaded = false;
            loadData(false);
            classListPresenter = new ClassListPresenter(classListTag, this);
            classListPresenter.getClassList(goodId);
        }
    }

    /**
     * Copies bytes from oldfile into newfile, creating or overwriting it. Errors are printed and
     * swallowed, so callers carry on even if the copy is incomplete.
     */
    public void copyFile(File oldfile, File newfile) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
        fileInputStream = new FileInputStream(oldfile);
        fileOutputStream = new FileOutputStream(newfile);
        int len;
        //一次读取1024字节
        byte[] buffer = new byte[1024];
        // read returns -1 at end of file, which ends the loop. Each chunk writes only the len
        // bytes actually read.
        while ((len = fileInputStream.read(buffer)) > 0) {
            fileOutputStream.write(buffer, 0, len);
        }
    } catch (Exception e) {
        // Failures are printed only and not passed back to the caller.
        e.printStackTrace();
    } finally {
            try {
                fileInputStream.close();
                fileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
