/*
 * Shows a swipeable full-screen gallery of images passed in as one "|"-separated string, opened by
 * a shared-element transition from a thumbnail. initListeners holds the enter transition, splits
 * the string, builds one zoomable view per image and starts loading each one. Each
 * ImageLoadCallback counts finished loads. When the last load arrives, it installs the pager
 * adapter, jumps to the requested page and resumes the transition. A page listener then keeps the
 * counter and the shared-element mapping on the current page, and leaving returns the current page
 * as the "index" result so the caller can animate back to the matching thumbnail.
 */
package com.gallebex.myzx.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.SharedElementCallback;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseActivity;
import com.gallebex.myzx.ui.pager.SharedViewPagerAdapter;
import com.gallebex.myzx.util.ImageLoader;
import com.gallebex.myzx.util.StatusBarUtil;
import com.gallebex.myzx.util.StringUtils;
import com.gallebex.myzx.util.ViewClickUtils;
import com.gallebex.myzx.ui.widget.TouchImageViewPager;
import com.gallebex.myzx.ui.widget.ZoomImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TouchImageViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_touch_imageview;
    }

    TouchImageViewPager viewPager;
    TextView numText;
    ImageView closeView;

    /**
     * Image addresses in the order they were passed; entry i matches imageViews.get(i) and the
     * view tagged i.
     */
    String[] images;//图片地址
    List<View> imageViews;
    /**
     * Count of load callbacks finished so far, shared by every ImageLoadCallback of this gallery;
     * reset to zero once the pager is set up.
     */
    int loadedCount = 0;
    /**
     * When true, the index sent back and the shared-element view are both capped at 2.
     */
    boolean fromUserTrend=false;//是否从个人动态中跳转过来

    /**
     * Turns the zero-based page into the displayed count, e.g. page 0 of three images formats 1
     * and 3.
     */
    final void updatePageNum(int position) {
        numText.setText(StringUtils.format(R.string.photos_num, (position + 1), images.length));
    }

    @Override
    protected int getThemeType() {
        return 0;
    }

    @Override
    public void onViewClick(View view, Object tag) {
        if (view.getId() == 1) {
            onBackPressed();
        } else if (R.id.close_iv == view.getId()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        if (fromUserTrend){
            if (viewPager.getCurrentItem()>=2){
                intent.putExtra("index", 2);
            }else{
                intent.putExtra("index", viewPager.getCurrentItem());
            }
        }else{
            intent.putExtra("index", viewPager.getCurrentItem());
        }
        setResult(Activity.RESULT_OK, intent);
        // Calls the superclass directly, so the override below does not build the same result a
        // second time.
        super.supportFinishAfterTransition();
    }

    @Override
    public void supportFinishAfterTransition() {
        Intent intent = new Intent();
        if (fromUserTrend){
            if (viewPager.getCurrentItem()>=2){
                intent.putExtra("index", 2);
            }else{
                intent.putExtra("index", viewPager.getCurrentItem());
            }
        }else{
            intent.putExtra("index", viewPager.getCurrentItem());
        }
        setResult(Activity.RESULT_OK, intent);

        super.supportFinishAfterTransition();
    }

    @Override
    public void initData() {
        ViewClickUtils.setOnClick(closeView, this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int page) {
                updatePageNum(page);
                // Replaces the enter callback so the return transition targets the page now shown,
                // keyed by its image address. With fromUserTrend, the view at index 2 stands in
                // for every later page, matching the capped result index.
                ActivityCompat.setEnterSharedElementCallback(TouchImageViewActivity.this, new SharedElementCallback() {
                    @Override
                    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                        sharedElements.clear();
                        if (fromUserTrend){
                            if (page>=2){
                                sharedElements.put(images[2], imageViews.get(2));
                            }else{
                                sharedElements.put(images[page], imageViews.get(page));
                            }
                        }else {
                            sharedElements.put(images[page], imageViews.get(page));
                        }

                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handles one image load. All instances for a gallery share the activity's counter and carry
     * the same total length and starting position.
     */
    static class ImageLoadCallback implements ImageLoader.ImageLoadListener {
        final TouchImageViewActivity outer;
        final ZoomImageView imageView;
        final int length;
        final int position;

        ImageLoadCallback(final TouchImageViewActivity outer, final ZoomImageView imageView, final int length, final int position) {
            this.outer = outer;
            this.imageView = imageView;
            this.length = length;
            this.position = position;
        }

        @Override
        public void onLoaded(Object object) {
            // Counted whether or not the load succeeded, so the count reaches length once every
            // callback has run.
            outer.loadedCount++;
            if (object != null) {
                imageView.setImageBitmap((Bitmap) object);
                // The tag holds the view's index from creation, so the right slot is set even when
                // loads finish out of order.
                outer.imageViews.set((int) imageView.getTag(), imageView);
                // The adapter is built once, when the last of length callbacks arrives and every
                // view is in the list; e.g. with three images the first two calls only count.
                if (outer.imageViews.size() == this.length && outer.loadedCount == this.length) {
                    outer.loadedCount = 0;
                    outer.viewPager.setAdapter(new SharedViewPagerAdapter(outer.imageViews, position));
                    outer.viewPager.setCurrentItem(position);
                    outer.updatePageNum(position);
                    ActivityCompat.setEnterSharedElementCallback(outer, new PageSharedElementCallback(this));

                    // Resumes the transition held in initListeners, now that every page has its
                    // bitmap.
                    outer.supportStartPostponedEnterTransition();
                }
            } else {
                // A null result ends the activity instead of showing the gallery.
                outer.finish();
            }
        }

        /**
         * Maps the starting image's address to its view, so before any page change the return
         * transition targets the page that was opened.
         */
        static class PageSharedElementCallback extends SharedElementCallback {

            final ImageLoadCallback callback;

            PageSharedElementCallback(final ImageLoadCallback callback) {
                this.callback = callback;
            }

            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                sharedElements.clear();
                sharedElements.put(callback.outer.images[callback.position], callback.outer.imageViews.get(callback.position));
            }


        }
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners(Bundle bundle) {
        // Holds the enter transition until ImageLoadCallback has loaded every image and set the
        // adapter.
        supportPostponeEnterTransition();
        StatusBarUtil.setTransparentStatusBar(this);

        // initData uses viewPager and closeView, so they must be assigned here first.
        viewPager = findViewById(R.id.activity_touch_imageview_pager);
        numText = findViewById(R.id.activity_touch_imageview_num);
        closeView = findViewById(R.id.close_iv);

        Intent intent = getIntent();
        String imgs = intent.getStringExtra("images");
        fromUserTrend = intent.getBooleanExtra("isUserTrend",false);
        final int position = intent.getIntExtra("position", 0);

        // split takes a regex, so the bar is escaped; "a|b|c" gives three addresses.
        images = imgs.split("\\|");

        imageViews = new ArrayList<>();
        final int length = images.length;
        for (int i = 0; i < length; i++) {

            ZoomImageView imageView = new ZoomImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The tag records the index that onLoaded uses to place the view in imageViews.
            imageView.setTag(i);
            imageViews.add(imageView);
            // Tapping an image leaves the gallery the same way as Back, returning the current
            // index.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            ImageLoader.getInstance().loadBitmap(images[i], new ImageLoadCallback(this, imageView, length, position));
        }
    }

}
