/*
 * Drives the XiuJiActivity list end to end against the test server. It checks the titles of the
 * first two rows, likes row 1 and verifies the stored like, and feeds the list a null next page.
 * It then taps through to BiJiDetailActivity and opens XiuJiDetailActivity with the liked ShowBean
 * to check its photo counter.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.ShowBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowsJobTest extends JobTest {

    @Test
    public void showsListLikesAndOpensTheCarousel() throws Exception {
        XiuJiActivity list = open(XiuJiActivity.class, new Intent());
        RecyclerView rows = list.recyclerView.getRecyclerView();
        // Row 1 exists only after the list has loaded from the server, so the test waits for it
        // before reading either row.
        waitFor(() -> rows.getLayoutManager().findViewByPosition(1) != null);
        View row = rows.getLayoutManager().findViewByPosition(1);
        assertEquals("租了一个月的山岚机械表", text(rows.getLayoutManager().findViewByPosition(0), R.id.name_tv));
        assertEquals("云纹手提包小号真的很能装", text(row, R.id.name_tv));

        row.findViewById(R.id.right_tv).performClick();
        // The like is checked in two places: in the activity's own showList and in the server's
        // likes table, keyed by dynamic_id 1.
        waitFor(() -> list.showList.get(1).getIs_my_like() == 1);
        assertEquals(1, server.store.where("likes", "dynamic_id", "1").size());
        // A load-more followed by a null page must leave the screen running; nothing is asserted
        // about the result.
        list.loadMoreListener.onLoadMore();
        list.showData(list.getShowTag, null);

        row.findViewById(R.id.rl).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertEquals(BiJiDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("showId"));

        // The bean is read after the like, so the detail screen receives the updated item; its
        // counter is expected to read 1/3.
        ShowBean show = list.showList.get(1);
        XiuJiDetailActivity detail = open(XiuJiDetailActivity.class, new Intent().putExtra("showBean", show));
        assertEquals("1/3", text(detail, R.id.num_tv));
    }
}
