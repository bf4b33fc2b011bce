/*
 * Binds a list of notes into rows that sit between the optional header and footer managed by
 * HeaderFooterAdapter. Each row shows the author, a strip of photos, a title, an optional goods
 * card, like and collect counters, and comment areas. setData gives the same list to the base
 * class and to the notes field, and the base class then drives getItemSize, onCreateItemViewHolder
 * and bindItemViewHolder. Every tappable view sends its click to one shared listener through
 * ViewClickUtils. The payload is the row index, the note itself, or a "photoIndex|rowIndex"
 * string, so the listener must tell these cases apart.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.BiJiDetail;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * Notes, one per row: photos, author with follow, title, goods card, like, collect, share and
 * comment. Follow, like and collect carry the position, a photo (a view without id)
 * "photoIndex|noteIndex", the rest the note. showComment shows the comment entries.
 */
public class BiJiDetailAdapter extends HeaderFooterAdapter<BiJiDetail> {
    private final Context context;
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    /**
     * Fixed at construction; it decides for every row whether both comment areas are shown.
     */
    private final boolean showComment;
    /**
     * Holds the same list the base class receives in setData. It is null until the first setData
     * call, and getItemSize reports zero rows until then.
     */
    private List<BiJiDetail> notes;

    public BiJiDetailAdapter(Context context, OnItemClickListener listener, boolean showComment) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.showComment = showComment;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Passes a divider height of 0 to the base class and keeps its own reference, so
     * bindItemViewHolder indexes the same list. The notify call comes after the field is set, so
     * the refreshed rows read the new list.
     */
    public void setData(List<BiJiDetail> list, boolean isMore, boolean showHead, boolean showFoot) {
        super.setData(list, showHead, showFoot, 0);
        notes = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemSize() {
        return notes == null ? 0 : notes.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new NoteViewHolder(inflater.inflate(R.layout.item_biji_detail, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        NoteViewHolder viewHolder = (NoteViewHolder) holder;
        BiJiDetail note = notes.get(position);
        ImageLoader.getInstance().loadImage(viewHolder.headImage, note.getHead_img(), R.mipmap.headimg);
        viewHolder.nameText.setText(note.getNickname());
        viewHolder.attentionText.setText(note.getIs_attention() == 1 ? "已关注" : "关注");
        viewHolder.titleText.setText(note.getTitle());
        // Holders are recycled, so the photo views added for the previous note are cleared first;
        // without this, a reused row would keep piling up images.
        viewHolder.photoLayout.removeAllViews();
        // split takes a regex, so the bar is escaped; an unescaped bar would split between every
        // character. For "a.jpg|b.jpg" this gives two entries and so two image views. getPhoto
        // must not return null here.
        String[] photos = note.getPhoto().split("\\|");
        // Each photo is built in code as a 120dp square with a 7dp gap to its right.
        int size = ScreenUtils.dp2px(120);
        for (int i = 0; i < photos.length; i++) {
            ImageView photo = new ImageView(context);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.rightMargin = ScreenUtils.dp2px(7);
            viewHolder.photoLayout.addView(photo, params);
            ImageLoader.getInstance().loadImage(photo, photos[i], R.mipmap.trend_error);
            // The payload joins the photo index and the row index; for example, the third photo of
            // the sixth row sends "2|5".
            ViewClickUtils.setOnClick(photo, listener, i + "|" + position);
        }
        // Only the card's visibility depends on goods_id; the cover and name below are bound even
        // when the card is hidden.
        viewHolder.goodLayout.setVisibility(TextUtils.isEmpty(note.getGoods_id()) ? View.GONE : View.VISIBLE);
        ImageLoader.getInstance().loadImage(viewHolder.goodImage, note.getCover_img(), R.mipmap.trend_error);
        viewHolder.goodNameText.setText(note.getGoods_name());
        viewHolder.likeText.setText(String.valueOf(note.getShow_like_count()));
        viewHolder.likeImage.setImageResource(note.getIs_like() == 1 ? R.mipmap.biji_like_pressed : R.mipmap.biji_like_normal);
        viewHolder.collectText.setText(String.valueOf(note.getShow_favorite_count()));
        viewHolder.collectImage.setImageResource(note.getIs_collect() == 1 ? R.mipmap.biji_collect_pressed : R.mipmap.biji_collect_normal);
        // Both comment areas follow the same flag, while their click listeners below are attached
        // either way.
        viewHolder.commentLayout.setVisibility(showComment ? View.VISIBLE : View.GONE);
        viewHolder.addCommentLayout.setVisibility(showComment ? View.VISIBLE : View.GONE);
        ViewClickUtils.setOnClick(viewHolder.attentionText, listener, position);
        ViewClickUtils.setOnClick(viewHolder.likeLayout, listener, position);
        ViewClickUtils.setOnClick(viewHolder.collectLayout, listener, position);
        ViewClickUtils.setOnClick(viewHolder.moreImage, listener, note);
        ViewClickUtils.setOnClick(viewHolder.goodLayout, listener, note);
        ViewClickUtils.setOnClick(viewHolder.orderText, listener, note);
        ViewClickUtils.setOnClick(viewHolder.shareImage, listener, note);
        ViewClickUtils.setOnClick(viewHolder.commentButton, listener, note);
        ViewClickUtils.setOnClick(viewHolder.commentLayout, listener, note);
        ViewClickUtils.setOnClick(viewHolder.addCommentLayout, listener, note);
    }

    protected static class NoteViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView nameText;
        TextView attentionText;
        ImageView moreImage;
        LinearLayout photoLayout;
        TextView titleText;
        RelativeLayout goodLayout;
        ImageView goodImage;
        TextView goodNameText;
        TextView orderText;
        ImageView shareImage;
        RelativeLayout likeLayout;
        ImageView likeImage;
        TextView likeText;
        RelativeLayout collectLayout;
        ImageView collectImage;
        TextView collectText;
        RelativeLayout commentButton;
        LinearLayout commentLayout;
        RelativeLayout addCommentLayout;

        public NoteViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            attentionText = itemView.findViewById(R.id.attention_tv);
            moreImage = itemView.findViewById(R.id.more_iv);
            photoLayout = itemView.findViewById(R.id.photo_ll);
            titleText = itemView.findViewById(R.id.title_tv);
            goodLayout = itemView.findViewById(R.id.good_rl);
            goodImage = itemView.findViewById(R.id.good_iv);
            goodNameText = itemView.findViewById(R.id.good_name);
            orderText = itemView.findViewById(R.id.order_tv);
            shareImage = itemView.findViewById(R.id.share_iv);
            likeLayout = itemView.findViewById(R.id.like_rl);
            likeImage = itemView.findViewById(R.id.like_iv);
            likeText = itemView.findViewById(R.id.like_tv);
            collectLayout = itemView.findViewById(R.id.collect_rl);
            collectImage = itemView.findViewById(R.id.collect_iv);
            collectText = itemView.findViewById(R.id.collect_tv);
            commentButton = itemView.findViewById(R.id.comment_rl);
            commentLayout = itemView.findViewById(R.id.comment_ll);
            addCommentLayout = itemView.findViewById(R.id.add_comment_rl);
        }
    }
}
