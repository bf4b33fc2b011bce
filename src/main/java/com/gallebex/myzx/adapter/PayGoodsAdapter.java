/*
 * Lists the goods of one order group for payment, showing image, title, count, price, brokerage,
 * freight and an editable note for each PayBean. Every row except the last hides rootLayout; the
 * last row sums the amounts and counts of the whole list and builds the styled total text, which
 * is visible only when isShowTotal is on. Each bind attaches a watcher that ties the note field to
 * its bean, so notes typed by the user are written back into the same PayBean objects the caller
 * passed to setList.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.PayBean;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.PriceUtils;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.StringUtils;

import java.util.List;

/**
 * 支付
 */
public class PayGoodsAdapter extends RecyclerView.Adapter {

    private final Context context;

    private final LayoutInflater inflater;
    private OnItemClickListener listener;
    private List<PayBean> items;
    /**
     * Set once in the constructor; when false, the total text and the divider are hidden on every
     * row.
     */
    boolean isShowTotal = false;

    public PayGoodsAdapter(Context mContext, OnItemClickListener mMyOnClickListener, boolean isShowTotal) {
        this.context = mContext;
        this.listener = mMyOnClickListener;
        this.isShowTotal = isShowTotal;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        if (items == null || items.isEmpty()) {
            return 0;
        }

        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof GoodViewHolder) {
            GoodViewHolder holder = (GoodViewHolder) viewHolder;

            final PayBean bean = items.get(position);
            // The corner shape is set on every bind, even on rows where rootLayout is then hidden.
            ShapeUtils.setCornerShape(holder.rootLayout, 0, 0, 0.0F, 0.0F, 10.0F, 10.0F, R.color.color_ffffff);
            if (isShowTotal) {
                holder.totalText.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.VISIBLE);
            } else {
                holder.totalText.setVisibility(View.GONE);
                holder.divider.setVisibility(View.GONE);
            }
            // Only the last position shows rootLayout and computes the total, so the summing loop
            // runs when that row is bound and not once per item.
            if (position < items.size() - 1) {
                holder.rootLayout.setVisibility(View.GONE);
            } else {

                holder.rootLayout.setVisibility(View.VISIBLE);
                double total = 0.00;
                int num = 0;
                // Each amount is parsed as a double and each number as an int, and a null or
                // non-numeric value throws and stops the bind. Example: amounts "12" and "8" with
                // numbers "1" and "2" give total 20.0 and num 3.
                for (int i = 0; i < items.size(); i++) {
                    total += Double.parseDouble(items.get(i).getAmount());
                    num += Integer.parseInt(items.get(i).getNumber());
                }

                //共1道具  小计:¥12.00押金
                String amount = PriceUtils.formatPrice(total);
                String summary = "共" + num + "道具  小计:¥"
                        + amount + "押金";

                // Span offsets count back from the end: two chars for "押金", then the amount text,
                // then "¥". For total 12 the text is "共1道具  小计:¥12.00押金", 17 chars long, so the
                // amount covers 10–15, "¥" is at 9 and the tail is 15–17.
                int amountLength = amount.length();
                int length = summary.length();
                Spannable spannable = new SpannableString(summary);
                // The true flag makes the sizes dip: the "押金" tail is 10, the amount 18 and "¥"
                // 10, while "共…小计:" keeps the view's own size.
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
                spannable.setSpan(absoluteSizeSpan, length - 2, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                AbsoluteSizeSpan amountSpan = new AbsoluteSizeSpan(18, true);
                spannable.setSpan(amountSpan, length - 2 - amountLength, length - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                AbsoluteSizeSpan yuanSpan = new AbsoluteSizeSpan(10, true);
                spannable.setSpan(yuanSpan, length - 3 - amountLength, length - 2 - amountLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // One color span runs from "¥" to the end, so the symbol, the amount and the tail
                // share the color and the leading count text does not.
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(StringUtils.getColor(R.color.color_f91535));
                spannable.setSpan(foregroundColorSpan, length - amountLength - 3, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


                holder.totalText.setText(spannable);


            }
            // A null or empty freight shows the fixed 包邮 text; otherwise the freight string
            // follows "¥" as stored, without formatting.
            if (TextUtils.isEmpty(bean.getFreight())) {
                holder.freightText.setText("快递 包邮");
            } else {
                holder.freightText.setText("快递 ¥" + bean.getFreight());
            }

            ImageLoader.getInstance().loadImage(holder.goodImage, bean.getThumb(), R.mipmap.headimg);
            holder.nameText.setText(bean.getTitle());
            holder.numText.setText("✖" + bean.getNumber());
            holder.contentText.setText(TextUtils.isEmpty(bean.getNote()) ? "" : bean.getNote());
            // The price goes through formatPrice, while the brokerage is shown as stored.
            holder.moneyText.setText("¥" + PriceUtils.formatPrice(bean.getPrice()) + "押金");
            holder.brokerageText.setText("¥" + bean.getBrokerage() + "租金");


            // The watcher writes the trimmed text back into the bound PayBean, so the typed note
            // travels with the list. A recycled holder drops the watcher of the bean it showed
            // before and shows this bean's note.
            holder.messageEdit.removeTextChangedListener(holder.noteWatcher);
            // Removing the old watcher before setText matters, because setting this bean's note
            // would otherwise fire it and copy the note into the bean bound before. The new
            // watcher is added only after setText, so loading the text does not write back into
            // this bean.
            holder.messageEdit.setText(bean.getNote());
            holder.noteWatcher = new TextWatcher() {


                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The stored note is trimmed, so "  hi " is saved as "hi" while the field
                    // itself keeps the spaces.
                    String message = s.toString().trim();
                    bean.setNote(message);
                }
            };
            holder.messageEdit.addTextChangedListener(holder.noteWatcher);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new GoodViewHolder(inflater.inflate(R.layout.item_comfirm_order_good, viewGroup, false));
    }

    /**
     * Replaces the list and redraws all rows. The list object itself is kept, so note edits land
     * in the caller's PayBean items.
     */
    public void setList(List<PayBean> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    protected static class GoodViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        ImageView goodImage;
        TextView nameText;
        TextView numText;
        TextView moneyText;
        TextView brokerageText;
        TextView contentText;
        TextView freightText;
        TextView totalText;
        View divider;
        EditText messageEdit;
        /**
         * The watcher attached by the latest bind, kept so the next bind can detach it; it is null
         * until the first bind.
         */
        TextWatcher noteWatcher;


        public GoodViewHolder(View itemView) {
            super(itemView);
            messageEdit = itemView.findViewById(R.id.msg_et);
            totalText = itemView.findViewById(R.id.total_tv);
            goodImage = itemView.findViewById(R.id.good_iv);
            nameText = itemView.findViewById(R.id.good_name_tv);
            numText = itemView.findViewById(R.id.num_tv);
            moneyText = itemView.findViewById(R.id.money_tv);
            brokerageText = itemView.findViewById(R.id.yongjin_tv);
            contentText = itemView.findViewById(R.id.content_tv);
            freightText = itemView.findViewById(R.id.wuliu_tv);
            rootLayout = itemView.findViewById(R.id.rl);
            divider = itemView.findViewById(R.id.line3);
        }
    }

}
