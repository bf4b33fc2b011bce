/*
 * Makes Material's TabLayout produce its nested Tab subclass: newTab takes its instance from
 * createTabFromPool, so the casts in newTab and getTabAt hold.
 */
package com.gallebex.myzx.ui.widget.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * Material's TabLayout under the project's own Tab and listener types.
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected TabLayout.Tab createTabFromPool() {
        return new Tab();
    }

    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    @Override
    public Tab getTabAt(int index) {
        // An index out of range gives null from the superclass, and the cast passes that null
        // through unchanged.
        return (Tab) super.getTabAt(index);
    }

    public static class Tab extends TabLayout.Tab {
    }

    public interface OnTabSelectedListener extends BaseOnTabSelectedListener<Tab> {
    }
}
