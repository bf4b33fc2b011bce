/*
 * Renders trend cards in a header/footer list that is filled through setData, which also passes
 * the divider height to HeaderFooterAdapter. Each bind fills the author, texts, counts and like
 * state. It then builds a nested ImageGridAdapter showing at most three photos, with a "+n" badge
 * on the last one. Photo taps are wrapped so the listener receives both the photo index and the
 * card position. The constructor flags decide which author and more views stay visible.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.Trend;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.ui.widget.NoScrollGridLayoutManager;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Trend cards. The card, the avatar and the comment count carry the trend, the like count and the
 * more button its position, a photo "photoIndex|trendIndex"; up to three photos are shown.
 * hideAuthor and hideMore leave out the avatar and name, and the more button.
 */
public class TrendAdapter extends HeaderFooterAdapter<Trend> {
    /**
     * Needed on every bind to build the nested grid's layout manager and adapter.
     */
    private final Context context;
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    private final boolean hideAuthor;
    private final boolean hideMore;
    private List<Trend> trends;

    public TrendAdapter(Context context, OnItemClickListener listener, boolean hideAuthor, boolean hideMore) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.hideAuthor = hideAuthor;
        this.hideMore = hideMore;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<Trend> list, boolean isMore, boolean showHead, boolean showFoot, int dividerHeight) {
        super.setData(list, showHead, showFoot, dividerHeight);
        trends = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemSize() {
        return trends == null ? 0 : trends.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new TrendViewHolder(inflater.inflate(R.layout.item_my_trend, parent, false));
    }

    /**
     * The position is final because the anonymous photo listener captures it.
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TrendViewHolder viewHolder = (TrendViewHolder) holder;
        Trend trend = trends.get(position);
        // Visibility is set on every bind, because recycled holders keep the last state. The
        // avatar is still loaded below even when it is hidden.
        viewHolder.headImage.setVisibility(hideAuthor ? View.GONE : View.VISIBLE);
        viewHolder.nameText.setVisibility(hideAuthor ? View.GONE : View.VISIBLE);
        viewHolder.moreView.setVisibility(hideMore ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().loadImage(viewHolder.headImage, trend.getHead_img(), R.mipmap.headimg);
        viewHolder.nameText.setText(trend.getNickname());
        viewHolder.titleText.setText(trend.getTitle());
        // A null or empty title collapses the view; the address line below follows the same rule.
        viewHolder.titleText.setVisibility(TextUtils.isEmpty(trend.getTitle()) ? View.GONE : View.VISIBLE);
        viewHolder.addressText.setText(trend.getPosition());
        viewHolder.addressText.setVisibility(TextUtils.isEmpty(trend.getPosition()) ? View.GONE : View.VISIBLE);
        // Three values fill trend_detail_num, in order: the time text, getJuli, and the browse
        // count.
        viewHolder.detailText.setText(StringUtils.format(R.string.trend_detail_num, trend.getTime_tran(), trend.getJuli(), trend.getBrowse_count()));
        viewHolder.likeText.setText(trend.getLike_count());
        // Only an is_my_like of exactly 1 shows the pressed icon; any other value shows the normal
        // one.
        viewHolder.likeText.setCompoundDrawablesWithIntrinsicBounds(trend.getIs_my_like() == 1
                ? R.mipmap.trend_like_pressed : R.mipmap.trend_like_normal, 0, 0, 0);
        viewHolder.commentText.setText(trend.getComment_count());
        if (TextUtils.isEmpty(trend.getPhoto())) {
            viewHolder.photoList.setVisibility(View.GONE);
        } else {
            // Arrays.asList returns a fixed-size view, and subList below is a view of it, which is
            // enough for the grid's read-only use.
            List<String> photos = Arrays.asList(trend.getPhoto().split("\\|"));
            viewHolder.photoList.setVisibility(View.VISIBLE);
            // The span is min(n, 3), so one or two photos don't leave empty columns. Each tile is
            // still the third-width size ImageGridAdapter computes.
            viewHolder.photoList.setLayoutManager(new NoScrollGridLayoutManager(context, Math.min(photos.size(), 3)));
            // A new adapter and layout manager on every bind, so a recycled card never shows the
            // previous trend's photos.
            ImageGridAdapter photoAdapter = new ImageGridAdapter(context, new OnItemClickListener() {
                @Override
                public void onViewClick(View view, Object index) {
                    // index is the photo's grid position. For example, the second photo of card 5
                    // sends "1|5".
                    listener.onViewClick(view, index + "|" + position);
                }
            }, 3, 3, 30, true, true, photos.size() - 3);
            viewHolder.photoList.setAdapter(photoAdapter);
            // Only the first three urls are passed, and refresh true makes the grid draw them
            // right away.
            photoAdapter.setData(photos.size() > 3 ? photos.subList(0, 3) : photos, true);
        }
        ViewClickUtils.setOnClick(viewHolder.rootLayout, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.headImage, listener, trend);
        ViewClickUtils.setOnClick(viewHolder.commentText, listener, trend);
        // The like and more views send an Integer position, while the card, avatar and comment
        // count send the Trend itself. The listener must tell them apart by view or by payload
        // type.
        ViewClickUtils.setOnClick(viewHolder.likeText, listener, position);
        ViewClickUtils.setOnClick(viewHolder.moreView, listener, position);
    }

    protected static class TrendViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView headImage;
        TextView nameText;
        TextView titleText;
        TextView addressText;
        TextView detailText;
        RecyclerView photoList;
        TextView likeText;
        TextView commentText;
        ImageView moreView;

        public TrendViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.item_my_trend_rl);
            headImage = itemView.findViewById(R.id.item_my_trend_headimg);
            nameText = itemView.findViewById(R.id.item_fragment_my_trend_nickname);
            titleText = itemView.findViewById(R.id.item_fragment_my_trend_content);
            addressText = itemView.findViewById(R.id.address_tv);
            detailText = itemView.findViewById(R.id.content_tv);
            photoList = itemView.findViewById(R.id.item_fragment_my_trend_rv);
            likeText = itemView.findViewById(R.id.like_tv);
            commentText = itemView.findViewById(R.id.comment_tv);
            moreView = itemView.findViewById(R.id.more);
        }
    }
}
