/*
 * Shows one series page: a header whose image and names come from the launching intent, a
 * collapsing app bar, and a ViewPager holding a single product-list fragment. Pull-to-refresh and
 * the scroll-to-top button do no loading here; they broadcast RxBus events 215 and 216 carrying
 * the current page index. Event 214 fills in the brand row from values in SpUtils, and tapping
 * that row opens the brand page with brand data also read from SpUtils. initListeners binds every
 * view and builds the tab and fragment, and initData then attaches listeners to those views.
 * initData dereferences views that are only assigned in initListeners, so initListeners must run
 * first.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.constants.ApiKeys;
import com.gallebex.myzx.ui.pager.ActivityTabAdapter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.fragment.ProductListFragment;
import com.gallebex.myzx.ui.widget.MySwipeRefresh;
import com.gallebex.myzx.ui.widget.xtablayout.XTabLayout;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StatusBarUtil;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * 系列主页面
 */
public class XiLieMainActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {

    ImageView backIv;
    ImageView backHeadIv;
    Toolbar toolbar;
    RelativeLayout headRl;
    RelativeLayout headContainer;
    ImageView headIv;
    ImageView headBg, headBgCover, toTopIv;
    TextView titleTv, chineseNameTv, englishNameTv;

    ViewPager viewPager;
    XTabLayout tabLayout;
    TextView tabTv, tabNumTv, tabCountTv, xilieNumTv, brandNameTv, borderTv;
    RelativeLayout brandRl;
    /**
     * Three slots, but only index 0 is filled, in initListeners; the others stay null.
     */
    String[] tabTitles = new String[3];
    private Bundle reenterBundle;

    private int tabIndex;
    int lastTab = 0, itemType = 0;

    ActivityTabAdapter tabAdapter;


    private View footerView;
    boolean isReady;
    private MySwipeRefresh swipeRefreshLayout;
    AppBarLayout appBarLayout;
    private ConfirmDialog dialog;

    String brandId, chineseName, englishName;
    String imageUrl;
    boolean hasLoaded;

    @Override
    protected int getThemeType() {
        return 0;
    }

    int pageIndex = 1;
    boolean loaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xilie;
    }


    String itemId;

    /**
     * Only position 0 gets styled: dark text, an underline drawable below the text, fake bold and
     * 18sp. Any other position leaves tabTv unchanged.
     */
    private void highlightTab(int position) {
        if (position == 0) {
            tabTv.setTextColor(getResources().getColor(R.color.color_222222));
            tabTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                    R.drawable.tab_78fff6_bg);
            tabTv.getPaint().setFakeBoldText(true);
            tabTv.setTextSize(18);
        }
    }


    /**
     * A new dialog is built only when there is none or the previous one is no longer showing, so
     * calls made while a dialog is open are ignored instead of stacking dialogs.
     */
    public void showHintDialog(int code, String hint, String leftText, String rightText, Object obj, boolean isDeposit, boolean xiaBi) { // 弹出提示
        // 框
        if (dialog == null || !dialog.isShowing()) {
            dialog = new ConfirmDialog(this, code, 0,
                    hint, leftText, rightText, xiaBi);
            dialog.setDeposit(isDeposit);
            dialog.setData(obj);
            dialog.show();
        }
    }

    @Override
    public void onViewClick(View view, Object obj) {
        switch (view.getId()) {
            case R.id.to_top_iv:
                // Expands the app bar first so the header is fully visible again, then broadcasts
                // event 216 tagged with the index of the page now shown.
                appBarLayout.setExpanded(true);
                RxBus.getDefault().post(216, viewPager.getCurrentItem());
                break;
            case R.id.back_iv:
            case R.id.back_iv_head:
                finish();
                break;
            case R.id.xilie_num:
            case R.id.brand_rl:
                // brandId is only set by refreshNum (event 214); until then it is null, which
                // TextUtils.isEmpty treats as empty, so taps are ignored.
                if (TextUtils.isEmpty(brandId)) {
                    return;
                }
                Intent brandIntent = new Intent(this, BrandMainActivity.class);
                brandIntent.putExtra("itemid", brandId);
                // The brand's names and image come from SpUtils, not from this activity's fields;
                // each defaults to "" when nothing was stored.
                brandIntent.putExtra("china", (String) SpUtils.get(ApiKeys.KEY_BRAND_CHINA_NAME, ""));
                brandIntent.putExtra("english", (String) SpUtils.get(ApiKeys.KEY_BRAND_ENGLISH_NAME, ""));
                brandIntent.putExtra("img", (String) SpUtils.get(ApiKeys.KEY_BRAND_IMG, ""));
                startActivity(brandIntent);
                break;
        }
    }



    @Override
    public void showMessage(String s) {

        // Any message from the presenter layer ends a running refresh spinner.
        swipeRefreshLayout.setRefreshing(false);

    }


    @Override
    public void onRefresh() { // 下拉刷新
        // No reload happens here; event 215 tells subscribers which page to refresh, and the
        // spinner is stopped at once instead of waiting for a result.
        RxBus.getDefault().post(215, viewPager.getCurrentItem());
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showWarning(String s) {
        // A warning turns the refresh spinner on.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String status, String msg) {

        ToastUtils.show(msg);
    }

    @Override
    public void showData(String tag, Object data) {
        if (isFinishing()) {
            return;
        }
    }


    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Copies the returned extras before rebroadcasting the whole intent as event 105.
        reenterBundle = new Bundle(data.getExtras());
        RxBus.getDefault().post(105, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews, so the bus no longer delivers events to a
        // destroyed activity.
        RxBus.getDefault().unregister(this);
    }

    @RxSubscribe(code = 214, observeOnThread = EventThread.MAIN)
    public void refreshNum(String s) {
        // The String argument is ignored; all three values are read from SpUtils. For a stored
        // name "X" and count "3" the labels read "所属品牌：X" and "3个系列".
        brandId = (String) SpUtils.get("KEY_BRAND_ID", "");

        brandNameTv.setText("所属品牌：" + SpUtils.get("KEY_BRAND_NAME", ""));
        xilieNumTv.setText(SpUtils.get("KEY_SERIES_NUM", "") + "个系列");
    }

    @Override
    public void initViews() {
        RxBus.getDefault().register(this);
    }

    @Override
    public void initData() {

        // verticalOffset is 0 when the app bar is fully expanded and grows more negative as it
        // collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only at offset 0, so a downward drag on a partly
                // collapsed header expands the app bar instead of starting a refresh.
                if (verticalOffset >= 0) {

                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

                // The bar counts as collapsed once the scrolled distance reaches the header height
                // minus the toolbar height. With a 600px header and a 150px toolbar, any offset of
                // -450 or lower switches to the white toolbar, dark title, the second back button
                // and a white status bar.
                if (Math.abs(verticalOffset) >= (headContainer.getHeight() - toolbar.getHeight())) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    backIv.setImageResource(R.mipmap.xilie_back);
                    backIv.setVisibility(View.GONE);
                    backHeadIv.setVisibility(View.VISIBLE);
                    titleTv.setTextColor(getResources().getColor(R.color.color_2d2c37));
                    titleTv.setVisibility(View.VISIBLE);
                    StatusBarUtil.setStatusBarColor(XiLieMainActivity.this, R.color.color_ffffff);
                } else {
                    // Expanded state: transparent toolbar over the header image, white hidden
                    // title, the first back button and a transparent status bar.
                    toolbar.setBackgroundColor(getResources().getColor(R.color.color_00000000));
                    backIv.setImageResource(R.mipmap.back);
                    backIv.setVisibility(View.VISIBLE);
                    backHeadIv.setVisibility(View.GONE);
                    titleTv.setTextColor(getResources().getColor(R.color.color_ffffff));
                    titleTv.setVisibility(View.GONE);
                    StatusBarUtil.setTransparentStatusBar(XiLieMainActivity.this);
                }
            }
        });

        ViewClickUtils.setOnClick(toTopIv, this);
        ViewClickUtils.setOnClick(backIv, this);
        ViewClickUtils.setOnClick(backHeadIv, this);
        ViewClickUtils.setOnClick(xilieNumTv, this);
        ViewClickUtils.setOnClick(brandRl, this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewPager.setCurrentItem(position);
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Positions 0 to 2 each map to the same ViewPager page, but initListeners adds
                // only one tab, so in practice only position 0 arrives here.
                if (tab.getPosition() == 0) {
                    viewPager.setCurrentItem(0);
                    highlightTab(0);
                } else if (tab.getPosition() == 1) {

                    highlightTab(1);
                    viewPager.setCurrentItem(1);

                } else if (tab.getPosition() == 2) {
                    highlightTab(2);
                    viewPager.setCurrentItem(2);

                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initListeners(Bundle bundle) {

        // itemid is passed on to the product-list fragment; img, china and english fill the
        // header.
        Intent intent = getIntent();
        itemId = intent.getStringExtra("itemid");
        itemType = intent.getIntExtra("type", 0);

        imageUrl = intent.getStringExtra("img");
        chineseName = intent.getStringExtra("china");
        englishName = intent.getStringExtra("english");

        tabTitles[0] = "宝贝";
        toTopIv = findViewById(R.id.to_top_iv);
        borderTv = findViewById(R.id.border_tv);
        ShapeUtils.setShape(borderTv, 1, R.color.color_eeeeee, 0, 0);
        chineseNameTv = findViewById(R.id.chinese_name);
        englishNameTv = findViewById(R.id.english_name);
        backIv = findViewById(R.id.back_iv);
        backHeadIv = findViewById(R.id.back_iv_head);
        titleTv = findViewById(R.id.title_tv);
        toolbar = findViewById(R.id.toolbar);
        headRl = findViewById(R.id.head_rl);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.activity_tab_layout1);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);

        headContainer = findViewById(R.id.head_container);
        headIv = findViewById(R.id.head_iv);
        headBg = findViewById(R.id.head_bg);
        headBgCover = findViewById(R.id.head_bg_cover);

        xilieNumTv = findViewById(R.id.xilie_num);
        brandNameTv = findViewById(R.id.brand_name);
        brandRl = findViewById(R.id.brand_rl);

        // The header background is given half the screen width as its height, a 2:1 shape; on a
        // 1080px-wide screen it is 540px tall.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headBg.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth() / 2;
        headBg.setLayoutParams(layoutParams);

        // The cover gets the same height so it lies exactly over the background image.
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) headBgCover.getLayoutParams();
        layoutParams2.height = ScreenUtils.getScreenWidth() / 2;
        headBgCover.setLayoutParams(layoutParams2);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Bound here because the offset listener in initData needs it.
        appBarLayout = findViewById(R.id.app_bar_layout);
        tabAdapter = new ActivityTabAdapter(this, viewPager);
        // The tab uses a custom view; tabTv is kept in a field so highlightTab can restyle its
        // text later.
        XTabLayout.Tab tab = tabLayout.newTab();
        View view = LayoutInflater.from(this).inflate(R.layout.item_tab_home, null);
        tabTv = view.findViewById(R.id.tv_tab2);
        tab.setCustomView(view);
        tabTv.setText(tabTitles[0]);
        tabLayout.addTab(tab);

        // Arguments for the single ProductListFragment: the tab title, the series id from the
        // intent and page index 0.
        Bundle bundle2 = new Bundle();
        bundle2.putString("catename", tabTitles[0]);
        bundle2.putString("itemid", itemId);
        bundle2.putInt("curItem", 0);
        tabAdapter.addFragment(ProductListFragment.class, bundle2);
        // The first tab is selected and styled directly, and page 0 is shown, so the header and
        // list start in a matching state.
        tabLayout.getTabAt(0).select();
        highlightTab(0);
        viewPager.setCurrentItem(0);

        chineseNameTv.setText(chineseName);
        englishNameTv.setText(englishName);

        // The same URL feeds both images: the background shows a translucent color while loading,
        // and the round head image falls back to an error picture.
        ImageLoader.getInstance().loadImage(headBg, imageUrl, R.color.color_30000000);

        ImageLoader.getInstance().loadImage(headIv, imageUrl, R.mipmap.trend_error);
        // A missing extra is concatenated as the text "null" in the title.
        titleTv.setText(englishName + " " + chineseName);
    }

}
