/*
 * Displays saved delivery addresses in a RecyclerView: setList stores the list and redraws every
 * row, getItemCount reports its size, and onBindViewHolder fills each row's name, phone and
 * address from its AddressBean. A row's default tag is hidden only when the bean's default flag is
 * exactly "0". The whole row and its edit text are both wired to the same listener with the same
 * bean, so the listener has to tell the tapped view apart itself.
 */
package com.gallebex.myzx.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.AddressBean;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 功能：收货地址数据
 */
public class AddressAdapter extends RecyclerView.Adapter {

    private final Context context;
    private OnItemClickListener clickListener;
    private final LayoutInflater inflater;
    /**
     * Null until setList is first called; getItemCount treats that the same as an empty list, so
     * no bind reads it before then.
     */
    private List<AddressBean> addresses;


    public AddressAdapter(Context mContext, OnItemClickListener mMyOnClickListener) {
        context = mContext;
        clickListener = mMyOnClickListener;
        inflater = LayoutInflater.from(mContext);
    }


    @Override
    public int getItemCount() {
        if (null == addresses || addresses.isEmpty()) {
            return 0;
        }
        return addresses.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof AddressViewHolder) {
            AddressViewHolder addressHolder = (AddressViewHolder) holder;
            ShapeUtils.setShape(addressHolder.defaultTag, 0f, 0, 5, R.color.color_ffe9e9);
            AddressBean address = addresses.get(position);
            addressHolder.addressText.setText(address.getAddress());
            addressHolder.nameText.setText(address.getReal_name());
            addressHolder.phoneText.setText(address.getPhone());
            // TextUtils.equals tolerates null, so a missing flag does not count as "0" and the tag
            // shows. For example, "0" hides the tag, and "1" or null shows it. Both branches set
            // visibility because a recycled holder may still carry the previous row's state.
            if (TextUtils.equals(address.getDefaultX(), "0")) {
                addressHolder.defaultTag.setVisibility(View.GONE);
            } else {
                addressHolder.defaultTag.setVisibility(View.VISIBLE);
            }
            // The row and its edit button receive the same bean, so one click handler serves both
            // targets.
            ViewClickUtils.setOnClick(addressHolder.rootLayout, clickListener, address);
            ViewClickUtils.setOnClick(addressHolder.editText, clickListener, address);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(inflater.inflate(R.layout.item_my_address, parent, false));
    }


    /**
     * Keeps the caller's list reference and redraws all rows. Later edits to that list appear only
     * after another setList or notify call.
     */
    public void setList(List<AddressBean> list) {
        this.addresses = list;
        notifyDataSetChanged();
    }

    /**
     * Caches the row's views once per inflated layout, so binding does not repeat findViewById
     * lookups.
     */
    protected static class AddressViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, phoneText, addressText, defaultTag, editText;
        RelativeLayout rootLayout;

        public AddressViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            phoneText = itemView.findViewById(R.id.tv_phone);
            addressText = itemView.findViewById(R.id.tv_address);
            defaultTag = itemView.findViewById(R.id.tv_default);
            editText = itemView.findViewById(R.id.edit_tv);
            rootLayout = itemView.findViewById(R.id.rl);
        }
    }

}
