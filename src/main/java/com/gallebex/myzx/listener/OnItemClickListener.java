package com.gallebex.myzx.listener;

import android.view.View;

public interface OnItemClickListener {
    void onViewClick(View view, Object data);
}
