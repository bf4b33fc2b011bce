/*
 * Shows one row per group of CarBean items. Each row has the shop name and thumbnail from the
 * group's first item and a check icon, and it nests a vertical list of the group's goods through a
 * CarGoodsAdapter that is rebuilt on every bind. Each group's checked flag lives on its first
 * CarBean, and every bind, setGroupChecked and setAllChecked read or write it there. Bound holders
 * are tracked in holders and tagged with their position, so setGroupChecked can repaint a visible
 * row directly. setList must run before any bind, because it creates holders.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.CarBean;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final LayoutInflater inflater;
    private final Context context;
    private OnItemClickListener listener;
    /**
     * Each inner list is one group, and its element 0 carries the group's check flag, company name
     * and thumbnail, so an empty inner list fails on get(0).
     */
    private List<List<CarBean>> carGroups;
    /**
     * Every holder ever bound, each tagged with the position it shows, or -1 once recycled.
     */
    public List<CarGroupViewHolder> holders;

    public CarAdapter(Context context,
                      OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * type 1 checks the group and any other value unchecks it. The holder showing this position
     * must be in holders; a recycled one no longer matches it.
     */
    public void setGroupChecked(int type, int position) {
        // The loop does not stop at a match, so if several holders carry the same position, the
        // last one in the list is used.
        CarGroupViewHolder passHolder=null;
        for (int i=0;i<holders.size();i++){
            if (position==holders.get(i).getBoundPosition()){
            passHolder=holders.get(i);
            }
        }
        if (type==1){
            // The flag is written on the same first CarBean that onBindViewHolder reads, so a
            // later rebind shows the same state as the icon set here.
            carGroups.get(position).get(0).setCheckAll(true);
            passHolder.checkIcon.setImageResource(R.mipmap.car_check);
        }else {
            carGroups.get(position).get(0).setCheckAll(false);
            passHolder.checkIcon.setImageResource(R.mipmap.car_normal);
        }
    }

    /**
     * Sets every group's flag; the rebind then sets each shown group's icon from it.
     */
    public void setAllChecked(int type) {
        for (int i=0;i<carGroups.size();i++){
            if (type==1){
                carGroups.get(i).get(0).setCheckAll(true);
            }else {
                carGroups.get(i).get(0).setCheckAll(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so nothing is bound, and holders is not touched,
        // until setList supplies groups.
        if (carGroups != null && carGroups.size() > 0) return carGroups.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CarGroupViewHolder groupViewHolder = (CarGroupViewHolder) holder;
        // Records the position that setGroupChecked searches for; onViewRecycled resets it to -1.
        groupViewHolder.setBoundPosition(position);
        // Holders are reused across binds, so the contains check adds each one once, and the list
        // grows only to the number of distinct holders created.
        if(!holders.contains(groupViewHolder)){
            holders.add(groupViewHolder);
        }

        List<CarBean> group = carGroups.get(position);
        groupViewHolder.shopNameView.setText(group.get(0).getCompany());
        ImageLoader.getInstance().loadImage(groupViewHolder.shopImage, group.get(0).getCompany_thumb(), R.mipmap.headimg);
        // A new layout manager and goods adapter are built on every bind, so the nested list
        // always reflects the current group and never a previous row's.
        LinearLayoutManager manager = new LinearLayoutManager(context);
        groupViewHolder.goodsRecycler.setHasFixedSize(false);
        groupViewHolder.goodsRecycler.setLayoutManager(manager);

        if (group.get(0).isCheckAll()) {
            groupViewHolder.checkIcon.setImageResource(R.mipmap.car_check);
        } else {
            groupViewHolder.checkIcon.setImageResource(R.mipmap.car_normal);
        }

        final CarGoodsAdapter goodsAdapter = new CarGoodsAdapter(context, new OnItemClickListener() {
            @Override
            public void onViewClick(View v, Object obj) {
            }

        });

        goodsAdapter.setList(group);
        groupViewHolder.goodsRecycler.setAdapter(goodsAdapter);
        // The listener captures this bind's group and goodsAdapter; a rebind replaces it, so a
        // click always acts on the group the row currently shows.
        groupViewHolder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking clears the flag and shows the normal icon, calls updateCheckState(1)
                // on the goods adapter, and posts 48 with 0 on the bus.
                if (group.get(0).isCheckAll()) {
                    group.get(0).setCheckAll(false);
                    groupViewHolder.checkIcon.setImageResource(R.mipmap.car_normal);
                    goodsAdapter.updateCheckState(1);
                    RxBus.getDefault().post(48, 0);
                } else {
                    groupViewHolder.checkIcon.setImageResource(R.mipmap.car_check);
                    group.get(0).setCheckAll(true);
                    // The count comparison runs after updateCheckState(0), so it sees any
                    // selection that call makes. For example, 3 selected goods against a stored
                    // count of 3 posts 48 with 1, while a stored count of 5 posts nothing.
                    goodsAdapter.updateCheckState(0);
                    // every goods item in the cart is selected
                    if (AMTApplication.getSelectedGoods().size() == (int) SpUtils.get("KEY_CAR_GOOD_NUM", 0)) {
                        RxBus.getDefault().post(48, 1);
                    }
                }
            }
        });
    }

    /**
     * Since -1 is never a real adapter position, setGroupChecked stops finding this holder; it
     * stays in holders and is tagged again when rebound.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ((CarGroupViewHolder) holder).setBoundPosition(-1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarGroupViewHolder(inflater.inflate(R.layout.item_car, parent, false));
    }

    /**
     * Keeps the caller's list as given. holders is created only on the first call, and holders
     * from earlier data remain in it.
     */
    public void setList(List<List<CarBean>> list) {
        carGroups = list;
        if (holders == null) {
            holders = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    protected static class CarGroupViewHolder extends RecyclerView.ViewHolder {
        RecyclerView goodsRecycler;
        ImageView shopImage;
        ImageView checkIcon;
        TextView shopNameView;
        RelativeLayout rootLayout;
        /**
         * The position last bound, -1 after recycling and 0 before any bind.
         */
        int position;

        public CarGroupViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl);
            goodsRecycler = itemView.findViewById(R.id.good_rv);
            checkIcon = itemView.findViewById(R.id.check_iv);
            shopImage = itemView.findViewById(R.id.shop_iv);
            shopNameView = itemView.findViewById(R.id.shop_name);
        }
        public int getBoundPosition() {
            return position;
        }

        public void setBoundPosition(int position) {
            this.position = position;
        }
    }
}
