/*
 * Renders shop goods in one of two layouts chosen by displayMode: 0 uses the grid card layout, and
 * any other value uses the list row layout. onCreateViewHolder and onBindViewHolder both branch on
 * that same field and ignore viewType, so every row shares one layout at a time. In grid mode, the
 * waterfall flag from setGoodsList switches the cover from a fixed square to a fitted width with a
 * height scaled from the image's reported size. Brokerage and price text get small-size spans, and
 * taps pass the ShopGoods bean to the listener.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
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
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 功能：商品适配器，displayMode为0时显示网格/瀑布流，否则显示列表
 */
public class ShopGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private OnItemClickListener clickListener;
    private final LayoutInflater inflater;
    private List<ShopGoods> goods;
    private String label;
    private int displayMode;
    private int gridSpacing;
    private int headerCount = 0;
    private int footerCount = 0;
    boolean mine;
    /**
     * Square cover edge for the plain grid and list layouts, and the fallback waterfall height:
     * (screen width − 2×5dp − 10dp) / 3. On a 1080px screen at density 3 this is (1080 − 30 − 30)
     * / 3 = 340. It is computed once when the adapter is built.
     */
    private int itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(5) * 2 - ScreenUtils.dp2px(10)) / 3;
    boolean waterfall = false;
    /**
     * Waterfall cover width. At density 3 on a 1080px screen it is (1080 − 90) / 2 = 495.
     */
    private int itemWidth;

    public ShopGoodsAdapter(Context mContext, OnItemClickListener MyOnClickListenerWithView,boolean isMine) {
        context = mContext;
        clickListener = MyOnClickListenerWithView;
        mine = isMine;
        inflater = LayoutInflater.from(mContext);
        //瀑布流显示item的宽度
        itemWidth = (ScreenUtils.getScreenWidth() - (ScreenUtils.dp2px(10) * 3)) / 2;
    }


    //设置数据及是否使用瀑布流显示
    public void setGoodsList(List<ShopGoods> list, boolean isPubu) {
        // Only the data and the waterfall flag change here; displayMode stays as setDisplayMode
        // left it.
        this.goods = list;
        this.waterfall = isPubu;
        notifyDataSetChanged();
    }


    public void setClickListener(OnItemClickListener MyOnClickListenerWithView) {
        clickListener = MyOnClickListenerWithView;
    }

    /**
     * Does not notify, so call it before any holder is created. Bind casts each holder to the
     * class the current mode expects, and a holder built under the other mode would fail that
     * cast.
     */
    public void setDisplayMode(int type) {
        displayMode = type;
    }

    @Override
    public int getItemCount() {
        if (goods == null || goods.size() <= 0) {
            return 0;
        }
        return goods.size();

    }


    /**
     * 瀑布流模式下按后台返回的宽高换算图片高度
     * 换算结果不大于0时使用默认高度
     */

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (displayMode == 0) {
                ShopGridViewHolder gridHolder = (ShopGridViewHolder) holder;
                ShopGoods goodsBean = goods.get(position);
                // The formatted brokerage gets 10sp on its first character and 11sp on its last
                // two; a 9-character string, for example, gets spans 0–1 and 7–9. The text must be
                // at least two characters long, or the second span's start goes negative and
                // setSpan throws.
                Spannable spannable = new SpannableString(StringUtils.format(R.string.yongjin_money, goodsBean.getBrokerage()));
                int length = spannable.length();
                spannable.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(11, true), length - 2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                gridHolder.moneyText.setText(spannable);
                gridHolder.nameText.setText(goodsBean.getGoods_name());
                // PriceUtils formats the price first, then the same first-character and
                // last-two-character sizing is applied.
                Spannable depositText = new SpannableString(StringUtils.format(R.string.dingjin_money, PriceUtils.formatPrice(goodsBean.getPrice())));
                int depositLength = depositText.length();
                depositText.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                depositText.setSpan(new AbsoluteSizeSpan(11, true), depositLength - 2, depositLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                gridHolder.numText.setText(depositText);
                // The price text is recolored on every bind of a grid card.
                gridHolder.numText.setTextColor(context.getResources().getColor(R.color.color_ff9a29));
                if (waterfall) {
                    ShapeUtils.setShape(gridHolder.homeLayout, 10f, R.color.color_f91535, 4, R.color.color_ffffff);
                    //按item宽度与图片宽度的比例缩放图片高度
                    double scale = itemWidth * 1.0 / goodsBean.getImg_width();
                    // Multiplying itemWidth by 1.0 forces floating-point division. For example,
                    // itemWidth 495 and a 1000×1500 image give scale 0.495 and a height of (int)
                    // 742.5 = 742.
                    int imgHeight = (int) (goodsBean.getImg_height() * scale);
                    // The view's existing params are edited and then set back, which makes the
                    // view request a new layout with the new size.
                    ViewGroup.LayoutParams layoutParams = gridHolder.coverImage.getLayoutParams();
                    layoutParams.width = itemWidth;
                    // The width check is needed on its own terms. A width of 0 makes the scale
                    // infinite, and casting a positive height times infinity yields
                    // Integer.MAX_VALUE, which the imgHeight <= 0 test would miss. Either failure
                    // falls back to the square itemSize.
                    if (goodsBean.getImg_width() <= 0 || imgHeight <= 0) {
                        layoutParams.height = itemSize;
                    } else {
                        layoutParams.height = imgHeight;
                    }
                    gridHolder.coverImage.setLayoutParams(layoutParams);
                    ShapeUtils.setCornerShape(gridHolder.homeLayout, 1, R.color.color_eeeeee, 4, 4, 4, 4, R.color.color_ffffff);
                    ImageLoader.getInstance().loadRoundImage(gridHolder.coverImage, goodsBean.getCover_img(), 0, 4);
                } else {
                    // Plain grid mode uses a fixed square cover of itemSize on each side.
                    ViewGroup.LayoutParams layoutParams = gridHolder.coverImage.getLayoutParams();
                    layoutParams.width = itemSize;
                    layoutParams.height = itemSize;
                    gridHolder.coverImage.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().loadRoundImage(gridHolder.coverImage, goodsBean.getCover_img(), 0, 4);
                }
                ViewClickUtils.setOnClick(gridHolder.homeLayout, clickListener, goodsBean);
            } else {
                // List mode uses the same brokerage styling as the grid, plus a price line and a
                // store line.
                ShopListViewHolder listHolder = (ShopListViewHolder) holder;
                ShopGoods goodsBean = goods.get(position);
                Spannable spannable = new SpannableString(StringUtils.format(R.string.yongjin_money, goodsBean.getBrokerage()));
                int length = spannable.length();
                spannable.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(11, true), length - 2, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                listHolder.moneyText.setText(spannable);
                listHolder.priceText.setText("¥" + PriceUtils.formatPrice(goodsBean.getPrice()) + "押金");
                listHolder.nameText.setText(goodsBean.getGoods_name());
                // The store name is followed by two spaces and a two-character link text, and only
                // those last two characters are recolored. A null company prints as "null".
                Spannable storeText = new SpannableString(goodsBean.getCompany() + "  进店");
                int storeLength = storeText.length();
                storeText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2c37)), storeLength - 2, storeLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                listHolder.storeText.setText(storeText);
                ViewGroup.LayoutParams layoutParams = listHolder.coverImage.getLayoutParams();
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;
                listHolder.coverImage.setLayoutParams(layoutParams);
                ImageLoader.getInstance().loadRoundImage(listHolder.coverImage, goodsBean.getCover_img(), 0, 4);

                // The row background and tap wiring are applied on every bind, and the bean goes
                // to the listener as it does in grid mode.
                ShapeUtils.setShape(listHolder.rootLayout, 0, 0, 4, R.color.color_ffffff);
                ViewClickUtils.setOnClick(listHolder.rootLayout, clickListener, goodsBean);
            }



    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // viewType is ignored; the holder class follows displayMode as it stands when the
            // holder is created.
            if (displayMode == 0) {
                return new ShopGridViewHolder(inflater.inflate(R.layout.item_shop, viewGroup, false));

            } else {

                return new ShopListViewHolder(inflater.inflate(R.layout.item_shop_list, viewGroup, false));

            }

    }


    protected static class ShopGridViewHolder extends RecyclerView.ViewHolder {
        MyImageView coverImage;
        TextView moneyText, nameText, numText;
        RelativeLayout homeLayout;

        public ShopGridViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.shop_iv);
            numText = itemView.findViewById(R.id.num_tv);
            nameText = itemView.findViewById(R.id.name_tv);
            moneyText = itemView.findViewById(R.id.money_tv);
            homeLayout = itemView.findViewById(R.id.home_rl);
        }
    }

    protected static class ShopListViewHolder extends RecyclerView.ViewHolder {
        MyImageView coverImage;

        TextView moneyText, numText, nameText, priceText, storeText;
        RelativeLayout rootLayout;

        public ShopListViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.shop_iv);
            numText = itemView.findViewById(R.id.num_tv);
            nameText = itemView.findViewById(R.id.name_tv);
            moneyText = itemView.findViewById(R.id.money_tv);
            priceText = itemView.findViewById(R.id.price_tv);
            storeText = itemView.findViewById(R.id.store_name);
            rootLayout = itemView.findViewById(R.id.rl);
        }
    }


}
