/*
 * A FrameLayout wrapper that pairs a RecyclerView with an empty-state container holding an image
 * and a text, all found by id in onFinishInflate. Callers give the list its layout manager and
 * adapter through this wrapper. showEmpty fills the image and text, hides the list and shows the
 * container. The container starts hidden, and only setRecyclerViewVisibility brings the list back,
 * so switching back from the empty state needs that call and setEmptyViewVisibility.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ViewClickUtils;

public class PublicNoSwipeRecyclerView extends FrameLayout {
    RecyclerView recyclerView;
    TextView emptyText;
    ImageView emptyImage;
    RelativeLayout emptyContainer;
    Context context;
    public PublicNoSwipeRecyclerView(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public PublicNoSwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public PublicNoSwipeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }


    public void addItemDecoration(RecyclerView.ItemDecoration decor) {
        recyclerView.addItemDecoration(decor);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    /**
     * The linear case marks the list as fixed size, so the RecyclerView assumes adapter changes
     * leave its own size alone. The staggered variant sets this to false.
     */
    public void setLinearLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setStaggeredGridLayoutManager(StaggeredGridLayoutManager layoutManager) {
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * resID is an image resource for the empty image and text replaces the label. The list becomes
     * GONE, not INVISIBLE, so it takes no space while the container is shown.
     */
    public void showEmpty(int resID, String text) {
        emptyImage.setImageResource(resID);
        emptyText.setText(text);
        recyclerView.setVisibility(GONE);
        setEmptyViewVisibility(VISIBLE);
    }

    public void showEmptyView(int resID, String text) { showEmpty(resID, text); }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All four ids must be among the inflated children. The other methods dereference these
        // fields, so none may run before inflation finishes.
        emptyText = findViewById(R.id.public_empty_view_tv);
        emptyImage = findViewById(R.id.public_empty_view_iv);
        emptyContainer = findViewById(R.id.empty_rl);
        recyclerView = findViewById(R.id.public_recyclerview_rv);
        emptyContainer.setVisibility(View.GONE);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * A null listener is ignored and leaves any earlier handler in place. The handler is attached
     * to the whole empty container, not just the text.
     */
    public void setEmptyViewOnClcik(OnItemClickListener listener) {
        if (listener != null) {
            ViewClickUtils.setOnClick(emptyContainer, listener);
        }
    }

    public void setEmptyViewVisibility(int visibility) {
        emptyContainer.setVisibility(visibility);
    }

    public void setRecyclerViewAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setRecyclerViewVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
    }
}
