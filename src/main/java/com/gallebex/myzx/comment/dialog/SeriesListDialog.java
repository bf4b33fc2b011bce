/*
 * A bottom sheet listing the series of one brand in a three-column grid, under a header with the
 * brand's two names and its logo. Rows are requested 30 at a time from SeriesListPresenter, which
 * reports back through the MessageView callbacks tagged seriesTag. Scrolling appends pages,
 * pull-to-refresh or an empty-view tap reloads page 1, and tapping a series closes the sheet and
 * forwards the tap to the callback.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.SeriesAdapter;
import com.gallebex.myzx.bean.XiLie;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.presenter.SeriesListPresenter;
import com.gallebex.myzx.ui.widget.PublicSwipeRecyclerView;
import com.gallebex.myzx.ui.widget.SimpleLoadMoreScrollListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ToastUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.ArrayList;
import java.util.List;

public class SeriesListDialog implements OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, MessageView {

    private Context context;
    private Dialog dialog;
    private View rootView;
    PublicSwipeRecyclerView recyclerView;
    ImageView closeButton;
    TextView englishNameView;
    TextView chinaNameView;
    ImageView logoView;
    RelativeLayout rootLayout;
    /**
     * Must be set through setCallback before a series is tapped, because that branch calls it
     * without a null check.
     */
    private OnItemClickListener callback;
    boolean showHeader, showFooter;

    SeriesAdapter adapter;

    SeriesListPresenter presenter;
    /**
     * 1-based page for the presenter. Load-more increments it before the request, and an empty
     * load-more result steps it back.
     */
    int page = 1;
    SimpleLoadMoreScrollListener loadMoreListener;
    boolean isLoadingMore = false;

    List<XiLie> seriesList = new ArrayList<>();

    String seriesTag = "GetSeriesListPresenter";

    String brandId;
    String chinaName;
    String englishName;
    String imageUrl;

    public SeriesListDialog(Context mContext, String brandId, String chinaName, String englishName, String imageUrl){
        this.context = mContext;
        this.brandId = brandId;
        this.chinaName = chinaName;
        this.englishName = englishName;
        this.imageUrl = imageUrl;
        initViews();
    }

    private void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Throwable t) {
        }
    }

    /**
     * ismore=true asks for the next page, and ismore=false resets to page 1 and re-enables
     * load-more. For example, after pages 1 and 2, a scroll requests page 3, and a refresh
     * requests page 1 again.
     */
    private void loadSeries(boolean ismore){
        isLoadingMore = ismore;
        if (ismore){
            page++;
        } else {
            page = 1;
            loadMoreListener.setLoadMoreEnabled(true);
        }

        presenter.getSeriesList(page, 30, brandId);


    }

    private void showSeries(List<XiLie> list, boolean isMore, boolean isShowHead, boolean isShowFoot){
        recyclerView.setEmptyViewVisibility(View.GONE);
        recyclerView.setRefreshLayoutVisibility(View.VISIBLE);
        adapter.setList(list);
    }

    @Override
    public void onViewClick(View view, Object data) {
        int id = view.getId();
        if (id == R.id.close_iv){
            dismiss();
        } else if (id == R.id.child_rl){
            // The dialog is closed first, then the callback receives the same view and data
            // unchanged.
            dismiss();
            callback.onViewClick(view, data);
        } else if (id == R.id.public_empty_view){
            // A tap on the empty view retries from page 1.
            loadSeries(false);
        }
    }


    public void initViews(){
        rootView = LinearLayout.inflate(context, R.layout.dialog_more_xilie, null);
        dialog = new Dialog(context, R.style.dialogTancStyle);
        closeButton = rootView.findViewById(R.id.close_iv);
        logoView = rootView.findViewById(R.id.iv);
        englishNameView = rootView.findViewById(R.id.english_name);
        chinaNameView = rootView.findViewById(R.id.china_name);
        rootLayout = rootView.findViewById(R.id.rl);
        recyclerView = rootView.findViewById(R.id.public_swipe_recyclerview);

        chinaNameView.setText(chinaName);
        englishNameView.setText(englishName);
        ImageLoader.getInstance().loadImage(logoView, imageUrl, R.mipmap.trend_error);
        ShapeUtils.setCornerShape(rootLayout, 0,0, 10, 10, 0, 0, R.color.color_ffffff);
        ViewClickUtils.setOnClick(closeButton, this);
        // Three series per row. This object is passed along with the layout manager.
        recyclerView.initGridLayout(new GridLayoutManager(context, 3), this);

        // Load-more is skipped while the refresh spinner shows, so it never overlaps a page-1
        // reload.
        loadMoreListener = new SimpleLoadMoreScrollListener(true) {
            @Override
            public void onLoadMore() {
                if (!recyclerView.isRefreshing()){
                    loadSeries(true);
                }
            }
        };
        recyclerView.addOnScrollListener(loadMoreListener);

        adapter = new SeriesAdapter(context, this);

        recyclerView.setRecyclerViewAdapter(adapter);

        presenter = new SeriesListPresenter(seriesTag, this);
        // Issues the first request during construction. showData has no isShowing check, so a
        // result can fill the list before show().
        loadSeries(false);
    }

    public boolean isShowing(){
        if (dialog != null){
            return dialog.isShowing();
        } else{
            return false;
        }
    }
    public void setNotCancelable(){
        if (dialog != null){
            dialog.setCancelable(false);
        }
    }

    @Override
    public void showMessage(String tag) {
        // Stops the refresh spinner whatever the tag.
        recyclerView.stopRefreshing();
    }

    @Override
    public void onRefresh() {
        loadSeries(false);
    }


    public void showEmptyView(String tag){

        recyclerView.showEmpty(R.mipmap.wudingdan, context.getString(R.string.no_data));
        recyclerView.setEmptyViewOnClcik(this);
    }

    @Override
    public void showWarning(String tag) {
        // Shows the spinner for any tag.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void showConfirmDialog(String tag, String code, String msg) {
        // A failed first page shows the empty view. A failed load-more turns load-more off until
        // the next first-page load turns it back on, and shows the message.
        if (TextUtils.equals(seriesTag, tag)){
            if (!isLoadingMore){
                showEmptyView(tag);
            } else {
                loadMoreListener.setLoadMoreEnabled(false);
                ToastUtils.show(msg);
            }
        }
    }


    public void setCallback(OnItemClickListener onclick){
        this.callback = onclick;
    }

    @Override
    public void showData(String tag, Object data) {

        if (TextUtils.equals(seriesTag, tag)){
            List<XiLie> list = (List<XiLie>) data;

            // An empty first page shows the empty view and keeps the old list. An empty load-more
            // page steps page back, and a null one adds nothing.
            if (list == null || list.isEmpty()){
                if (!isLoadingMore){
                    showEmptyView(tag);
                    return;
                } else {
                    page--;
                }
            }

            showFooter = list != null && (list.size() < 10 && isLoadingMore);

            if (isLoadingMore){
                if (list != null) seriesList.addAll(list);
            } else {
                // A first page replaces the list reference, and a load-more appends to the current
                // one.
                seriesList = list;
            }
            showSeries(seriesList, isLoadingMore, showHeader, showFooter);
        }
    }

    /**
     * Sets the content view, then shows the sheet full-width and bottom-anchored with the slide
     * animation. Any exception is swallowed, and the sheet just does not appear.
     */
    public void show(){
        try {
            dialog.setContentView(rootView);

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.show();
        } catch (Throwable t) {
        }
    }
}
