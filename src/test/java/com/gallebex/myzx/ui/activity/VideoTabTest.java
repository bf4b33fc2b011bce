/*
 * Drives the video tab of MainActivity end to end under Robolectric: after two preference writes
 * it clicks tab4_rl and takes the view of the VideoListFragment. It checks the texts of the first
 * two rows and the first row's visible pause icon, then clicks the first row and expects a
 * VideoDetailActivity start carrying trendId "6".
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.gallebex.myzx.R;
import com.gallebex.myzx.ui.fragment.VideoListFragment;
import com.gallebex.myzx.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job: the video tab. */
@RunWith(RobolectricTestRunner.class)
public class VideoTabTest extends JobTest {

    @Test
    public void videoTabListsVideosAndOpensTheFeed() throws Exception {
        // Written before the activity is built, so anything that reads these keys at startup
        // already sees them.
        SpUtils.put("KEY_FIRST_INTER", false);
        SpUtils.put("KEY_OPEN_VIDEO", 0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.tab4_rl).performClick();
        View tab = null;
        // If several VideoListFragment instances are attached, the last one wins; if none is, tab
        // stays null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VideoListFragment) {
                tab = fragment.getView();
            }
        }
        View first = row(tab, 0);
        assertEquals("开箱山岚机械表", text(first, R.id.name_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.pause_iv).getVisibility());
        assertEquals("阿杰", text(row(tab, 1), R.id.left_tv));

        first.findViewById(R.id.rl).performClick();
        Intent feed = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("6", feed.getStringExtra("trendId"));
        // Runs the rest of the lifecycle in order so the activity does not outlive the test.
        controller.pause().stop().destroy();
    }
}
