/*
 * Shows a goods list with a cover image, a name and a brand line, built on HeaderFooterAdapter,
 * which calls bindItemViewHolder, getItemSize and onCreateItemViewHolder for the item rows.
 * updateGoods passes the list and header/footer flags to the base class, keeps its own reference
 * for binding, then redraws. Tapping a row hands its ShopGoods bean to the shared listener.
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
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 功能：商品列表，显示封面、名称和品牌
 */
public class ShopToolAdapter extends HeaderFooterAdapter<ShopGoods> {
    private final Context context;
    private OnItemClickListener clickListener;
    private final LayoutInflater inflater;
    /**
     * Set only by updateGoods; getItemSize treats null as zero rows.
     */
    private List<ShopGoods> goods;

    public ShopToolAdapter(Context mContext, OnItemClickListener myOnClickListener) {
        super(mContext);
        context = mContext;
        clickListener = myOnClickListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position indexes goods directly, so it must already exclude any header row.
        ShopGoods goodsBean = goods.get(position);
        ToolViewHolder toolHolder = (ToolViewHolder) holder;

        toolHolder.nameText.setText(goodsBean.getGoods_name());
        // Brand name and English name are joined by two spaces; a null part prints as "null".
        toolHolder.brandText.setText(goodsBean.getBrand_name() + "  " + goodsBean.getEnglish_name());
        ImageLoader.getInstance().loadImage(toolHolder.coverImage, goodsBean.getCover_img(), 0);

        // The whole row is the tap target, and it carries the bean rather than the position.
        ViewClickUtils.setOnClick(toolHolder.rootLayout, clickListener, goodsBean);

    }

    @Override
    public int getItemSize() {
        if (goods == null || goods.size() <= 0) {
            return 0;
        }
        return goods.size();

    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        return new ToolViewHolder(inflater.inflate(R.layout.item_tool, viewGroup, false));

    }

    /**
     * The base class gets the list and header/footer flags first, then this adapter's own
     * reference changes, and every row is redrawn.
     */
    public void updateGoods(List<ShopGoods> list, boolean isMore, boolean isShowHead, boolean isShowFoot) {
        super.setData(list,isShowHead,isShowFoot,0);
        this.goods = list;
        notifyDataSetChanged();
    }

    protected static class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView coverImage;
        TextView nameText, brandText;
        RelativeLayout rootLayout;

        public ToolViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl);
            coverImage = itemView.findViewById(R.id.iv);
            nameText = itemView.findViewById(R.id.name);
            brandText = itemView.findViewById(R.id.brand);
        }
    }

}
