/*
 * Shows ShowBean entries as cards in one of two layouts, chosen by viewType when holders are
 * created. Each bind sizes the cover image from columnWidth, loads the cover, and fills the left
 * and right texts according to listType2. For "0" the card shows the add time and the xiuji_del
 * icon; otherwise it shows an author and a like icon. A tap on the card sends the ShowBean to the
 * listener, and a tap on the right text sends the position.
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
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.MyImageView;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 修己状态列表适配器
 */
public class ShowListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final Context context;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;
    private List<ShowBean> items;
    private String listType;
    private int spacing = 0;
    private int margin = 0;
    private int itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(5) * 2 - ScreenUtils.dp2px(10)) / 3;
    private int mode;
    private boolean isMine;
    /**
     * onCreateViewHolder reads this field instead of its type argument. getItemViewType is not
     * overridden, so every row shares one view type, and holders built before setViewType keep
     * their old layout.
     */
    int viewType;
    private int columnWidth;
    private String listType2;


    public ShowListAdapter(Context mContext, OnItemClickListener MyOnClickListenerWithView, String type, boolean isMine) {
        this.context = mContext;
        this.listener = MyOnClickListenerWithView;
        // The type string sets the left and right text mode in onBindViewHolder; only "0" is
        // checked.
        this.listType2 = type;
        this.isMine = isMine;
        this.inflater = LayoutInflater.from(mContext);

        // Half the screen width after one dp: with a 1080 px screen and dp2px(1) = 3 this is 1077
        // / 2 = 538 px, since integer division drops the half.
        columnWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(1) * 1);
        columnWidth /= 2;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;

    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }


    @Override
    public int getItemCount() {
        if (items != null && items.size() > 0) {
            return items.size();
        }

        return 0;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        ShowViewHolder holder = (ShowViewHolder) viewHolder;

        ShowBean show = items.get(position);

        // Only type 3 shows the pause image; every other type hides it, which also clears a
        // recycled holder.
        if (show.getType() == 3) {
            holder.pauseImage.setVisibility(View.VISIBLE);
        } else {
            holder.pauseImage.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
        layoutParams.width = columnWidth;
        // The cover is twice as tall as it is wide, so the example above gives 538 × 1076 px.
        layoutParams.height = columnWidth * 2;
        holder.image.setLayoutParams(layoutParams);

        ImageLoader.getInstance().loadImage(holder.image, show.getPhoto_cover(), 0);
        // A null or empty title hides the name text instead of leaving a blank line.
        if (TextUtils.isEmpty(show.getTitle())) {
            holder.nameText.setVisibility(View.GONE);
        } else {

            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(show.getTitle());

        }

        // TextUtils.equals accepts a null listType2, which then takes the else branch.
        if (TextUtils.equals(listType2, "0")) {
            holder.headImage.setVisibility(View.GONE);
            holder.leftText.setText(show.getAdd_time());
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.xiuji_del, 0, 0, 0);

            // The icon stands alone, so any text left from a recycled row is cleared.
            holder.rightText.setText("");

        } else {
            // The right text shows only the like icon, which matches
            // getIs_my_like.
            holder.rightText.setVisibility(View.VISIBLE);
            holder.rightText.setText("");
            if (show.getIs_my_like() == 1) {
                holder.rightText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.xiuji_pressed, 0, 0, 0);
            } else {
                holder.rightText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.xiuji_normal, 0, 0, 0);
            }

            holder.headImage.setVisibility(View.VISIBLE);
            // With isMine, every row shows the nickname and head image from the user info held by
            // AMTApplication instead of the bean's own author fields.
            if (isMine) {
                holder.leftText.setText(AMTApplication.getUserInfo().getNickName());
                ImageLoader.getInstance().loadCircleImage(holder.headImage, 0, AMTApplication.getUserInfo().getHeadImg(), 0, StringUtils.getColor(R.color.color_ffffff), 3, null);
            } else {
                holder.leftText.setText(show.getNickname());
                ImageLoader.getInstance().loadCircleImage(holder.headImage, 0, show.getHead_img(), 0, StringUtils.getColor(R.color.color_ffffff), 3, null);
            }
        }
        // The card sends the ShowBean as the event and the right text sends the position, so the
        // two taps reach the listener with different event objects.
        ViewClickUtils.setOnClick(holder.rootLayout, listener, show);
        ViewClickUtils.setOnClick(holder.rightText, listener, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        if (viewType == 0) {  //瀑布流形式
            return new ShowViewHolder(inflater.inflate(R.layout.item_xiuji, viewGroup, false));
        } else {  //列表形式
            return new ShowViewHolder(inflater.inflate(R.layout.item_xiuji_list, viewGroup, false));
        }

    }

    public void setList(List<ShowBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    protected static class ShowViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        MyImageView image;
        ImageView headImage;
        TextView leftText;
        TextView rightText;
        ImageView pauseImage;
        TextView nameText;


        /**
         * Both item_xiuji and item_xiuji_list must contain every id looked up here, because binds
         * use each view without a null check.
         */
        public ShowViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.shop_iv);
            headImage = itemView.findViewById(R.id.head_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            leftText = itemView.findViewById(R.id.left_tv);
            rightText = itemView.findViewById(R.id.right_tv);
            rootLayout = itemView.findViewById(R.id.rl);
            pauseImage = itemView.findViewById(R.id.pause_iv);

        }
    }
}
