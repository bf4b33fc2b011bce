/*
 * Feeds a RecyclerView with message rows and, when the foot flag is on, one trailing footer row
 * that uses the public_bottom_no_more layout. setData stores the list and the head and foot flags.
 * getItemCount and getItemViewType read them to decide whether a footer position follows the
 * messages, and onCreateViewHolder builds a MessageViewHolder or a BottomViewHolder from that
 * type. onBindViewHolder fills only message holders, uses the adapter position as the list index,
 * and hands that position to the listener for row taps.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.Message;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 用户消息
 */
public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    private final Context context;
    private final LayoutInflater inflater;
    private List<Message> messages;
    private OnItemClickListener listener;
    /**
     * Both flags are replaced on every setData call and are read by getItemCount and
     * getItemViewType.
     */
    boolean isShowHead;
    boolean isShowFoot;


    public MessageAdapter(Context mContext, OnItemClickListener MyOnClickListenerWithView) {
        this.context = mContext;
        this.listener = MyOnClickListenerWithView;
        inflater = LayoutInflater.from(mContext);
    }


    /**
     * Stores the new list and flags every time, but calls notifyDataSetChanged only when isMore is
     * false; with isMore true the change is stored without being signalled to the RecyclerView
     * here.
     */
    public void setData(List<Message> list, boolean isMore, boolean isShowHead, boolean isShowFoot) {
        this.messages = list;
        this.isShowHead = isShowHead;
        this.isShowFoot = isShowFoot;

        if (!isMore)
            notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no messages the count is zero whatever the flags say. With data, the footer adds
        // one row; the adapter has no header row, so isShowHead adds none.
        if (messages != null && messages.size() > 0) {
            if (!isShowHead && !isShowFoot) { //无头尾
                return messages.size();
            } else if (!isShowHead && isShowFoot) { //无头有尾
                return messages.size() + 1;
            } else if (isShowHead && !isShowFoot) {  //有头无尾
                return messages.size();
            } else {// 头尾都有
                return messages.size() + 1;
            }
        }
        return 0;
    }


    @Override
    public int getItemViewType(int position) {
        // -1 only arises for an empty list, and then getItemCount already reports zero rows.
        if (messages == null || messages.isEmpty()) {
            return -1;
        }

        // With the footer on, the last position is the footer: for 5 messages getItemCount is 6,
        // positions 0–4 are TYPE_ITEM and position 5 is TYPE_FOOTER.
        if (position == getItemCount() - 1 && isShowFoot)
            return TYPE_FOOTER;

        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // The type check skips footer holders, whose position is one past the end of messages and
        // would overflow the get call.
        if (viewHolder instanceof MessageViewHolder) {
            Message message = messages.get(position);
            final MessageViewHolder holder = (MessageViewHolder) viewHolder;

            // Type 1 gets the app logo, a round corner and the feedback title. Other types clear
            // them, as a recycled holder may still show them.
            if (message.getType() == 1) {
                holder.headImage.setImageResource(R.mipmap.app_logo);
                ShapeUtils.setRoundCorner(holder.headImage, 44, 44, R.color.color_ff5948);  //设置圆角

                holder.nicknameText.setText(R.string.message_feedback_title);
            } else {
                holder.headImage.setImageDrawable(null);
                holder.headImage.setBackground(null);
                holder.nicknameText.setText(null);
            }
            // Any status other than 1 shows the status image and 1 hides it; both branches set
            // visibility because holders are recycled.
            if (message.getStatus() != 1) {
                holder.statusImage.setVisibility(View.VISIBLE);
            } else {
                holder.statusImage.setVisibility(View.GONE);
            }
            holder.dateText.setText(message.getDate());
            holder.contentText.setText(message.getContent());

            // The adapter position, not the Message, is what reaches the listener as the click
            // event.
            ViewClickUtils.setOnClick(holder.rootLayout, listener, position);


        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder holder = null;
        if (type == TYPE_ITEM) {

            holder = new MessageViewHolder(inflater.inflate(R.layout.item_message, viewGroup, false));
        } else if (type == TYPE_FOOTER) {
            // The footer is inflated with no parent, so it gets no layout params from its XML
            // root; they are set here to full width and 50 dp high.
            View v = LayoutInflater.from(context).inflate(R.layout.public_bottom_no_more, null);
            ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(50));
            v.setLayoutParams(param);
            holder = new BottomViewHolder(v);
        }
        return holder;
    }

    /**
     * Finds the item_message views once when the holder is built, so each bind reuses them instead
     * of searching the view tree.
     */
    protected static class MessageViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView headImage;
        ImageView statusImage;
        TextView nicknameText;
        TextView dateText;
        TextView contentText;

        public MessageViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.item_message_rl);
            headImage = itemView.findViewById(R.id.item_message_headimg);
            statusImage = itemView.findViewById(R.id.item_message_status);
            nicknameText = itemView.findViewById(R.id.item_message_nickname);
            dateText = itemView.findViewById(R.id.item_message_date);
            contentText = itemView.findViewById(R.id.item_message_content);


        }

    }

    /**
     * Holds the footer view; it needs no fields because onBindViewHolder never fills it.
     */
    protected static class BottomViewHolder extends RecyclerView.ViewHolder {
        public BottomViewHolder(View itemView) {
            super(itemView);
        }
    }
}
