/*
 * Compound view that inflates its own layout into itself and exposes setters for the node image,
 * the step text and its colour, and the date text.
 */
package com.gallebex.myzx.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallebex.myzx.R;

/**
 * One step of a shipment's timeline: a node on the line, the step text and its time.
 */
public class ItemWuLiuTimeLine extends LinearLayout {
    private final ImageView nodeIv;
    private final TextView contentTv;
    private final TextView dateTv;

    public ItemWuLiuTimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating into this must come before the findViewById calls, which search only among the
        // inflated children.
        inflate(context, R.layout.view_wuliu_timeline, this);
        nodeIv = findViewById(R.id.wuliu_node_iv);
        contentTv = findViewById(R.id.wuliu_content_tv);
        dateTv = findViewById(R.id.wuliu_date_tv);
    }

    public void setNodeIv(int drawable) {
        nodeIv.setImageResource(drawable);
    }

    public void setContentTv(String text, int color) {
        contentTv.setText(text);
        // color is a colour resource id, resolved through getResources().getColor.
        contentTv.setTextColor(getResources().getColor(color));
    }

    public void setDateTv(String text) {
        dateTv.setText(text);
    }
}
