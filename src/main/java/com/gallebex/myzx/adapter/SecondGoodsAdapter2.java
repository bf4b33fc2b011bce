/*
 * Shows SecondGoods entries as RecyclerView rows, each with a name, an image and a marker line,
 * and highlights the rows whose isCheck() is true. Data arrives only through setList, which keeps
 * the given list and redraws every row; until then getItemCount reports zero. onCreateViewHolder
 * inflates item_filter_parent, and the holder looks up its four views once, so onBindViewHolder
 * only fills them in. A click on a row is wired to the listener given at construction, together
 * with that row's position.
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
import com.gallebex.myzx.bean.SecondGoods;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ShapeUtils;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

public class SecondGoodsAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private OnItemClickListener listener;
    private List<SecondGoods> goods;
    private final LayoutInflater inflater;

    public SecondGoodsAdapter2(Context mContext, OnItemClickListener myOnClickListener) {
        this.context = mContext;
        this.listener = myOnClickListener;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached to its RecyclerView before
        // setList is ever called.
        if (goods != null && goods.size() > 0) {
            return goods.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SecondGoods item = goods.get(position);
        // The cast holds because onCreateViewHolder only ever creates SecondGoodsViewHolder.
        SecondGoodsViewHolder goodsHolder = (SecondGoodsViewHolder) holder;
        // Both branches set the marker, the bold text and the background colour, because a
        // recycled holder still carries whatever the previous row left on it.
        if (item.isCheck()) {
            goodsHolder.lineView.setVisibility(View.VISIBLE);
            goodsHolder.nameText.getPaint().setFakeBoldText(true);
            ShapeUtils.setCornerShape(goodsHolder.rootLayout, 0, 0,0,0,0,0, R.color.color_ffffff);
        } else {
            goodsHolder.nameText.getPaint().setFakeBoldText(false);
            goodsHolder.lineView.setVisibility(View.GONE);
            ShapeUtils.setCornerShape(goodsHolder.rootLayout, 0, 0,0,0,0,0, R.color.color_f5f5f5);
        }
        goodsHolder.nameText.setText(item.getClass_name());
        ImageLoader.getInstance().loadImage(goodsHolder.imageView, item.getImg_url(), 0);
        // The payload is the position at bind time, not the SecondGoods object.
        ViewClickUtils.setOnClick(goodsHolder.rootLayout, listener, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SecondGoodsViewHolder(inflater.inflate(R.layout.item_filter_parent, parent, false));
    }

    public void setList(List<SecondGoods> list) {
        // The caller's list itself is stored, not a copy, so later changes to it reach the rows
        // only after another notify call.
        goods = list;
        notifyDataSetChanged();
    }

    protected static class SecondGoodsViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView imageView;
        TextView nameText;
        TextView lineView;

        public SecondGoodsViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.parent_rl);
            imageView = itemView.findViewById(R.id.parent_iv);
            nameText = itemView.findViewById(R.id.parent_tv);
            lineView = itemView.findViewById(R.id.line);
        }
    }
}
