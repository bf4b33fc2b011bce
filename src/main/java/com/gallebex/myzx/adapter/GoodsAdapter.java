/*
 * Shows shop goods as square cover tiles, each with a name and two formatted money lines, for a
 * list handed in through setData. The tile width is worked out once, at construction, from the
 * screen width, and every bind applies it to the cover. A tap on the item container passes the
 * bound ShopGoods to the listener. There is a single item type and no header or footer.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.MyImageView;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.PriceUtils;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * Three-column grid of goods (cover, name, rent and deposit); a tap on good_rl reports the ShopGoods.
 */
public class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    private List<ShopGoods> goodsList;
    /**
     * Four 10dp gaps (both edges and two between columns) are taken off before dividing by three.
     * For example, on a 1080px screen at density 3: 10dp is 30px, so (1080 - 120) / 3 = 320px. The
     * value is computed once, so a change in screen width after construction is not picked up.
     */
    private final int itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10) * 4) / 3;

    public GoodsAdapter(Context context, OnItemClickListener listener, boolean isMine) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ShopGoods> list, boolean isPubu) {
        // The caller's list is kept as is; later changes to it show only after another setData or
        // notify call.
        goodsList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.item_good_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        ShopGoods item = goodsList.get(position);
        ViewGroup.LayoutParams layoutParams = viewHolder.shopImage.getLayoutParams();
        // Width and height are both set, which keeps the cover square whatever the layout file
        // declares.
        layoutParams.width = layoutParams.height = itemWidth;
        viewHolder.shopImage.setLayoutParams(layoutParams);
        ImageLoader.getInstance().loadRoundImage(viewHolder.shopImage, item.getCover_img(), 0, 4);
        viewHolder.nameText.setText(item.getGoods_name());
        viewHolder.moneyText.setText(StringUtils.format(R.string.yongjin_money, item.getBrokerage()));
        // The price goes through PriceUtils.formatPrice before being put into the template, while
        // the brokerage on the line above is inserted as returned.
        viewHolder.numText.setText(StringUtils.format(R.string.dingjin_money, PriceUtils.formatPrice(item.getPrice())));
        // The payload is the ShopGoods itself, not its position.
        ViewClickUtils.setOnClick(viewHolder.container, listener, item);
    }

    protected static class GoodsViewHolder extends RecyclerView.ViewHolder {
        MyImageView shopImage;
        TextView numText;
        TextView nameText;
        TextView moneyText;
        RelativeLayout container;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            shopImage = itemView.findViewById(R.id.shop_iv);
            numText = itemView.findViewById(R.id.num_tv);
            nameText = itemView.findViewById(R.id.name_tv);
            moneyText = itemView.findViewById(R.id.money_tv);
            container = itemView.findViewById(R.id.good_rl);
        }
    }
}
