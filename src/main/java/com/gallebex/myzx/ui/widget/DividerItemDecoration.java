/*
 * Draws separators for a RecyclerView in three modes: lines to the right of each item for
 * VERTICAL, lines below each item for HORIZONTAL, and inner grid lines for GRID with a
 * GridLayoutManager. getItemOffsets reserves room around each item and onDraw paints into that
 * room, so both must read the same orientation, dividerSize, insets and firstDividerPosition. A
 * divider comes from a Drawable taken from the theme or a resource, and also from a Paint when the
 * color constructor was used. The setters only change fields and invalidate nothing, so a change
 * shows on the next layout and draw pass.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.util.ScreenUtils;

/**
 * RecyclerView 分割线继承实现
 *
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Values stored in orientation; onDraw and getItemOffsets branch on them.
     */
    public static final int HORIZONTAL = 0;

    public static final int VERTICAL = 1;
    //增加一个规格栅格布局
    public static final int GRID = 2;

    /**
     * Attribute list for obtainStyledAttributes; index 0 is the theme's list divider drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };
    //默认分割线高度，2px
    private int dividerSize = 2;

    //分割线画笔
    private Paint paint;
    //item内偏移
    private int insetLeft = 0, insetTop = 0, insetRight = 0, insetBottom =0;
    /**
     * Null when neither the theme nor the resource supplies a drawable; both list draw methods
     * check it before use.
     */
    private Drawable divider;

    /**
     * Current orientation. Either {@link #HORIZONTAL} or {@link #VERTICAL} or {@link #GRID}.
     */
    private int orientation;

    // the first divider offset
    private int firstDividerPosition = 0;

    /**
     * Read only by drawHorizontalDividers; getItemOffsets still reserves space below the last item
     * when this is false.
     */
    boolean drawBottomLine = true;

    /**
     * 使用默认的分割线
     *
     * @param mContext    上下文
     * @param orientation 方向样式，水平或垂直
     */
    public DividerItemDecoration(Context mContext, int orientation) {
        // Starts with the theme divider and the default 2px size; the other constructors call this
        // one first and then override fields.
        this.orientation = orientation;
        final TypedArray a = mContext.obtainStyledAttributes(ATTRS);
        this.divider = a.getDrawable(0);
        // A TypedArray must be recycled after reading; the drawable already taken from it stays
        // usable.
        a.recycle();
    }

    /**
     * 使用指定资源id的分割线配置
     *
     * @param mContext    上下文
     * @param orientation 方向样式，水平或垂直
     * @param resId       资源id
     */
    public DividerItemDecoration(Context mContext, int orientation, @DrawableRes int resId) {
        this(mContext, orientation);
        this.orientation = orientation;
        // Replaces the theme drawable that the chained constructor read.
        this.divider = ContextCompat.getDrawable(mContext, resId);
        // Thickness comes from the drawable's own height and serves both as the reserved offset
        // and as the drawn width or height.
        this.dividerSize=this.divider.getIntrinsicHeight();
    }

    /**
     * 使用指定高度以及颜色值的分割线配置
     *
     * @param mContext    上下文
     * @param orientation 方向样式，水平或垂直
     * @param dividerSize 分割线高度
     * @param dividerColor 分割线颜色
     */
    public DividerItemDecoration(Context mContext, int orientation, int dividerSize, int dividerColor) {
        this(mContext, orientation);
        this.orientation = orientation;
        // Used unconverted as a pixel count, both for the offsets and for the canvas drawing.
        this.dividerSize = dividerSize;
        // A non-null paint enables drawRect in the list modes and is the only thing that enables
        // line drawing in GRID mode.
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setColor(dividerColor);
        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 绘制垂直样式分割线
     *
     * @param canvas    Canvas
     * @param parent RecyclerView
     */
    private void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        // Dividers span the parent's height inside its top and bottom padding.
        final int paddingTop = parent.getPaddingTop();
        final int paddingBottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        // Children above firstDividerPosition, counted by adapter position as in getItemOffsets,
        // get none. Each divider is dividerSize wide, at the right of the child, and spans the
        // padded height.
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) < firstDividerPosition) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Decoration insets sit outside the margin, so starting at the right edge plus
            // rightMargin fills exactly the dividerSize strip reserved in getItemOffsets. For
            // example, right 300, margin 8 and size 2 give a strip from 308 to 310.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, paddingTop, right, paddingBottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(left, paddingTop, right, paddingBottom, paint);
            }
        }
    }

    /**
     * 绘制水平样式分割线
     *
     * @param canvas    Canvas
     * @param parent RecyclerView
     */
    private void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        // Horizontal lines run across the width inside the left and right padding.
        final int paddingLeft = parent.getPaddingLeft();
        final int paddingRight = parent.getMeasuredWidth() - parent.getPaddingRight();
        // When drawBottomLine is false, the list's last item gets no line below it.
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // && binds tighter than ||, so an item is skipped when it is before
            // firstDividerPosition, or when it is the adapter's last item and drawBottomLine is
            // false.
            if (position < firstDividerPosition || !drawBottomLine && position == parent.getAdapter().getItemCount() - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts below the bottom margin, in the strip that getItemOffsets reserved under the
            // item.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(paddingLeft, top, paddingRight, bottom);
                divider.draw(canvas);
            }
            if (paint != null) {
                canvas.drawRect(paddingLeft, top, paddingRight, bottom, paint);
            }
        }
    }

    //检查是否为最后一列
    private boolean isLastColumn(int pos, int spanCount) {
        // True for positions 2, 5 and 8 with span 3, since (2+1)%3 is 0. A short final row has no
        // last column: position 6 of 7 gives 7%3 = 1.
        return (pos + 1) % spanCount == 0;
    }

    //检查是否为最后一行
    private boolean isLastRow(int pos, int itemCount, int spanCount) {
        //（当前的position/每行要显示的个数）==（总个数-1）/每行要显示的个数
        return (pos / spanCount) == ((itemCount - 1) / spanCount);
    }

    /**
     * 绘制栅格样式分割线
     *
     * @param canvas
     * @param parent
     */
    private void drawGridDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        // The cast assumes a GridLayoutManager; span is the column count used to place each
        // position in a row and a column.
        int span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int itemCount = parent.getAdapter().getItemCount();
        // Grid lines are drawn only when a paint was set by the color constructor. The child's
        // adapter position is used in the row and column checks.
        if (paint != null) {
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                int pos = parent.getChildAdapterPosition(child);
                int rightHalfInset = insetLeft / 2;
                int maxX = child.getRight() + rightHalfInset;
                int bottomHalfInset = insetBottom / 2;
                int maxY = child.getBottom() + bottomHalfInset;
                // Rows follow pos / span. With span 3 and 7 items the last row is (7-1)/3 = 2, so
                // only position 6 gets no line below it.
                if (!isLastRow(pos, itemCount, span)) {
                    canvas.drawLine(child.getLeft(), maxY, child.getRight() + insetLeft, maxY, paint);
                }
                // In the last row the vertical line stops at the item's bottom because no
                // horizontal line is drawn there; elsewhere it runs down to maxY to meet that
                // line.
                if (isLastRow(pos, itemCount, span) && !isLastColumn(pos, span)) {
                    canvas.drawLine(maxX, child.getTop(), maxX, child.getBottom(), paint);
                } else if (!isLastColumn(pos, span)) {
                    canvas.drawLine(maxX, child.getTop(), maxX, maxY, paint);
                }
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base call clears outRect to zero before any branch sets it.
        super.getItemOffsets(outRect, view, parent, state);
        if (this.orientation == GRID) {
            int span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int itemCount = parent.getAdapter().getItemCount();
            // Only the last column keeps insetRight; the others get 0 on the right. For example,
            // with span 3 and 7 items, positions 2 and 5 get insetRight, while position 6 in the
            // last row gets 0 since (6+1)%3 is 1.
            if (isLastRow(parent.getChildAdapterPosition(view), itemCount, span) && isLastColumn(parent.getChildAdapterPosition(view), span)) {
                outRect.set(insetLeft, insetTop, insetRight, insetBottom);
            } else if (isLastRow(parent.getChildAdapterPosition(view), itemCount, span)) {
                outRect.set(insetLeft, insetTop, 0, insetBottom);
            } else if ((parent.getChildAdapterPosition(view) + 1) % span == 0) {
                // 最后一列保留右侧偏移
                outRect.set(insetLeft, insetTop, insetRight, insetBottom);
            } else {
                outRect.set(insetLeft, insetTop, 0, insetBottom);
            }
        } else {
            // Below firstDividerPosition no space is reserved. From there on VERTICAL reserves
            // dividerSize at the right, where its divider is drawn, and HORIZONTAL at the bottom.
            if (parent.getChildAdapterPosition(view) >= firstDividerPosition) {
                if (this.orientation == VERTICAL) {
                    outRect.set(0, 0, dividerSize, 0);
                } else {
                    outRect.set(0, 0, 0, dividerSize);
                }
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

    // 按方向绘制分割线
    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
        // Orientation values other than the three constants draw nothing.
        if (this.orientation == VERTICAL) {
            drawVerticalDividers(canvas, parent);
        } else if (this.orientation == HORIZONTAL) {
            drawHorizontalDividers(canvas, parent);
        } else if (this.orientation == GRID) {
            drawGridDividers(canvas, parent);
        }
    }

    /**
     * Each non-zero argument is passed through ScreenUtils.dp2px and stored. A zero argument
     * leaves that inset as it was, so this method cannot set an inset back to 0.
     */
    public void setInsets(int insetLeft, int insetTop, int insetRight, int insetBottom) {
        if (insetLeft != 0){
            this.insetLeft = ScreenUtils.dp2px(insetLeft);
        }
        if (insetTop != 0){
            this.insetTop = ScreenUtils.dp2px(insetTop);
        }
        if (insetRight != 0){
            this.insetRight = ScreenUtils.dp2px(insetRight);
        }
        if (insetBottom != 0){
            this.insetBottom = ScreenUtils.dp2px(insetBottom);
        }
    }

    /**
     * Affects only drawing in HORIZONTAL mode; the offsets ignore it.
     */
    public void setDrawBottomLine(boolean drawBottomLine) {
        this.drawBottomLine = drawBottomLine;
    }


    /**
     * The same value is compared with getChildAdapterPosition(view) when drawing and in
     * getItemOffsets.
     */
    public void setFirstDividerPosition(int startItem) {
        firstDividerPosition = startItem;
    }

}
