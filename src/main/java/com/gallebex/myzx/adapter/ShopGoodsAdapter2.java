/*
 * Binds ShopGoods items either as grid cards or as list rows, chosen by the adapter-wide viewType
 * field rather than per item. Both onCreateViewHolder and onBindViewHolder read that field and
 * cast the holder to match. setViewType must therefore run before any holders are created. setData
 * swaps the list and the isPubu flag and redraws. In the grid form with isPubu set, each image
 * gets a height that keeps the item's own aspect ratio. Each card's click reports the ShopGoods
 * item, not its position.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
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
 * 商品列表，viewType为0时网格（可瀑布流）样式，否则为列表样式
 */
public class ShopGoodsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder > {
    private List<ShopGoods> goodsList;
    private final Context context;
    private OnItemClickListener listener;
    private final LayoutInflater inflater;
    private int viewType;
    /**
     * Square size for images that are not scaled. Example: screen 1080px at density 3, where 5dp
     * is 15px and 10dp is 30px, gives (1080 - 30 - 30) / 2 = 510px.
     */
    private int itemWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(5.0F) * 2 - ScreenUtils.dp2px(10.0F)) / 2;
    /**
     * Column width for the scaled-height (isPubu) images. With the same 1080px screen, (1080 - 3 *
     * 30) / 2 = 495px.
     */
    private int itemSize;
    /**
     * When true, grid images take their height from the item's own image size instead of being
     * square.
     */
    boolean isPubu = false;

	boolean isMine;

    public ShopGoodsAdapter2(Context mContext, OnItemClickListener MyOnClickListenerWithView, boolean isMine) {
        this.context = mContext;
        this.listener = MyOnClickListenerWithView;
		this.isMine = isMine;
        inflater = LayoutInflater.from(context);

        itemSize = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10.0F) * 3) / 2;
    }

    /**
     * Replaces the list and the layout flag together and redraws every row, so the two never
     * disagree for visible rows.
     */
    public void setData(List<ShopGoods> list, boolean isPubu) {
        this.goodsList = list;
        this.isPubu = isPubu;
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener MyOnClickListenerWithView) {
        this.listener = MyOnClickListenerWithView;
    }

    /**
     * This only stores the type and triggers no redraw. Holders made earlier keep their old class,
     * and onBindViewHolder would cast them using the new value.
     */
    public void setViewType(int type) {
        this.viewType = type;
    }

    @Override
    public int getItemCount() {
        if (goodsList == null || goodsList.size() <= 0) {
            return 0;
        } else {
            return goodsList.size();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast below depends on this holder having been created while viewType was also 0.
        if (viewType == 0) {
            ShopGridViewHolder viewHolder = (ShopGridViewHolder) holder;
            ShopGoods item = goodsList.get(position);

            SpannableString spannableString = new SpannableString(StringUtils.format(R.string.yongjin_money, item.getBrokerage()));
            int length = spannableString.length();
            // The first character is drawn at 10dp and the last two at 11dp. The formatted string
            // must be at least two characters long, or these spans fall outside it and setSpan
            // throws.
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
            spannableString.setSpan(new AbsoluteSizeSpan(11, true), length - 2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
            viewHolder.moneyText.setText(spannableString);

            viewHolder.nameText.setText(item.getGoods_name());
            SpannableString depositText = new SpannableString(StringUtils.format(R.string.dingjin_money, PriceUtils.formatPrice(item.getPrice())));
            int depositLength = depositText.length();
            depositText.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
            depositText.setSpan(new AbsoluteSizeSpan(11, true), depositLength - 2, depositLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
            viewHolder.numText.setText(depositText);

            viewHolder.numText.setTextColor(context.getResources().getColor(R.color.color_ff9a29));

            if (isPubu) {
                ShapeUtils.setShape(viewHolder.container, 10.0F, R.color.color_f91535, 4, R.color.color_ffffff);

                // Scales the image's height by the same factor that fits its width to itemSize.
                // Example: a 1000x1500 image gives scale 0.495, so height = (int)(1500 * 0.495) =
                // 742.
                double scale = itemSize * 1.0 / item.getImg_width();
                int height = (int) (item.getImg_height() * scale);
                ViewGroup.LayoutParams layoutParams = viewHolder.shopImage.getLayoutParams();
                layoutParams.width = itemSize;
                // A zero or negative width makes the division above meaningless, and a height of 0
                // or less cannot be drawn. Either case falls back to itemWidth for the height,
                // while the width stays itemSize.
                if (item.getImg_width() <= 0 || height <= 0) {
                    layoutParams.height = itemWidth;
                } else {
                    layoutParams.height = height;
                }
                viewHolder.shopImage.setLayoutParams(layoutParams);

                ShapeUtils.setCornerShape(viewHolder.container, 1, R.color.color_eeeeee, 4.0F, 4.0F, 4.0F, 4.0F, R.color.color_ffffff);
                ImageLoader.getInstance().loadRoundImage(viewHolder.shopImage, item.getCover_img(), 0, 4);
            } else {
                // Non-isPubu grid cells always use a square image of itemWidth.
                ViewGroup.LayoutParams layoutParams = viewHolder.shopImage.getLayoutParams();
                layoutParams.width = layoutParams.height = itemWidth;
                viewHolder.shopImage.setLayoutParams(layoutParams);
                ImageLoader.getInstance().loadRoundImage(viewHolder.shopImage, item.getCover_img(), 0, 4);
            }
            // The click passes the ShopGoods item itself, so the listener does not need to look up
            // the position.
            ViewClickUtils.setOnClick(viewHolder.container, listener, item);

        } else {
            ShopListViewHolder viewHolder = (ShopListViewHolder) holder;
            ShopGoods item = goodsList.get(position);

            SpannableString spannableString = new SpannableString(StringUtils.format(R.string.yongjin_money, item.getBrokerage()));
            int length = spannableString.length();
            spannableString.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
            spannableString.setSpan(new AbsoluteSizeSpan(11, true), length - 2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体大小
            viewHolder.moneyText.setText(spannableString);
            // The price is shown as "¥" + formatted price + "押金", with no spans.
            viewHolder.priceText.setText("¥" + PriceUtils.formatPrice(item.getPrice()) + "押金");
            viewHolder.nameText.setText(item.getGoods_name());

            SpannableString storeText = new SpannableString(item.getCompany() + "  进店");
            int storeLength = storeText.length();
            // Colours only the last two characters, which are exactly the appended "进店", so the
            // company name keeps the default colour.
            storeText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_2d2c37)), storeLength - 2, storeLength, Spannable.SPAN_INCLUSIVE_EXCLUSIVE); //设置字体颜色
            viewHolder.storeNameText.setText(storeText);

            ViewGroup.LayoutParams layoutParams = viewHolder.shopImage.getLayoutParams();
            // List rows always use a square image of itemWidth.
            layoutParams.width = layoutParams.height = itemWidth;
            viewHolder.shopImage.setLayoutParams(layoutParams);

            ImageLoader.getInstance().loadRoundImage(viewHolder.shopImage, item.getCover_img(), 0, 4);
            ShapeUtils.setShape(viewHolder.container, 0.0F, 0, 4, R.color.color_ffffff);
            ViewClickUtils.setOnClick(viewHolder.container, listener, item);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reads the field, not the viewType parameter. getItemViewType is not overridden, so every
        // holder is created in whichever form the field selects at creation time.
        if (this.viewType == 0) {
            return new ShopGridViewHolder(inflater.inflate(R.layout.item_good_shop, parent, false));
        } else {
            return new ShopListViewHolder(inflater.inflate(R.layout.item_shop_list, parent, false));
        }
    }

    protected static class ShopGridViewHolder extends RecyclerView.ViewHolder {
        MyImageView shopImage;
        TextView numText;
        TextView nameText;
        TextView moneyText;
        RelativeLayout container;

        public ShopGridViewHolder(View itemView) {
            super(itemView);

            shopImage = itemView.findViewById(R.id.shop_iv);
            numText = itemView.findViewById(R.id.num_tv);
            nameText = itemView.findViewById(R.id.name_tv);
            moneyText = itemView.findViewById(R.id.money_tv);
            container = itemView.findViewById(R.id.good_rl);
        }
    }

    protected static class ShopListViewHolder extends RecyclerView.ViewHolder {
        MyImageView shopImage;
        TextView numText;
        TextView nameText;
        TextView moneyText;
        TextView priceText;
        TextView storeNameText;
        RelativeLayout container;

        public ShopListViewHolder(View itemView) {
            super(itemView);

            shopImage = itemView.findViewById(R.id.shop_iv);
            numText = itemView.findViewById(R.id.num_tv);
            nameText = itemView.findViewById(R.id.name_tv);
            moneyText = itemView.findViewById(R.id.money_tv);
            priceText = itemView.findViewById(R.id.price_tv);
            storeNameText = itemView.findViewById(R.id.store_name);
            container = itemView.findViewById(R.id.rl);
        }
    }

}
