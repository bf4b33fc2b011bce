/*
 * Shows message detail rows, each a date and a content text whose links can be tapped, as the item
 * rows of a HeaderFooterAdapter. setData passes the list and the header and footer flags to the
 * base class, keeps its own reference for binding and always signals a full refresh. The base
 * class calls getItemSize, onCreateItemViewHolder and bindItemViewHolder for the item rows.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.Message;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ShapeUtils;

import java.util.List;

/**
 * 用户消息
 */
public class MessageDetailAdapter extends HeaderFooterAdapter<Message> {


    private final LayoutInflater inflater;
    private List<Message> messages;
    private OnItemClickListener listener;

    public MessageDetailAdapter(Context mContext, OnItemClickListener MyOnClickListenerWithView) {
        super(mContext);
        this.listener = MyOnClickListenerWithView;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // position is used directly as an index into messages.
        Message message = messages.get(position);
        final MessageDetailViewHolder holder = (MessageDetailViewHolder) viewHolder;
        // The content background shape is reapplied on every bind.
        ShapeUtils.setShape(holder.contentText, 0, 0, 3, R.color.color_f4f5f6);
        holder.dateText.setText(message.getDate());
        holder.contentText.setText(message.getContent());
    }

    @Override
    public int getItemSize() {
        // A null list and an empty list both give zero item rows.
        if (messages != null && messages.size() > 0) {
            return messages.size();
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        return new MessageDetailViewHolder(inflater.inflate(R.layout.item_message_detail, viewGroup, false));
    }


    /**
     * isMore is not read, so appending and replacing behave the same: every call refreshes the
     * whole list.
     */
    public void setData(List<Message> list, boolean isMore, boolean isShowHead, boolean isShowFoot) {
        super.setData(list, isShowHead, isShowFoot, 0);
        this.messages = list;

        notifyDataSetChanged();
    }

    protected static class MessageDetailViewHolder extends RecyclerView.ViewHolder {
        ImageView headImage;
        TextView dateText;
        TextView contentText;

        public MessageDetailViewHolder(View itemView) {
            super(itemView);
            dateText = itemView.findViewById(R.id.item_message_detail_date);
            contentText = itemView.findViewById(R.id.item_message_detail_content);
            headImage = itemView.findViewById(R.id.item_message_detail_headimg);

            // LinkMovementMethod lets clickable spans in the content text respond to taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


}
