/*
 * Shows the goods of one shop group in the basket, with a check icon per item, and keeps the
 * app-wide pay selection in AMTApplication in step with those checks. setList supplies the group,
 * updateCheckState changes the whole group from outside, and a tap on one icon flips a single
 * item. Both paths call AMTApplication.addPay and then post RxBus events so that listeners
 * elsewhere can recompute totals and check-all states.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.CarBean;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.PriceUtils;
import com.gallebex.myzx.util.SpUtils;

import java.util.List;

/**
 * The goods of one shop group in the basket. Checking an item puts it in the pay list, posts 49
 * (total), 46 or 47 (group fully checked or not, with the group key) and 48 (whole basket).
 */
public class CarGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    /**
     * Holds the group's items. It is null until setList is called, and updateCheckState loops over
     * it without a null check, so setList must come first.
     */
    private List<CarBean> goods;

    public CarGoodsAdapter(Context context, OnItemClickListener listener) {
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<CarBean> list) {
        goods = list;
        notifyDataSetChanged();
    }

    /**
     * 0 checks every item of the group, 1 unchecks them all.
     */
    public void updateCheckState(int type) {
        for (CarBean bean : goods) {
            bean.setCheck(type == 0);
            // The last argument is true exactly when the item ends up unchecked, the same
            // convention the single-item click uses.
            AMTApplication.addPay(bean, bean.getA(), type != 0);
        }
        notifyDataSetChanged();
        // Posted once after the whole loop rather than once per item.
        RxBus.getDefault().post(49, "");
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsViewHolder(inflater.inflate(R.layout.item_car_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
        final CarBean bean = goods.get(position);
        ImageLoader.getInstance().loadImage(holder.goodImage, bean.getThumb(), R.mipmap.headimg);
        holder.nameText.setText(bean.getTitle());
        holder.moneyText.setText("¥" + PriceUtils.formatPrice(bean.getPrice()) + "押金");
        holder.numText.setText("✖" + bean.getNumber());
        // The icon follows the stored flag on every bind, so a recycled row never shows another
        // item's state.
        holder.checkIcon.setImageResource(bean.isCheck() ? R.mipmap.car_check : R.mipmap.car_normal);
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag and the icon are changed directly, without notifying the adapter, so
                // only this row redraws.
                bean.setCheck(!bean.isCheck());
                holder.checkIcon.setImageResource(bean.isCheck() ? R.mipmap.car_check : R.mipmap.car_normal);
                AMTApplication.addPay(bean, bean.getA(), !bean.isCheck());
                RxBus.getDefault().post(49, "");
                // Starts true and is ANDed with every item's flag, so a single unchecked item
                // makes the group count as unchecked.
                boolean groupChecked = true;
                for (CarBean item : goods) {
                    groupChecked &= item.isCheck();
                }
                // The group-wide flag is stored on the first item of the group.
                goods.get(0).setCheckAll(groupChecked);
                RxBus.getDefault().post(groupChecked ? 46 : 47, bean.getKey());
                // Sends 1 when the number of selected goods equals the basket count saved under
                // KEY_CAR_GOOD_NUM, and 0 otherwise. For example, 5 selected with 5 stored gives
                // 1, and 4 selected with 5 stored gives 0.
                RxBus.getDefault().post(48, AMTApplication.getSelectedGoods().size() == (int) SpUtils.get("KEY_CAR_GOOD_NUM", 0) ? 1 : 0);
            }
        });
    }

    protected static class GoodsViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        ImageView goodImage;
        TextView nameText;
        TextView moneyText;
        TextView numText;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            checkIcon = itemView.findViewById(R.id.check_iv);
            goodImage = itemView.findViewById(R.id.good_iv);
            nameText = itemView.findViewById(R.id.good_name_tv);
            moneyText = itemView.findViewById(R.id.price_tv);
            numText = itemView.findViewById(R.id.num_tv);
        }
    }
}
