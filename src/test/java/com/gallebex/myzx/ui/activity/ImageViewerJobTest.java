/*
 * Opens the full-screen image viewer on three images served by the test server, then checks the
 * page counter, a double-tap zoom and the index handed back on back press. The images go in as one
 * '|'-joined string with a start position. The counter shows the current page one-based out of the
 * total, and the result intent carries the page open at exit.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.gallebex.myzx.R;
import com.gallebex.myzx.ui.widget.TouchImageViewPager;
import com.gallebex.myzx.ui.widget.ZoomImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerJobTest extends JobTest {

    @Test
    public void fullScreenImageViewerSwipeZoomAndIndexReturned() throws Exception {
        String img = server.baseUrl() + "img/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TouchImageViewActivity.class);
        // Three URLs in one string separated by '|'; position 1 opens the second, shown as 2/3.
        intent.putExtra("images", img + "goods1a.png|" + img + "goods1b.png|" + img + "goods2a.png");
        intent.putExtra("position", 1);
        TouchImageViewActivity viewer = open(TouchImageViewActivity.class, intent);
        TouchImageViewPager pager = viewer.findViewById(R.id.activity_touch_imageview_pager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", text(viewer, R.id.activity_touch_imageview_num));

        pager.setCurrentItem(2);
        // Idling runs the page-change handling that updates the counter to 3/3.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", text(viewer, R.id.activity_touch_imageview_num));

        ZoomImageView page = (ZoomImageView) viewer.imageViews.get(2);
        assertTrue(page.getWidth() > 0);
        // At its starting scale the image cannot scroll sideways.
        assertTrue(!page.canScrollHorizontallyBy(1));
        long t = SystemClock.uptimeMillis();
        float x = page.getWidth() / 2f, y = page.getHeight() / 2f;
        // Down, up and a second down 100 ms after the first zoom the image in, after which it can
        // scroll sideways.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t + 100, t + 100, MotionEvent.ACTION_DOWN, x, y, 0));
        assertTrue(page.canScrollHorizontallyBy(1));

        viewer.onBackPressed();
        assertTrue(viewer.isFinishing());
        // Back sets the result's index to the page open at that moment, 2.
        assertEquals(2, shadowOf(viewer).getResultIntent().getIntExtra("index", -1));
    }
}
