package com.gallebex.myzx.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.gallebex.myzx.R;

import java.util.List;

/**
 * One page of the emoji panel: the page's emotions, then the delete key in the last cell.
 */
public class EmojiGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<EmojiUtils.Emotion> emotions;
    private final int itemWidth;

    public EmojiGridAdapter(Context context, List<EmojiUtils.Emotion> emotions, int itemWidth) {
        this.context = context;
        this.emotions = emotions;
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return emotions.size() + 1;
    }

    @Override
    public EmojiUtils.Emotion getItem(int position) {
        return position < emotions.size() ? emotions.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
        imageView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        EmojiUtils.Emotion emotion = getItem(position);
        imageView.setImageResource(emotion == null ? R.drawable.emoji_delete : emotion.getResId());
        return imageView;
    }
}
