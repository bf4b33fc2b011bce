/*
 * Shows wallet entries as the item rows of a HeaderFooterAdapter. setData hands the list and the
 * header and footer flags to the base class and keeps its own reference, which getItemSize and
 * bindItemViewHolder read. Each row shows the status, time and amount text of one Wallet and
 * passes that Wallet to the listener when tapped.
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
import com.gallebex.myzx.bean.Wallet;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

/**
 * 钱包明细
 */
public class WalletDetailAdapter extends HeaderFooterAdapter<Wallet> {


    private final LayoutInflater inflater;
    private final Context context;
    private OnItemClickListener listener;
    private List<Wallet> wallets;

    public WalletDetailAdapter(Context mContext, OnItemClickListener myOnClickListener) {
        super(mContext);
        this.context = mContext;
        this.listener = myOnClickListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        WalletViewHolder holder = (WalletViewHolder) viewHolder;

        Wallet wallet = wallets.get(position);

        // All three values are shown as the strings the Wallet returns, with no formatting.
        holder.nameText.setText(wallet.getStatus());
        holder.timeText.setText(wallet.getAdd_time());
        holder.amountText.setText(wallet.getAmount());

        // The Wallet itself, not its position, is the click event.
        ViewClickUtils.setOnClick(holder.rootLayout, listener, wallet);

    }

    @Override
    public int getItemSize() {
        // A null list and an empty list both give zero item rows.
        if (wallets != null && wallets.size() > 0) {
            return wallets.size();
        }
        return 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup) {
        return new WalletViewHolder(inflater.inflate(R.layout.item_yongjin_detail, viewGroup, false));
    }


    /**
     * isMore is ignored, and every call refreshes the whole list even when rows were only
     * appended.
     */
    public void setData(List<Wallet> list, boolean isMore, boolean isShowHead, boolean isShowFoot) {
        super.setData(list, isShowHead, isShowFoot, 0);
        this.wallets = list;

        notifyDataSetChanged();
    }


    protected static class WalletViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rootLayout;
        TextView nameText;
        TextView timeText;
        TextView amountText;

        public WalletViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.rl);
            nameText = itemView.findViewById(R.id.name_tv);
            timeText = itemView.findViewById(R.id.time_tv);
            amountText = itemView.findViewById(R.id.money_tv);

        }
    }
}
