/*
 * A FrameLayout wrapper around a SwipeRefreshLayout holding a RecyclerView, plus an empty-state
 * text inside its own container, all located by id in onFinishInflate. One of the init methods
 * gives the list a layout manager, the shared four-colour refresh spinner and the pull-to-refresh
 * callback. Loading code then toggles the spinner with setRefreshing or stopRefreshing. It
 * switches to the empty state with showEmpty, which hides the refresh layout and the list inside
 * it and shows the text with an icon above it. Several short methods are alternate names that
 * forward to the same behaviour.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ViewClickUtils;

public class PublicSwipeRecyclerView extends FrameLayout {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TextView emptyText;
    RelativeLayout emptyContainer;
    OnItemClickListener emptyClickListener;
    Context context;
    public PublicSwipeRecyclerView(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public PublicSwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public PublicSwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        emptyText = findViewById(R.id.public_empty_view);
        refreshLayout = findViewById(R.id.public_recyclerview_srl);
        recyclerView = findViewById(R.id.public_recyclerview_rv);
        emptyContainer = findViewById(R.id.public_empty_view_rl);
        // Both empty views start hidden. The text gets LinkMovementMethod so link spans in it
        // respond to taps, and a transparent highlight so a tapped link is not tinted.
        emptyText.setVisibility(View.GONE);
        emptyContainer.setVisibility(View.GONE);
        emptyText.setMovementMethod(LinkMovementMethod.getInstance());
        emptyText.setHighlightColor(getResources().getColor(android.R.color.transparent));

    }

    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    /**
     * Calls setRefreshing(false) only while the spinner is running, so it is harmless to call
     * after every load; finishRefresh forwards here.
     */
    public void stopRefreshing() {
        if (isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void initLinearLayout(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        // The spinner cycles through these four colours. Every init method sets the same list.
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);

        // Not fixed size, so the RecyclerView re-measures itself when the item count changes.
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public void initGridLayout(GridLayoutManager layoutManager, SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public void initNoScrollLinearLayout(SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Vertical and not reversed, but with vertical scrolling turned off, so the RecyclerView
        // itself never scrolls vertically.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public void initStaggeredLayout(StaggeredGridLayoutManager layoutManager, SwipeRefreshLayout.OnRefreshListener onRefreshListener) {
        refreshLayout.setColorSchemeResources(android.R.color.holo_purple,
                android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    /**
     * The refresh layout becomes INVISIBLE and keeps its space, so the list and spinner are hidden
     * while the empty views draw over it. resID becomes the drawable above the text in the top
     * slot, and 0 gives no icon.
     */
    public void showEmpty(int resID, String text) {
        setRefreshLayoutVisibility(View.INVISIBLE);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, resID, 0, 0);
        emptyText.setText(text);
        setEmptyViewVisibility(VISIBLE);
    }

    public void showEmptyView(int resID, String text) { showEmpty(resID, text); }

    public void setEmptyView(int resID, String text) { showEmpty(resID, text); }

    public void finishRefresh() { stopRefreshing(); }


    /**
     * Works like showEmpty, except the caller picks the refresh layout's visibility; passing
     * VISIBLE keeps it shown alongside the empty text.
     */
    public void showEmptyWithVisibility(int resID, String text,int visibility) {
        setRefreshLayoutVisibility(visibility);
        emptyText.setCompoundDrawablesWithIntrinsicBounds(0, resID, 0, 0);
        emptyText.setText(text);
        setEmptyViewVisibility(VISIBLE);
    }

    /**
     * Sets 15dp top, left and right margins, converted to pixels by ScreenUtils.dp2px, and leaves
     * the bottom margin as it was. The cast to FrameLayout.LayoutParams holds only when the
     * refresh layout's parent is a FrameLayout.
     */
    public void setRefreshLayoutMargin() {
        LayoutParams refreshLayoutLp = (LayoutParams) refreshLayout.getLayoutParams();
        refreshLayoutLp.topMargin = ScreenUtils.dp2px(15);
        refreshLayoutLp.leftMargin = ScreenUtils.dp2px(15);
        refreshLayoutLp.rightMargin = ScreenUtils.dp2px(15);
        refreshLayout.setLayoutParams(refreshLayoutLp);
    }


    /**
     * A null listener is ignored. The click target here is the text, not its container.
     */
    public void setEmptyViewOnClcik(OnItemClickListener listener) {
        if (listener != null) {
            ViewClickUtils.setOnClick(emptyText, listener);
        }
    }

    /**
     * Text and container are toggled together, so one call shows or hides the whole empty state.
     */
    public void setEmptyViewVisibility(int visibility) {
        emptyText.setVisibility(visibility);
        emptyContainer.setVisibility(visibility);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Padding set on this wrapper is applied to the RecyclerView instead, and the wrapper's
        // own padding is not changed by this call.
        recyclerView.setPadding(left, top, right, bottom);
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRecyclerViewVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
    }

    public void setRefreshEnable(boolean enabled) {
        // Disabling stops pull-to-refresh gestures without hiding the list.
        refreshLayout.setEnabled(enabled);
    }

    public void setRefreshLayoutVisibility(int visibility) {
        refreshLayout.setVisibility(visibility);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

}
