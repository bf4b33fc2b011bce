/*
 * Callback for a clicked item view, with its position.
 */
package com.gallebex.myzx.ui.widget;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
