/*
 * Walks through VideoDetailActivity, a paged feed of video posts, in one long test against the
 * test server. The test first seeds ten extra copies of dynamic 5. It then plays and pauses the
 * first page, likes it by double tap, collects, pages away and back, follows, opens the goods and
 * the author, and reports through the share dialog. Finally it refreshes, pages far enough to load
 * more, and deletes a post. The helpers page, next and shareAction act on the screen field that
 * the test sets.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.VideoAdapter;
import com.gallebex.myzx.util.ShareConfig;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job: the video feed screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest extends JobTest {
    /**
     * Set by the test before any helper that reads it is called.
     */
    private VideoDetailActivity screen;

    /**
     * Returns the view holder at an adapter position, or null while that page is not laid out.
     */
    private VideoAdapter.VideoViewHolder page(int position) {
        RecyclerView pager = screen.findViewById(R.id.recyclerView);
        return (VideoAdapter.VideoViewHolder) pager.findViewHolderForAdapterPosition(position);
    }

    private static void doubleTap(View layer) {
        long t = SystemClock.uptimeMillis();
        // Two downs 150 ms apart at the same point, with an up between them, fall within the
        // platform's default double-tap timeout of 300 ms; the second up is never sent.
        layer.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layer.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        layer.onTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, 100, 100, 0));
    }

    private Intent next() {
        return shadowOf(screen).getNextStartedActivity();
    }

    private void shareAction(int id) {
        screen.findViewById(R.id.share_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void watchPauseLikeCollectFollowOpenShareSwipeAndDelete() throws Exception {
        // Ten copies of dynamic 5 with ids 90 to 99 give the feed enough posts to need a second
        // page.
        for (int i = 0; i < 10; i++) {
            JsonObject video = server.store.find("dynamics", "id", "5").deepCopy();
            video.addProperty("id", "9" + i);
            server.store.table("dynamics").add(video);
        }
        screen = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("trendId", "5")).setup().get();
        View root = screen.getWindow().getDecorView();
        waitFor(() -> page(0) != null && page(0).videoView.isPlaying());
        assertEquals("云纹手提包通勤一周", text(root, R.id.content_tv));
        assertEquals("@阿杰", text(root, R.id.name_tv));
        // While the video plays, the cover image is hidden.
        assertEquals(View.INVISIBLE, page(0).coverImage.getVisibility());

        // A tap on the playing video pauses it and shows the pause icon. A second tap 600 ms later
        // resumes playback.
        page(0).videoView.performClick();
        assertFalse(page(0).videoView.isPlaying());
        assertEquals(View.VISIBLE, root.findViewById(R.id.pause_iv).getVisibility());
        Thread.sleep(600);
        page(0).videoView.performClick();
        waitFor(() -> page(0).videoView.isPlaying());

        doubleTap(screen.findViewById(R.id.love_rl));
        waitFor(() -> text(root, R.id.like_tv).equals("1"));
        assertEquals(1, server.store.where("likes", "dynamic_id", "5").size());
        assertTrue(root.findViewById(R.id.heart_button).isSelected());

        screen.findViewById(R.id.star_button).performClick();
        waitFor(() -> text(root, R.id.collect_tv).equals("1"));
        assertEquals("1", server.store.find("collects", "dynamic_id", "5").get("user_id").getAsString());
        RecyclerView pager = screen.findViewById(R.id.recyclerView);
        // Paging away and back rebinds page 0, and its collect button must come back selected.
        pager.smoothScrollToPosition(1);
        waitFor(() -> page(1) != null && page(1).videoView.isPlaying());
        pager.smoothScrollToPosition(0);
        waitFor(() -> page(0) != null && page(0).videoView.isPlaying());
        assertTrue(root.findViewById(R.id.star_button).isSelected()); // still collected on the way back

        screen.findViewById(R.id.attention_iv).performClick();
        waitFor(() -> root.findViewById(R.id.attention_iv).getVisibility() == View.GONE);
        assertEquals("1", server.store.find("follows", "target_id", "2").get("user_id").getAsString());

        screen.findViewById(R.id.bottom_rl).performClick();
        assertEquals("1", next().getStringExtra("itemid"));
        screen.findViewById(R.id.head_iv).performClick();
        Intent author = next();
        assertEquals(UserDetailActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("2", author.getStringExtra("user_id"));

        shareAction(R.id.dialog_share_report);
        ShareConfig config = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "config");
        assertTrue(config.info.share_url.endsWith("videoShare?id=5"));
        // The report screen starts some time after the dialog tap, so the test waits until an
        // activity is queued before taking it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent report = next();
        assertEquals(UserReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2", report.getStringExtra("user_id"));

        SwipeRefreshLayout pull = screen.findViewById(R.id.public_swipe_recyclerview);
        pull.setRefreshing(true); // as a pull does before it calls onRefresh
        // After the refresh, the first page holds 10 posts and the spinner is off.
        screen.onRefresh();
        waitFor(() -> ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 10
                && !pull.isRefreshing());
        // Scrolling to the last row, position 9, loads the next page and brings the count from 10
        // to 12.
        pager.smoothScrollToPosition(9);
        waitFor(() -> pager.getAdapter().getItemCount() == 12);

        pager.smoothScrollToPosition(1);
        waitFor(() -> text(root, R.id.content_tv).equals("开箱山岚机械表") && page(1) != null && page(1).videoView.isPlaying());
        // Once page 1 plays, the far page is either recycled or holds no media player.
        assertTrue(page(9) == null || page(9).videoView.getMediaPlayer() == null);

        // Page 1 is dynamic 6. Deleting it through share and then confirm finishes the screen and
        // removes the post from the store.
        shareAction(R.id.dialog_share_delete);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_sure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_sure).performClick();
        waitFor(() -> screen.isFinishing());
        assertNull(server.store.find("dynamics", "id", "6"));
    }
}
