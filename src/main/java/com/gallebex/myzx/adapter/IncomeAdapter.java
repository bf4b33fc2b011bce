/*
 * Fills income rows with avatar, nickname, order number, time and amount, on top of
 * HeaderFooterAdapter. That base class owns the header and footer rows and calls getItemSize,
 * onCreateItemViewHolder and bindItemViewHolder for the data rows. setData gives the list and
 * flags to the base class and keeps the same list here for row lookups.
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
import com.gallebex.myzx.bean.Income;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.ui.widget.HeaderFooterAdapter;
import com.gallebex.myzx.util.ImageLoader;

import java.util.List;

public class IncomeAdapter extends HeaderFooterAdapter<Income> {
    private final Context context;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * The same list reference that setData passes to the base class.
     */
    private List<Income> incomes;

    public IncomeAdapter(Context context, OnItemClickListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);

    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        IncomeViewHolder viewHolder = (IncomeViewHolder) holder;
        // incomes must be the same list handed to setData, or the row count and this lookup
        // drift apart.
        Income income = incomes.get(position);
        // Shows the headimg placeholder until the avatar loads.
        ImageLoader.getInstance().loadImage(viewHolder.headImage, income.getHead_img(), R.mipmap.headimg);
        viewHolder.nameView.setText(income.getNickname());
        // The order number, time and amount are set as the text from Income, with no formatting
        // here.
        viewHolder.numView.setText(income.getOrder_number());
        viewHolder.timeView.setText(income.getAdd_time());
        viewHolder.moneyView.setText(income.getIncome_money());

    }

    @Override
    public int getItemSize() {
        // A null or empty list counts as zero data rows.
        return incomes != null && incomes.size() > 0 ? incomes.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new IncomeViewHolder(inflater.inflate(R.layout.item_income, parent, false));
    }

    /**
     * The base class receives the list, the header and footer flags and 0 first; then the same
     * list is kept locally and every row is refreshed.
     */
    public void setData(List<Income> enities, boolean isMore, boolean isShowHead, boolean isShowFoot) {
        super.setData(enities, isShowHead, isShowFoot, 0);
        incomes = enities;
        notifyDataSetChanged();
    }

    protected static class IncomeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowLayout;
        TextView nameView;
        TextView timeView;
        TextView numView;
        ImageView headImage;
        TextView moneyView;//金额

        public IncomeViewHolder(View itemView) {
            super(itemView);

            rowLayout = itemView.findViewById(R.id.rl);
            nameView = itemView.findViewById(R.id.name_tv);
            timeView = itemView.findViewById(R.id.time_tv);
            numView = itemView.findViewById(R.id.num_tv);
            headImage = itemView.findViewById(R.id.head_iv);
            moneyView = itemView.findViewById(R.id.money_tv);
        }
    }
}
