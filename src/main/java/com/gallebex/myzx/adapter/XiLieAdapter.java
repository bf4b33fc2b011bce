/*
 * Binds a list of XiLie items into cards with Chinese and English names and an image. A "more"
 * icon appears on the last card only when the list holds more than five items. Taps on the card or
 * on that icon send the item to the listener through ViewClickUtils.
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
import com.gallebex.myzx.bean.XiLie;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ViewClickUtils;

import java.util.List;

public class XiLieAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final LayoutInflater inflater;
    private OnItemClickListener listener;
    /**
     * Held by reference from setList.
     */
    private List<XiLie> list;

    public XiLieAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero cards.
        if (list != null && !list.isEmpty()) return list.size();
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only XiLieViewHolder, so this check passes for every holder
        // from this adapter.
        if (holder instanceof XiLieViewHolder) {
            XiLieViewHolder xiLieHolder = (XiLieViewHolder) holder;
            XiLie xiLie = list.get(position);
            // the "more" entry is shown on the last item only when there are more than five
            if (position==list.size()-1&&list.size()>5){
                xiLieHolder.moreImage.setVisibility(View.VISIBLE);
            }else {
                xiLieHolder.moreImage.setVisibility(View.GONE);
            }
            xiLieHolder.chinaNameView.setText(xiLie.getChina_name());
            xiLieHolder.englishNameView.setText(xiLie.getEnglish_name());
            // The trend_error image shows until the image loads.
            ImageLoader.getInstance().loadImage(xiLieHolder.childImage, xiLie.getImg_url(), R.mipmap.trend_error);
            // The card and the "more" icon carry the same item.
            ViewClickUtils.setOnClick(xiLieHolder.childLayout, listener, xiLie);

            ViewClickUtils.setOnClick(xiLieHolder.moreImage, listener, xiLie);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new XiLieViewHolder(inflater.inflate(R.layout.item_home_xilie_new, parent, false));
    }

    /**
     * Replaces the list and redraws all cards, which can also move the "more" icon.
     */
    public void setList(List<XiLie> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    protected static class XiLieViewHolder extends RecyclerView.ViewHolder {
        ImageView childImage;
        TextView chinaNameView;
        TextView englishNameView;
        RelativeLayout childLayout;
        ImageView moreImage;

        public XiLieViewHolder(View itemView) {
            super(itemView);
            childImage = itemView.findViewById(R.id.child_iv);
            chinaNameView = itemView.findViewById(R.id.china_name);
            englishNameView = itemView.findViewById(R.id.english_name);
            childLayout = itemView.findViewById(R.id.child_rl);
            moreImage = itemView.findViewById(R.id.brand_more);
        }
    }


}
