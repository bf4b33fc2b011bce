/*
 * Shows the wish-list goods; each row has a cover, a name, a deposit price, a rent amount and an
 * add button. setData hands the list to the HeaderFooterAdapter base with no divider and keeps it
 * for binding. The row and the button both give the ShopGoods to the shared listener, which must
 * tell them apart by the clicked view.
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
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.PriceUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * The wish list: one goods row each; the row and its button hand the ShopGoods to the listener.
 */
public class FavoriteAdapter extends HeaderFooterAdapter<ShopGoods> {
    private final LayoutInflater inflater;
    private final OnItemClickListener listener;
    /**
     * Null until setData; getItemSize reports zero rows until then.
     */
    private List<ShopGoods> goodsList;

    public FavoriteAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ShopGoods> list, boolean isLoadMore, boolean showHead, boolean showFoot) {
        super.setData(list, showHead, showFoot, 0);
        goodsList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemSize() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new FavoriteViewHolder(inflater.inflate(R.layout.item_favorite, parent, false));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        FavoriteViewHolder holder = (FavoriteViewHolder) viewHolder;
        ShopGoods goods = goodsList.get(position);
        ImageLoader.getInstance().loadImage(holder.goodImage, goods.getCover_img(), R.mipmap.headimg);
        holder.nameText.setText(goods.getGoods_name());
        // The price goes through PriceUtils.formatPrice, while the brokerage on the next line is
        // joined as it stands, so the two amounts are formatted by different paths.
        holder.priceText.setText("¥" + PriceUtils.formatPrice(goods.getPrice()) + "押金");
        holder.brokerageText.setText("¥" + goods.getBrokerage() + "租金");
        ViewClickUtils.setOnClick(holder.rootLayout, listener, goods);
        ViewClickUtils.setOnClick(holder.addText, listener, goods);
    }

    /**
     * Holds the row's child views, each looked up once when the row is inflated.
     */
    protected static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView goodImage;
        TextView nameText;
        TextView priceText;
        TextView brokerageText;
        TextView addText;

        public FavoriteViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl);
            goodImage = itemView.findViewById(R.id.good_iv);
            nameText = itemView.findViewById(R.id.good_name_tv);
            priceText = itemView.findViewById(R.id.price_tv);
            brokerageText = itemView.findViewById(R.id.yongjin_tv);
            addText = itemView.findViewById(R.id.add_tv);
        }
    }
}
