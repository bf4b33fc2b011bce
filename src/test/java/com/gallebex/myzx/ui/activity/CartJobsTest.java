/*
 * Exercises the cart screen against the test server's "cart" and "favorites" tables and the
 * selection kept in AMTApplication's pay list. It covers grouping by shop, totals as an item, a
 * shop and everything are checked, manage-mode deletion, moving items to the wish list, and
 * checkout. The seeded cart has one item in each of two shop groups, and item check views are
 * reached through each group's nested RecyclerView.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.util.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CartJobsTest extends JobTest {
    private CarActivity activity;
    private RecyclerView groups;

    /**
     * Waits on both the adapter count and the laid-out child count, because the adapter can report
     * 2 before rows are attached, and getChildAt would then return null.
     */
    private void openCart() throws Exception {
        activity = open(CarActivity.class, null);
        groups = activity.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> groups.getAdapter().getItemCount() == 2 && groups.getChildCount() == 2);
    }

    /** The check icon of the first item of shop group {@code group}. */
    private View itemCheck(int group) {
        RecyclerView items = groups.getChildAt(group).findViewById(R.id.good_rv);
        return items.getChildAt(0).findViewById(R.id.check_iv);
    }

    private String total() {
        return ((TextView) activity.findViewById(R.id.money_tv)).getText().toString();
    }

    @Test
    public void cartShowsShopGroupsAndStoresTheItemCount() throws Exception {
        openCart();
        assertEquals("澜庭旗舰店", ((TextView) groups.getChildAt(0).findViewById(R.id.shop_name)).getText().toString());
        // The cart's goods count, 2, is written to preferences once the cart loads.
        assertEquals(2, SpUtils.get("KEY_CAR_GOOD_NUM", 0));
    }

    @Test
    public void selectingAnItemAShopAndAllUpdatesTheTotal() throws Exception {
        openCart();
        // Checking the first shop's item gives a total of 1200.0. The label always prints the
        // amount as a double, so nothing selected shows 0.0.
        itemCheck(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("总计：1200.0押金", total());
        // This is the second group's own check, not an item's, and it selects that shop's item, so
        // the pay list now holds both items.
        groups.getChildAt(1).findViewById(R.id.check_iv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, AMTApplication.getPayList().size());
        // With everything selected, check_all deselects all of it. The second click, after the
        // pause, selects all again: 1200.0 plus the other shop's 6400.0 gives 7600.0.
        activity.findViewById(R.id.check_all).performClick();
        assertEquals(0, AMTApplication.getPayList().size());
        assertEquals("总计：0.0押金", total());
        Thread.sleep(600);
        activity.findViewById(R.id.check_all).performClick();
        assertEquals(2, AMTApplication.getPayList().size());
        assertEquals("总计：7600.0押金", total());
    }

    @Test
    public void manageModeDeletesTheSelectedItems() throws Exception {
        openCart();
        // The title's right button switches to manage mode, which shows del_tv. Deleting with
        // nothing selected only raises a toast.
        activity.findViewById(R.id.public_title_right).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.del_tv).getVisibility());
        activity.findViewById(R.id.del_tv).performClick();
        assertEquals("请选择您要操作的商品", ShadowToast.getTextOfLatestToast());
        itemCheck(0).performClick();
        Thread.sleep(600);
        activity.findViewById(R.id.del_tv).performClick();
        // After deleting the first shop's item, one group remains and the server keeps one cart
        // row for user 1. The screen also leaves manage mode: delete hidden, buy shown.
        waitFor(() -> groups.getAdapter().getItemCount() == 1);
        assertEquals(1, server.store.where("cart", "user_id", "1").size());
        assertEquals(View.GONE, activity.findViewById(R.id.del_tv).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buy_tv).getVisibility());
        activity.carAdapter.setAllChecked(1);
        assertTrue(activity.carGroups.get(0).get(0).isCheckAll());

        Thread.sleep(600);
        activity.findViewById(R.id.public_title_right).performClick();
        activity.findViewById(R.id.check_all).performClick();
        activity.findViewById(R.id.del_tv).performClick();
        waitFor(() -> activity.findViewById(R.id.public_empty_view).getVisibility() == View.VISIBLE);
        Thread.sleep(600);
        // The cart is empty here, so check_all has nothing to select and the pay list stays empty.
        activity.findViewById(R.id.check_all).performClick(); // nothing is left to select
        assertEquals(0, AMTApplication.getPayList().size());
    }

    @Test
    public void movingTheSelectedItemsToTheWishList() throws Exception {
        openCart();
        activity.findViewById(R.id.public_title_right).performClick();
        // Selects the second shop's item, goods 5. Moving it leaves goods 1 as the only cart row
        // and adds goods 5 as the only favorite.
        itemCheck(1).performClick();
        activity.findViewById(R.id.hope_tv).performClick();
        waitFor(() -> groups.getAdapter().getItemCount() == 1 && server.store.table("favorites").size() == 1);
        assertEquals("5", server.store.table("favorites").get(0).get("goods_id").getAsString());
        assertEquals("1", server.store.where("cart", "user_id", "1").get(0).get("goods_id").getAsString());
    }

    @Test
    public void movingGoodsAlreadyOnTheWishListKeepsThem() throws Exception {
        // Seeds a favorite for goods 1, so moving every item must add goods 5 without creating a
        // second goods 1 favorite.
        JsonObject wished = new JsonObject();
        wished.addProperty("user_id", "1");
        wished.addProperty("goods_id", "1");
        server.store.table("favorites").add(wished);
        openCart();
        activity.findViewById(R.id.public_title_right).performClick();
        activity.findViewById(R.id.check_all).performClick();
        activity.findViewById(R.id.hope_tv).performClick();
        waitFor(() -> server.store.where("cart", "user_id", "1").isEmpty());
        waitFor(() -> server.store.where("favorites", "goods_id", "5").size() == 1);
        assertEquals(1, server.store.where("favorites", "goods_id", "1").size());
    }

    @Test
    public void checkoutOpensConfirmOrderWithTheSelection() throws Exception {
        openCart();
        activity.findViewById(R.id.buy_tv).performClick();
        // Buying with nothing selected only toasts. After selecting the first item, buy starts the
        // confirm screen, fills the pay beans with goods 1 and finishes the cart.
        assertEquals("请选择您要购买的商品", ShadowToast.getTextOfLatestToast());
        itemCheck(0).performClick();
        Thread.sleep(600);
        activity.findViewById(R.id.buy_tv).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ComfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", AMTApplication.getPayBeans().get(0).getGoods_id());
        assertTrue(activity.isFinishing());
    }
}
