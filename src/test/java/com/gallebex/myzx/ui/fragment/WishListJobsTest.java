/*
 * Robolectric tests of the wish list that seed favorites rows for user "1" in the test server's
 * store. Each test then hosts a HeartOrderFragment in a bare AppCompatActivity, or opens
 * FavoriteActivity, and waits for the list to catch up. They cover paging, pull to refresh,
 * opening an item, the empty state's button posting RxBus code 212, and reloading on code 213.
 * Rows must be seeded before openTab, or before the refresh or event that should load them.
 */
package com.gallebex.myzx.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.activity.FavoriteActivity;
import com.gallebex.myzx.ui.activity.GoodsDetailActivity;
import com.gallebex.myzx.ui.activity.JobTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WishListJobsTest extends JobTest {
    private AppCompatActivity host;
    private HeartOrderFragment fragment;

    private void wish(int count) {
        for (int i = 0; i < count; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("user_id", "1");
            // Goods ids cycle from 1 to 6: i = 0 gives "1" and i = 7 gives "2", so twelve rows
            // hold each id twice.
            row.addProperty("goods_id", String.valueOf(i % 6 + 1));
            server.store.table("favorites").add(row);
        }
    }

    private void openTab() {
        host = open(AppCompatActivity.class, null);
        fragment = new HeartOrderFragment();
        // commitNow attaches the fragment synchronously, so its views and fields exist when
        // openTab returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private int rows() {
        return fragment.recyclerView.getAdapter().getItemCount();
    }

    /** Receives the "go to the first tab" event MainActivity handles. */
    public static class Tabs {
        /**
         * Stays null until an int arrives on code 212 on the main thread, which is what the waits
         * poll for.
         */
        Integer tab;

        @RxSubscribe(code = 212, observeOnThread = EventThread.MAIN)
        public void selectHome(int tab) {
            this.tab = tab;
        }
    }

    @Test
    public void theWishListLoadsPageByPage() throws Exception {
        wish(12);
        openTab();
        // Twelve rows are seeded but only ten are expected at first, so the rest must arrive as a
        // second page.
        waitFor(() -> rows() == 10);
        fragment.recyclerView.scrollToPosition(9);
        waitFor(() -> !fragment.recyclerView.canScrollVertically(1));
        // scrollToPosition jumps without a scroll-state change, so the idle callback is sent by
        // hand once the list sits at its bottom.
        fragment.scrollListener.onScrollStateChanged(fragment.recyclerView, RecyclerView.SCROLL_STATE_IDLE);
        waitFor(() -> rows() == 12);
        // Feeding null for the wish tag after the last page must leave all twelve rows in place.
        fragment.showData(fragment.wishTag, null);
        assertEquals(12, rows());
    }

    @Test
    public void pullingToRefresh() throws Exception {
        wish(1);
        openTab();
        waitFor(() -> rows() == 1);
        wish(2);
        // Two rows are added after the first load, so the refresh must return all three, 1 + 2.
        fragment.onRefresh();
        waitFor(() -> rows() == 3);
    }

    @Test
    public void openingAnItem() throws Exception {
        wish(1);
        openTab();
        waitFor(() -> fragment.recyclerView.getChildCount() == 1);
        fragment.recyclerView.getChildAt(0).performClick();
        Intent goods = shadowOf(host).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // The first seeded row has goods id "1", which is passed on as itemid.
        assertEquals("1", goods.getStringExtra("itemid"));
    }

    @Test
    public void theEmptyStateLeadsToTheFirstTab() throws Exception {
        Tabs tabs = new Tabs();
        RxBus.getDefault().register(tabs);
        openTab();
        waitFor(() -> fragment.emptyLayout.getVisibility() == View.VISIBLE);
        assertEquals("心愿单还是空的哦~", fragment.emptyView.getText().toString());
        // Expected to post code 212 with 0, which Tabs records.
        fragment.appointButton.performClick();
        waitFor(() -> tabs.tab != null);
        RxBus.getDefault().unregister(tabs);
        assertEquals(0, (int) tabs.tab);
    }

    @Test
    public void aWishToggledElsewhereRefreshesTheList() throws Exception {
        openTab();
        waitFor(() -> fragment.emptyLayout.getVisibility() == View.VISIBLE);
        wish(1);
        // Code 213 with any payload must reload the list, which now holds the row added after the
        // empty state.
        RxBus.getDefault().post(213, "");
        waitFor(() -> rows() == 1 && fragment.swipeRefresh.getVisibility() == View.VISIBLE);
    }

    @Test
    public void theWishListScreenOpensAnItem() throws Exception {
        wish(2);
        FavoriteActivity screen = open(FavoriteActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(1).findViewById(R.id.add_tv).performClick();
        // The second row was seeded with goods id "2".
        assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("itemid"));
    }
}
