/*
 * Builds a looping image carousel from a ViewPager with a dot row laid over its bottom edge. The
 * setters only store values, and start() reads them all, rebuilds the dots and adapter, shows page
 * 1 and schedules autoplay, so changes made after start() wait for the next start(). One internal
 * page listener moves the selected dot, swaps a repeated end page for the real one when scrolling
 * stops, and forwards every event to the caller's listener.
 */
package com.gallebex.myzx.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping image carousel. Pages 1..n show the images and pages 0 and n+1 repeat the last and the
 * first, so page listeners get 1..n for the images, while clicks report the 0-based image index.
 * Style 1 shows a dot per image, style 0 none; indicator gravity 5, 6, 7 = left, centre, right.
 */
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    /**
     * Child i stands for image i, so the row must be rebuilt whenever the list changes, which
     * start() does.
     */
    private final LinearLayout indicator;
    /**
     * Holds a copy filled by setImages, so later edits to the caller's list are not seen.
     */
    private final List<String> images = new ArrayList<>();
    private ViewPagerLoad imageLoader;
    private OnItemClickListener clickListener;
    private ViewPager.OnPageChangeListener pageListener;
    private int bannerStyle = 1;
    private boolean autoPlay = true;
    private int delayTime = 3000;

    /**
     * Moves one page on and reposts itself every delayTime ms until removed. From the last image
     * it slides to the repeated first page, and the idle handler then jumps to page 1. Every
     * caller removes it before posting, so only one is queued.
     */
    private final Runnable playTask = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.bottomMargin = ScreenUtils.dp2px(10);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The end pages light the same dot as the image they repeat: with 3 images,
                // position 0 lights dot 2 and position 4 lights dot 0.
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    indicator.getChildAt(i).setSelected(i == toIndex(position));
                }
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Leaving a repeated end page for the page it repeats closes the loop.
                if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() == 0) {
                    // The jump has no animation and both pages show the same image, so it cannot
                    // be seen: with 3 images, idle on 0 goes to 3 and idle on 4 goes to 1.
                    viewPager.setCurrentItem(images.size(), false);
                } else if (state == ViewPager.SCROLL_STATE_IDLE && viewPager.getCurrentItem() == images.size() + 1) {
                    viewPager.setCurrentItem(1, false);
                }
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setOnBannerClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
    }

    public void setIndicatorGravity(int gravity) {
        // Anything but 5 or 7, 6 included, centres the dots.
        indicator.setGravity(gravity == 5 ? Gravity.LEFT : gravity == 7 ? Gravity.RIGHT : Gravity.CENTER);
    }

    public void setImageLoader(ViewPagerLoad imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setImages(List<String> images) {
        this.images.clear();
        this.images.addAll(images);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Shows the images set so far from the first one; may be called again with new images.
     */
    public void start() {
        removeCallbacks(playTask);
        indicator.removeAllViews();
        // bannerStyle sits in the loop condition, so any style but 1 adds no dots and
        // onPageSelected finds nothing to mark.
        for (int i = 0; bannerStyle == 1 && i < images.size(); i++) {
            View dot = new View(getContext());
            dot.setBackgroundResource(R.drawable.banner_dot);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(6), ScreenUtils.dp2px(6));
            params.leftMargin = params.rightMargin = ScreenUtils.dp2px(3);
            indicator.addView(dot, params);
        }
        viewPager.setAdapter(new ImageAdapter());
        viewPager.setCurrentItem(1, false);
        startPlay();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Holding a finger down stops autoplay so a tick cannot move the page mid-drag; up or
        // cancel restarts the full delay, and the event still reaches the children.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            removeCallbacks(playTask);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(playTask);
        super.onDetachedFromWindow();
    }

    private void startPlay() {
        removeCallbacks(playTask);
        // One image is never advanced, as the loop pages would only repeat it.
        if (autoPlay && images.size() > 1) {
            postDelayed(playTask, delayTime);
        }
    }

    private int toIndex(int position) {
        // Maps a pager position to a 0-based image: with 3 images 0 → 2, 1 → 0, 3 → 2, 4 → 0.
        // Adding images.size() keeps position 0 from giving a negative remainder.
        return (position - 1 + images.size()) % images.size();
    }

    private class ImageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An empty list gives no pages, so instantiateItem never looks up an image.
            return images.isEmpty() ? 0 : images.size() + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Fixed per page view, so a click on either copy of an image reports the same index.
            final int index = toIndex(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // imageLoader must be set before start(); it runs for every page built, the repeated
            // end pages included.
            imageLoader.displayImage(images.get(index), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemClick(view, index);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
