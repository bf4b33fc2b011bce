/*
 * A header layout with three tabs built in code inside an XTabLayout. The selected tab's label is
 * enlarged and given a highlighted bottom drawable, and the other two are shrunk and given a
 * transparent one. onFinishInflate inflates one custom view per tab, adds the tabs, selects the
 * first and registers this view as tab listener and on RxBus. When a tab is chosen, the header
 * restyles the labels and posts code 101 on RxBus with 11, 12 or 13 for tabs 0 to 2. setType
 * accepts the same three values from outside and selects the matching tab. Attaching and detaching
 * add and remove the tab listener and the bus registration.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gallebex.myzx.R;
import com.gallebex.myzx.listener.OnItemClickListener;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.ui.widget.xtablayout.XTabLayout;

public class PublicMainHead extends LinearLayout implements OnItemClickListener,XTabLayout.OnTabSelectedListener {
    private Context context;
    private int selectedTab;
    TextView tab1Text;
    TextView tab2Text;
    TextView tab3Text;
    XTabLayout tabLayout;
    public PublicMainHead(@NonNull Context context) {
        super(context);
        this.context=context;
    }

    public PublicMainHead(@NonNull Context context, @Nullable AttributeSet attrs)

    {
        super(context, attrs);
        this.context=context;
    }

    public PublicMainHead(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
    }
    /**
     * Styles all three labels for the given selected position. The chosen label gets text size 18
     * with the tab_ffd801_bg bottom drawable, and the other two get 12 with tab_trans_bg; all
     * three stay the same white. Positions other than 0, 1 or 2 change nothing. It needs the label
     * fields set by onFinishInflate.
     */
    private void setTabTitle(int position) {
        if (position == 0) {

            tab1Text.setTextColor(getResources().getColor(R.color.color_ffffff));
            tab1Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_ffd801_bg);
            tab1Text.setTextSize(18);


            tab2Text.setTextColor(getResources().getColor(R.color.color_ffffff));
            tab2Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_trans_bg);
            tab2Text.setTextSize(12);

            tab3Text.setTextColor(getResources().getColor(R.color.color_ffffff));
            tab3Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_trans_bg);
            tab3Text.setTextSize(12);

        } else if (position == 1) {

            tab1Text.setTextColor(getResources().getColor(R.color.color_ffffff));
            tab1Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_trans_bg);
            tab1Text.setTextSize(12);


            tab2Text.setTextColor(getResources().getColor(R.color.color_ffffff));
            tab2Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_ffd801_bg);
            tab2Text.setTextSize(18);

            tab3Text.setTextColor(getResources().getColor(R.color.color_ffffff));
            tab3Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_trans_bg);
            tab3Text.setTextSize(12);

        } else if (position == 2) {

        tab1Text.setTextColor(getResources().getColor(R.color.color_ffffff));
        tab1Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_trans_bg);
        tab1Text.setTextSize(12);


        tab2Text.setTextColor(getResources().getColor(R.color.color_ffffff));
        tab2Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_trans_bg);
        tab2Text.setTextSize(12);

        tab3Text.setTextColor(getResources().getColor(R.color.color_ffffff));
        tab3Text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.tab_ffd801_bg);
        tab3Text.setTextSize(18);
    }
    }

    @Override
    public void onViewClick(View view, Object item) {
        view.getId();
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        // Tab positions 0, 1 and 2 map to bus values 11, 12 and 13 under code 101. setType uses
        // the same numbers, so a receiver can pass the value straight back to it.
        if (tab.getPosition() == 0) {
            setTabTitle(0);
            RxBus.getDefault().post(101,11);
        } else if (tab.getPosition() == 1) {
            setTabTitle(1);
            RxBus.getDefault().post(101,12);
        }else if (tab.getPosition() == 2) {
            setTabTitle(2);
            RxBus.getDefault().post(101,13);
        }
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores what onDetachedFromWindow undid when the view is attached again; neither call
        // adds a second registration.
        tabLayout.addOnTabSelectedListener(this);
        RxBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the listener and the bus registration before the view leaves the window, so a
        // detached header stops receiving tab callbacks and bus events.
        tabLayout.removeOnTabSelectedListener(this);
        RxBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RxBus.getDefault().register(this);
        // The inflated children must contain this id. Every statement below and in setType
        // dereferences tabLayout.
        tabLayout = findViewById(R.id.activity_tab_layout1);
        final XTabLayout.Tab indicatorTab1 = tabLayout.newTab();
        // Each tab inflates its own copy of item_tab2 with no parent. The label inside it is kept
        // in a field so setTabTitle can restyle it later.
        View view = LayoutInflater.from(context).inflate(R.layout.item_tab2, null);
        tab1Text = view.findViewById(R.id.tv_tab2);
        indicatorTab1.setCustomView(view);

        final XTabLayout.Tab indicatorTab2 = tabLayout.newTab();
        view = LayoutInflater.from(context).inflate(R.layout.item_tab2, null);
        tab2Text = view.findViewById(R.id.tv_tab2);
        indicatorTab2.setCustomView(view);

        final XTabLayout.Tab indicatorTab3 = tabLayout.newTab();
        view = LayoutInflater.from(context).inflate(R.layout.item_tab2, null);
        tab3Text = view.findViewById(R.id.tv_tab2);
        indicatorTab3.setCustomView(view);

         tab1Text.setText(R.string.home_tab1);
        tab2Text.setText(R.string.home_tab2);
        tab3Text.setText(R.string.home_tab3);

        tabLayout.addTab(indicatorTab1);
        tabLayout.addTab(indicatorTab2);
        tabLayout.addTab(indicatorTab3);
        // The first tab is selected before this view is added as listener, so the initial
        // selection posts nothing on RxBus. setTabTitle(0) then styles it directly.
        tabLayout.getTabAt(0).select();
        tabLayout.addOnTabSelectedListener(this);
        setTabTitle(0);

    }

    /**
     * Accepts the bus values 11, 12 or 13 and selects tab 0, 1 or 2, styling it directly as well;
     * other values are ignored. It needs onFinishInflate to have run, since tabLayout is set
     * there.
     */
    public void setType(int type) {
        if (type ==11) {
            setTabTitle(0);
            tabLayout.getTabAt(0).select();
        } else if (type ==12) {
            tabLayout.getTabAt(1).select();
            setTabTitle(1);
        }else if (type ==13) {
            setTabTitle(2);
            tabLayout.getTabAt(2).select();
        }
    }

}
