/*
 * Holds a text view and a toggle found at inflation; setContent lays the text out uncapped, then
 * decides on the toggle and folds, and each toggle click flips between folded and full.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallebex.myzx.R;

/**
 * Text folded to a few lines with a toggle under it. The children are found in onFinishInflate,
 * so the layout must hold id_source_textview and id_expand_textview inside this view.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Lines shown while folded, and also the count the text must exceed for the toggle to show.
     */
    private static final int COLLAPSED_LINES = 3;
    private TextView sourceTv;
    private TextView expandTv;
    private boolean collapsed;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        sourceTv = findViewById(R.id.id_source_textview);
        expandTv = findViewById(R.id.id_expand_textview);
        expandTv.setOnClickListener(this);
    }

    /**
     * The toggle shows only when the text runs past the folded lines, which is known after the
     * text is laid out.
     */
    public void setContent(String text, boolean collapsed) {
        this.collapsed = collapsed;
        // Lifting the cap first lets the later getLineCount see the whole text, not the lines left
        // by a previous fold.
        sourceTv.setMaxLines(Integer.MAX_VALUE);
        sourceTv.setText(text);
        sourceTv.post(new Runnable() {
            @Override
            public void run() {
                expandTv.setVisibility(sourceTv.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
                showState();
            }
        });
    }

    @Override
    public void onClick(View view) {
        collapsed = !collapsed;
        showState();
    }

    private void showState() {
        // Text of three lines or fewer is unaffected by the cap, so this also runs while the
        // toggle is hidden.
        sourceTv.setMaxLines(collapsed ? COLLAPSED_LINES : Integer.MAX_VALUE);
        expandTv.setText(collapsed ? R.string.expand_text : R.string.collapse_text);
    }
}
