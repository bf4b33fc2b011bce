/*
 * Fills activity_list_ll with one ImageView per list entry, each loaded from the entry's image URL
 * with color_ffd801 passed to the loader. The window is narrower than the screen, and the close
 * button only dismisses it.
 */
package com.gallebex.myzx.comment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.BannerBean;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.ScreenUtils;

import java.util.List;

/**
 * The current activities' pictures, one under another, with a close button.
 */
public class ActivityListDialog extends Dialog {

    public ActivityListDialog(Context context, List list) {
        super(context, R.style.dialogTancStyle);
        setContentView(R.layout.dialog_activity_list);
        // The width is the screen width minus 80dp, and the height follows the content. For
        // example, a 1080px screen at density 3 gives 1080 − 240 = 840px.
        getWindow().setLayout(ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(80), ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout listLayout = findViewById(R.id.activity_list_ll);
        // The list is raw, and every element is cast to BannerBean, so any other element type
        // throws ClassCastException while the dialog is being built. An empty list shows only the
        // close button.
        for (Object item : list) {
            ImageView image = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_activity_list, listLayout, false);
            ImageLoader.getInstance().loadImage(image, ((BannerBean) item).getImg_url(), R.color.color_ffd801);
            listLayout.addView(image);
        }
        findViewById(R.id.activity_list_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
