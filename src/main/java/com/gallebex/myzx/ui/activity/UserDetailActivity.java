/*
 * Shows a user's profile screen: a collapsing header with avatar, name, signature and like, fans
 * and attention counts, a follow button, and a tab strip over a ViewPager of UserContentFragment
 * pages. initListeners binds the views and reads the user_id and type extras, initViews registers
 * with RxBus and asks UserInfoPresenter for the profile, and results come back through showData,
 * routed by tag. userInfo stays null until the first profile result, and the click handlers that
 * need it return early until then. RxBus events reload the profile, pass refresh and reenter
 * signals on to the pages, and act on the choice made in the more menu.
 */
package com.gallebex.myzx.ui.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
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
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.base.BaseViewActivity;
import com.gallebex.myzx.ui.pager.ActivityTabAdapter;
import com.gallebex.myzx.comment.dialog.ActionSheetDialog;
import com.gallebex.myzx.comment.dialog.ConfirmDialog;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.presenter.AttentionPresenter;
import com.gallebex.myzx.presenter.UserInfoPresenter;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.fragment.UserContentFragment;
import com.gallebex.myzx.ui.widget.MySwipeRefresh;
import com.gallebex.myzx.ui.widget.xtablayout.XTabLayout;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.SpUtils;
import com.gallebex.myzx.util.StatusBarUtil;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

/**
 * Also the SwipeRefreshLayout listener; a pull posts the visible page index on the bus instead of
 * reloading the header.
 */
public class UserDetailActivity extends BaseViewActivity implements SwipeRefreshLayout.OnRefreshListener {

    ImageView backIv;
    TextView titleTv;
    ImageView shareIv;
    ImageView moreIv;
    Toolbar toolbar;
    RelativeLayout headRl;
    ImageView headHeadIv;
    ViewPager viewPager;
    XTabLayout tabLayout;
    private MySwipeRefresh swipeRefresh;
    ImageView editIv;
    RelativeLayout headContainer;
    ImageView headIv;
    ImageView headBgIv;
    ImageView headBgCoverIv;
    TextView nameTv;
    TextView likeTv;
    TextView signTv;
    TextView fansTv;
    TextView attentionNumTv;
    TextView attentionHeadTv;
    TextView attentionTv;
    TextView tab2Tv;
    TextView tab1Tv;

    int defaultTab = 1;
    boolean isRefreshing = false;
    boolean isLoaded;
    boolean isLoading;
    String[] tabTitles = new String[2];
    int selectedTab = 0;
    /**
     * Tag given to UserInfoPresenter; showData compares against it to tell a profile result from a
     * follow result.
     */
    String userInfoTag = "userDetailTag";
    String userId;
    AppBarLayout appBarLayout;
    UserInfoPresenter userInfoPresenter;
    AttentionPresenter attentionPresenter;
    ActivityTabAdapter tabHelper;
    /**
     * Null until the first profile result arrives in showData; each click branch that reads it
     * checks for null first, and the follow branch of showData relies on that check having passed.
     */
    private UserInfo userInfo;
    /**
     * Kept so showTipDialog can tell whether a dialog is already on screen.
     */
    private ConfirmDialog confirmDialog;
    int openType = 0;
    private Bundle reenterExtras;
    private int reenterFlag;
    private View rootView;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_userdetail;
    }

    /**
     * Shows the like, fans and attention counts with a smaller unit suffix.
     */
    private void setTabCounts(int tab1, int tab2, int tab3) {
        String message;
        int index;
        Spannable word;
        // Each label is the count followed by a resource suffix, and the span shrinks only the
        // trailing characters to 11dp: three for the first label, two for the other two. For a
        // formatted message of length 8, the first span covers indices 5 to 8.
        message = StringUtils.format(R.string.invitation_intr, tab1, getString(R.string.userdetail_tab1));
        index = message.length();
        word = new SpannableString(message);
        word.setSpan(new AbsoluteSizeSpan(11, true), index - 3, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        likeTv.setText(word);

        message = StringUtils.format(R.string.invitation_intr, tab2, getString(R.string.userdetail_tab2));
        index = message.length();
        word = new SpannableString(message);
        word.setSpan(new AbsoluteSizeSpan(11, true), index - 2, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        fansTv.setText(word);

        message = StringUtils.format(R.string.invitation_intr, tab3, getString(R.string.userdetail_tab3));
        index = message.length();
        word = new SpannableString(message);
        word.setSpan(new AbsoluteSizeSpan(11, true), index - 2, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        attentionNumTv.setText(word);
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void onViewClick(View view, Object obj) {
        // Apart from back, each branch needs the loaded profile and returns silently while
        // userInfo is null.
        int id = view.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.bottom_iv) {
            if (userInfo == null) {
                return;
            }
            // The edit icon opens profile editing only when the shown user is the current user;
            // for anyone else the tap does nothing.
            if (TextUtils.equals(userInfo.getUserId(), AMTApplication.getCurrentUserId())) {
                StringUtils.startActivity(this, PerfectUserInfoNewActivity.class, false);
            }
        } else if (id == R.id.more_iv) {
            if (userInfo == null) {
                return;
            }
            showMoreDialog();
        } else if (id == R.id.attention_num_tv) {
            if (userInfo == null) {
                return;
            }
            // Both count labels open the same list screen; isFans selects which list, and the id
            // comes from the loaded profile rather than from the intent.
            Intent intent = new Intent(this, AttentionUserActivity.class);
            intent.putExtra("isFans", false);
            intent.putExtra("userId", userInfo.getUserId());
            startActivity(intent);
        } else if (id == R.id.fans_tv) {
            if (userInfo == null) {
                return;
            }
            Intent intent = new Intent(this, AttentionUserActivity.class);
            intent.putExtra("isFans", true);
            intent.putExtra("userId", userInfo.getUserId());
            startActivity(intent);
        } else if (id == R.id.attention_head_tv || id == R.id.attention_tv) {
            if (userInfo == null) {
                return;
            }
            // The presenter is created on the first tap and reused; its result returns to showData
            // under attentionTag, which then flips the follow state locally.
            if (attentionPresenter == null) {
                attentionPresenter = new AttentionPresenter(attentionTag, this);
            }
            attentionPresenter.addAttention(userInfo.getUserId(), "1");
        }


    }

    String attentionTag = "AddAttentionPresenter";

    @Override
    public void showMessage(String tag) {
        // Any presenter message ends the refresh spinner, whatever the tag.
        swipeRefresh.setRefreshing(false);
    }

    private void showMoreDialog() {
        String[] dialogs = getResources().getStringArray(R.array.userDetaillMore);
        // 103 is the RxBus code handled by reportClick
        new ActionSheetDialog(this, dialogs, 1, 103).show();
    }

    @Override
    public void showWarning(String tag) {
        // The warning callback turns the spinner on, regardless of tag.
        swipeRefresh.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String message) {
        // Confirmation requests are reduced to a toast of the message; tag and code are ignored.
        ToastUtils.show(message);
    }

    public void showTipDialog(int rxCode, String hint, String leftText, String rightText, Object obj, boolean isDeposite, boolean isXiaBiInsufficient) {
        // A new dialog is built only when none exists or the previous one is no longer showing, so
        // repeated calls while one is visible are dropped.
        if (null == confirmDialog || !confirmDialog.isShowing()) {
            confirmDialog = new ConfirmDialog(this, rxCode, 0, hint, leftText, rightText, isXiaBiInsufficient);
            confirmDialog.setDeposit(isDeposite);
            confirmDialog.setData(obj);
            confirmDialog.show();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh does not reload the header: it posts code 104 with the visible page
        // index for the pages to handle, and stops the spinner at once.
        RxBus.getDefault().post(104, viewPager.getCurrentItem());
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void showData(String tag, Object obj) {
        // Results that arrive after the screen has started finishing are ignored.
        if (false == isFinishing()) {
            if (TextUtils.equals(tag, userInfoTag)) {
                // The cast assumes the presenter delivers a UserInfo under this tag.
                userInfo = (UserInfo) obj;
                // When getIsAttention() is 1, both buttons get the followed text and an outlined
                // white shape; otherwise they get the unfollowed text on a yellow left-to-right
                // gradient. The same block is repeated in the attentionTag branch, so a change
                // must be made in both.
                if (userInfo.getIsAttention() == 1) {
                    attentionTv.setText("已关注");
                    attentionHeadTv.setText("已关注");
                    attentionHeadTv.setTextColor(getResources().getColor(R.color.color_b8b8b8));
                    ShapeUtils.setShape(attentionTv, 1.f, R.color.color_ffffff,
                            2, 0);
                    ShapeUtils.setShape(attentionHeadTv, 1.f, R.color.color_d2d2d2,
                            2, 0);
                } else {
                    attentionTv.setText("关注");
                    attentionHeadTv.setText("关注");
                    attentionHeadTv.setTextColor(getResources().getColor(R.color.color_ffffff));
                    ShapeUtils.setGradientBackground(attentionTv, 0, 0, 2, 0,
                            R.color.color_ffd224, R.color.color_ffd224, R.color.color_ffb400, GradientDrawable.Orientation.LEFT_RIGHT);
                    ShapeUtils.setGradientBackground(attentionHeadTv, 0, 0, 2, 0,
                            R.color.color_ffd224, R.color.color_ffd224, R.color.color_ffb400, GradientDrawable.Orientation.LEFT_RIGHT);

                }
                // One image URL feeds the background and both avatars; the placeholders differ, a
                // translucent color for the background and the default head for the avatars.
                setTabCounts(userInfo.getLike_count(), userInfo.getFans_count(), userInfo.getAttention_count());
                ImageLoader.getInstance().loadImage(headBgIv, userInfo.getHeadImg(), R.color.color_30000000);
                ImageLoader.getInstance().loadImage(headIv, userInfo.getHeadImg(), R.mipmap.headimg);
                ImageLoader.getInstance().loadImage(headHeadIv, userInfo.getHeadImg(), R.mipmap.headimg);
                // The edit button is visible only on the viewer's own profile.
                if (TextUtils.equals(userInfo.getUserId(), AMTApplication.getCurrentUserId())) {
                    editIv.setVisibility(View.VISIBLE);
                    editIv.setImageResource(R.mipmap.edit_userinfo);
                } else {
                    editIv.setVisibility(View.GONE);
                }
                titleTv.setText(userInfo.getNickName());
                nameTv.setText(userInfo.getNickName());
                // An empty or null signature falls back to a fixed placeholder line.
                if (!TextUtils.isEmpty(userInfo.getSign())) {
                    signTv.setText(userInfo.getSign());
                } else {
                    signTv.setText("TA很懒什么都没留下哦～");
                }
            } else if (TextUtils.equals(tag, attentionTag)) {
                // The local flag is toggled rather than fetched again: 0 becomes 1 and 1 becomes
                // 0, while any other value stays as it is and is then styled as not followed.
                // userInfo is non-null here because the click that started the request required
                // it.
                if (userInfo.getIsAttention() == 0) {
                    userInfo.setIsAttention(1);
                } else if (userInfo.getIsAttention() == 1) {
                    userInfo.setIsAttention(0);
                }
                if (userInfo.getIsAttention() == 1) {
                    attentionTv.setText("已关注");
                    attentionHeadTv.setText("已关注");
                    attentionHeadTv.setTextColor(getResources().getColor(R.color.color_b8b8b8));
                    ShapeUtils.setShape(attentionTv, 1.f, R.color.color_ffffff,
                            2, 0);
                    ShapeUtils.setShape(attentionHeadTv, 1.f, R.color.color_d2d2d2,
                            2, 0);
                } else {
                    attentionTv.setText("关注");
                    attentionHeadTv.setText("关注");
                    attentionHeadTv.setTextColor(getResources().getColor(R.color.color_ffffff));
                    ShapeUtils.setGradientBackground(attentionTv, 0, 0, 2, 0,
                            R.color.color_ffd224, R.color.color_ffd224, R.color.color_ffb400, GradientDrawable.Orientation.LEFT_RIGHT);
                    ShapeUtils.setGradientBackground(attentionHeadTv, 0, 0, 2, 0,
                            R.color.color_ffd224, R.color.color_ffd224, R.color.color_ffb400, GradientDrawable.Orientation.LEFT_RIGHT);

                }
            }
        }
    }


    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // The result extras are copied into reenterExtras, and the whole intent is forwarded to
        // the pages as code 105.
        reenterExtras = new Bundle(data.getExtras());
        RxBus.getDefault().post(105, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register call in initViews, so the bus stops delivering to a destroyed
        // activity.
        RxBus.getDefault().unregister(this);
    }

    @RxSubscribe(code = 165, observeOnThread = EventThread.MAIN)
    public void refreshFriendStatus(String circleName) {
        // A fresh presenter is created for each event and the profile is reloaded; the event
        // payload is not used. Missing coordinates default to an empty string here but to "0" in
        // initViews.
        userInfoPresenter = new UserInfoPresenter(userInfoTag, this);
        userInfoPresenter.loadUserInfo(false, userId, (String) SpUtils.get("SEL_KEY_LON", ""), (String) SpUtils.get("SEL_KEY_LAT", ""));
    }

    @RxSubscribe(code = 32, observeOnThread = EventThread.MAIN)
    public void refreshUserInfo(String message) {
        // The same reload as refreshFriendStatus, triggered by code 32.
        userInfoPresenter = new UserInfoPresenter(userInfoTag, this);
        userInfoPresenter.loadUserInfo(false, userId, (String) SpUtils.get("SEL_KEY_LON", ""), (String) SpUtils.get("SEL_KEY_LAT", ""));
    }

    @RxSubscribe(code = 103, observeOnThread = EventThread.MAIN)
    public void reportClick(int position) {
        // position is the index chosen in the more-menu sheet: 0 shows a toast and closes the
        // screen, 1 opens the report page for the loaded user, and other positions do nothing.
        if (position == 0) {
            ToastUtils.show("拉黑成功");
            finish();
        } else if (position == 1) {
            Intent intent = new Intent(this, UserReportActivity.class);
            intent.putExtra("user_id", userInfo.getUserId());
            startActivity(intent);
        }
    }

    @Override
    public void initViews() {
        // Registration must come before any post this screen expects to receive; onDestroy
        // unregisters.
        RxBus.getDefault().register(this);
        userInfoPresenter = new UserInfoPresenter(userInfoTag, this);
        // The first profile load, for the id read from the intent in initListeners.
        userInfoPresenter.loadUserInfo(false, userId, (String) SpUtils.get("SEL_KEY_LON", "0"), (String) SpUtils.get("SEL_KEY_LAT", "0"));
    }

    @Override
    public void initData() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only while the app bar is fully expanded (offset 0),
                // so a downward drag on a collapsed header scrolls it instead of refreshing.
                if (verticalOffset >= 0) {
                    swipeRefresh.setEnabled(true);
                } else {
                    swipeRefresh.setEnabled(false);
                }
                int value = Math.abs(verticalOffset);
                // The toolbar switches to its solid style once the header has scrolled by its own
                // height minus the toolbar's. With a 600px header and a 150px toolbar, an offset
                // of -450 or beyond gives a white toolbar, dark icons and a visible title and
                // small avatar; anything less keeps the transparent style.
                if (value >= headContainer.getHeight() - toolbar.getHeight()) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
                    backIv.setImageResource(R.mipmap.good_detail_back_black);
                    shareIv.setImageResource(R.mipmap.share_black);
                    titleTv.setTextColor(getResources().getColor(R.color.color_222222));
                    titleTv.setVisibility(View.VISIBLE);
                    headHeadIv.setVisibility(View.VISIBLE);
                    // The header follow button stays hidden in both states.
                    attentionHeadTv.setVisibility(View.GONE);
                    StatusBarUtil.setStatusBarColor(UserDetailActivity.this, R.color.color_ffffff);
                } else {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.color_00000000));
                    backIv.setImageResource(R.mipmap.chat_back);
                    shareIv.setImageResource(R.mipmap.share_white);
                    titleTv.setTextColor(getResources().getColor(R.color.color_ffffff));
                    titleTv.setVisibility(View.GONE);
                    headHeadIv.setVisibility(View.GONE);
                    attentionHeadTv.setVisibility(View.GONE);
                    StatusBarUtil.setTransparentStatusBar(UserDetailActivity.this);
                }
            }
        });
        ViewClickUtils.setOnClick(backIv, this);
        ViewClickUtils.setOnClick(shareIv, this);
        ViewClickUtils.setOnClick(moreIv, this);
        ViewClickUtils.setOnClick(editIv, this);
        ViewClickUtils.setOnClick(attentionNumTv, this);
        ViewClickUtils.setOnClick(fansTv, this);
        ViewClickUtils.setOnClick(attentionHeadTv, this);
        ViewClickUtils.setOnClick(attentionTv, this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // onPageSelected already reports the current page, so setCurrentItem changes
                // nothing here; the restyle keeps the tab labels in step with swipes.
                viewPager.setCurrentItem(position);
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.addOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Tab taps drive the pager and restyle the labels; only positions 0 and 1 are
                // handled.
                if (tab.getPosition() == 0) {
                    viewPager.setCurrentItem(0);
                    updateTabStyles(0);
                } else if (tab.getPosition() == 1) {
                    updateTabStyles(1);
                    viewPager.setCurrentItem(1);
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

    private void updateTabStyles(int index) {
        // The selected label is black, bold and 19sp with an underline drawable, and the other is
        // grey, regular and 15sp with a transparent one. On the viewer's own profile the edit icon
        // also changes with the tab.
        if (index == 0) {
            if (TextUtils.equals(userId, AMTApplication.getCurrentUserId())) {
                editIv.setImageResource(R.mipmap.user_info_publish_trend);
            }
            tab1Tv.setTextColor(getResources().getColor(R.color.color_000000));
            tab1Tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_78fff6_bg);
            tab1Tv.getPaint().setFakeBoldText(true);
            tab1Tv.setTextSize(19);
            tab2Tv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            tab2Tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_trans_bg);
            tab2Tv.getPaint().setFakeBoldText(false);
            tab2Tv.setTextSize(15);
        } else if (index == 1) {
            if (TextUtils.equals(userId, AMTApplication.getCurrentUserId())) {
                editIv.setImageResource(R.mipmap.edit_userinfo);
            }
            tab1Tv.setTextColor(getResources().getColor(R.color.color_9b9b9b));
            tab1Tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_trans_bg);
            tab1Tv.getPaint().setFakeBoldText(false);
            tab1Tv.setTextSize(15);
            tab2Tv.setTextColor(getResources().getColor(R.color.color_000000));
            tab2Tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_78fff6_bg);
            tab2Tv.getPaint().setFakeBoldText(true);
            tab2Tv.setTextSize(19);
        }
    }

    @Override
    public void initListeners(Bundle savedInstanceState) {
        // Binds views and reads the intent. initViews and the click and event handlers read userId
        // and these fields, so they rely on this having run.
        StatusBarUtil.setTransparentStatusBar(this);
        Intent intent = getIntent();
        // user_id selects whose profile is loaded and is also passed to the content fragment.
        userId = intent.getStringExtra("user_id");
        openType = intent.getIntExtra("type", 0);
        tabTitles[0] = getString(R.string.user_tab1);
        tabTitles[1] = getString(R.string.user_tab2);
        nameTv = findViewById(R.id.name_tv);
        signTv = findViewById(R.id.sign_tv);
        backIv = findViewById(R.id.back_iv);
        titleTv = findViewById(R.id.title_tv);
        shareIv = findViewById(R.id.share_iv);
        moreIv = findViewById(R.id.more_iv);
        toolbar = findViewById(R.id.toolbar);
        headRl = findViewById(R.id.head_rl);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.activity_tab_layout1);
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        editIv = findViewById(R.id.bottom_iv);

        headContainer = findViewById(R.id.head_container);
        headIv = findViewById(R.id.head_iv);
        headBgIv = findViewById(R.id.head_bg);
        headBgCoverIv = findViewById(R.id.head_bg_cover);
        likeTv = findViewById(R.id.like_tv);
        fansTv = findViewById(R.id.fans_tv);
        attentionNumTv = findViewById(R.id.attention_num_tv);
        attentionHeadTv = findViewById(R.id.attention_head_tv);
        attentionTv = findViewById(R.id.attention_tv);
        headHeadIv = findViewById(R.id.head_head_iv);
        editIv.setImageResource(R.mipmap.edit_userinfo);
        // Both background image layers are sized to the full screen height.
        RelativeLayout.LayoutParams hp = (RelativeLayout.LayoutParams) headBgIv.getLayoutParams();
        hp.height = ScreenUtils.getScreenHeight();
        headBgIv.setLayoutParams(hp);
        RelativeLayout.LayoutParams coverHp = (RelativeLayout.LayoutParams) headBgCoverIv.getLayoutParams();
        coverHp.height = ScreenUtils.getScreenHeight();
        headBgCoverIv.setLayoutParams(coverHp);
        swipeRefresh.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        swipeRefresh.setOnRefreshListener(this);
        appBarLayout = findViewById(R.id.app_bar_layout);
        tabHelper = new ActivityTabAdapter(this, viewPager);

        // Only one tab and one content fragment are added here, labelled with the second title;
        // the fragment receives that title and the user id in its arguments.
        XTabLayout.Tab tab2 = tabLayout.newTab();
        Bundle bundle2 = new Bundle();
        bundle2.putString("catename", tabTitles[1]);
        bundle2.putString("userId", userId);
        tabHelper.addFragment(UserContentFragment.class, bundle2);
        View pager2View = LayoutInflater.from(this).inflate(R.layout.item_tab_home, null);
        tab2Tv = pager2View.findViewById(R.id.tv_tab2);
        tab2.setCustomView(pager2View);
        tab2Tv.setText(tabTitles[1]);
        tabLayout.addTab(tab2);
        viewPager.setCurrentItem(0);
        shareIv.setImageResource(R.mipmap.share_white);
        // Shows zero counts until the profile arrives.
        setTabCounts(0, 0, 0);
    }

}
