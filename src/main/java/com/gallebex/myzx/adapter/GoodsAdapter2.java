/*
 * Binds a list of ShopGoods into rows showing rent, deposit, name and a rounded cover image. Only
 * the last row shows the "more" icon. Taps on a row or on that icon go to the listener with the
 * row's goods item through ViewClickUtils. Several sizes and flags are computed or stored here,
 * but binding reads only the list and the listener.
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
import com.gallebex.myzx.ui.widget.MyImageView;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.PriceUtils;
import com.gallebex.myzx.util.ScreenUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

public class GoodsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Held by reference from setData, so later changes to that list show up only after a refresh.
     */
    private List<ShopGoods> goodsList;
    private int type;

    private int offset = 0;
    private int spacing = 0;

    private int gridSpacing;
    /**
     * This is a third of the screen width after two 5-dp margins and a 10-dp gap. If dp2px(5.0F)
     * returns 15 and dp2px(10.0F) returns 30 on a 1080-px screen, it gives (1080 - 30 - 30) / 3 =
     * 340.
     */
    private int itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(5.0F) * 2 - ScreenUtils.dp2px(10.0F)) / 3;
    /**
     * Set by setData together with the list.
     */
    boolean staggered = false;

    private int cardWidth;
    private String title;
    boolean mine;

    public GoodsAdapter2(Context context,
                         OnItemClickListener listener,boolean mine) {
        this.context = context;
        this.listener = listener;
        this.mine =mine;
        inflater = LayoutInflater.from(context);
        // This is half the screen width after three 10-dp gaps. With dp2px(10.0F) at 30 on a
        // 1080-px screen it is (1080 - 90) / 2 = 495.
        cardWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10.0F) * 3) / 2;

    }

    /**
     * Replaces the list and refreshes every row, so the "more" icon moves to the new last item.
     */
    public void setData(List<ShopGoods> list, boolean staggered) {
        goodsList = list;
        this.staggered = staggered;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows.
        if (goodsList != null && goodsList.size() > 0) return goodsList.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        ShopGoods good = goodsList.get(position);
        // only the last item shows the "more" entry
        if (position==goodsList.size()-1){
            viewHolder.moreView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.moreView.setVisibility(View.GONE);
        }
        // The brokerage value is concatenated as it is, while the deposit below goes through
        // PriceUtils.formatPrice.
        viewHolder.moneyView.setText("¥"+good.getBrokerage()+"租金");
        viewHolder.numView.setText("¥"+ PriceUtils.formatPrice(good.getPrice())+"押金");
        viewHolder.nameView.setText(good.getGoods_name());

        // Loads the cover with rounded corners (the last argument, 6), and shows the color
        // resource until the image arrives.
        ImageLoader.getInstance().loadRoundImage(viewHolder.coverImage, good.getCover_img(), R.color.color_eeeeee,6);
        // The row and the "more" icon are wired with the same goods item.
        ViewClickUtils.setOnClick(viewHolder.homeLayout, listener, good);
        ViewClickUtils.setOnClick(viewHolder.moreView, listener, good);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder inflates item_shop_new without attaching it, so RecyclerView adds it itself.
        return new GoodsViewHolder(inflater.inflate(R.layout.item_shop_new, parent, false));
    }

    protected static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView moreView;
        MyImageView coverImage;     //商品图片
        TextView numView;
        TextView nameView;//商品名称
        TextView moneyView;//租金
        RelativeLayout homeLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            coverImage =  itemView.findViewById(R.id.shop_iv);
            numView =  itemView.findViewById(R.id.num_tv);
            nameView =  itemView.findViewById(R.id.name_tv);
            moneyView = itemView.findViewById(R.id.money_tv);
            homeLayout =  itemView.findViewById(R.id.home_rl_new);
            moreView = itemView.findViewById(R.id.see_home_more);
        }
    }


}
