/*
 * Robolectric tests that open the goods screens against the server started by JobTest. Each test
 * waits for that server's replies, then reads lists and texts and clicks through to check which
 * screen is started with which extra. Screens are opened with open, which records each controller
 * so JobTest destroys it after the test. waitFor polls until the adapters hold the expected row
 * counts before any child view is read. started, and the drain in mainPage, consume Robolectric's
 * queue of started intents, so each click is checked against the intent it alone produced.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.PayBean;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.comment.dialog.SeriesListDialog;
import com.gallebex.myzx.comment.dialog.ShareDialog;
import com.gallebex.myzx.ui.fragment.GoodsCategoryFragment;
import com.gallebex.myzx.ui.fragment.GoodsFragment;
import com.gallebex.myzx.ui.fragment.HomeFragment;
import com.gallebex.myzx.ui.fragment.ShopHomeItemFragment;
import com.gallebex.myzx.ui.widget.xtablayout.XTabLayout;
import com.gallebex.myzx.util.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodsJobsTest extends JobTest {

    /**
     * The generic findViewById casts to the caller's type; it is null when the root has no view
     * with that id, which count treats as zero rows.
     */
    private static RecyclerView list(View root, int id) {
        return root.findViewById(id);
    }

    private static int count(RecyclerView list) {
        // Zero for a missing list or one with no adapter yet, so waitFor conditions can be polled
        // before the screen has bound its data.
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void idle() {
        // Runs the main looper's queued tasks, such as a RecyclerView layout pass, so getChildAt
        // then finds bound child views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The started activity's class and one of its String extras. */
    private static String started(Activity activity, String extra) {
        // Takes the next intent off the activity's started queue, so each call consumes one start;
        // Robolectric returns null here when nothing was started, and the next line would then
        // throw.
        Intent next = shadowOf(activity).getNextStartedActivity();
        String name = next.getComponent().getClassName();
        // Simple class name plus the extra, e.g. SecondFilterActivity with goodId 11 gives
        // "SecondFilterActivity 11"; an extra never set, such as "x", prints as null, so only the
        // class is checked.
        return name.substring(name.lastIndexOf('.') + 1) + " " + next.getStringExtra(extra);
    }

    private <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        // Extras are read as alternating key and value, so callers pass an even number of strings,
        // e.g. "itemid", "1".
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(screen, intent);
    }

    /** MainActivity's page of that class, once its view exists. */
    private <T extends Fragment> T mainPage(MainActivity main, Class<T> page) throws Exception {
        // A one-element array lets the lambda hand back the fragment it found.
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                // A page counts only once its view exists, since tests read views from it straight
                // after.
                if (page.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment;
                }
            }
            return found[0] != null;
        });
        // Drains every intent started while MainActivity came up, so a later started call sees
        // only the activity that a test's click opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return page.cast(found[0]);
    }

    private void loginWithPhone() {
        // Sets user 1 with a mobile and a fresh server token, and also raises the KEY_IS_LOGIN
        // flag in SpUtils, which JobTest.login does not set.
        AMTApplication.setUserInfo(new Gson().fromJson("{\"userId\":\"1\",\"mobile\":\"13800000001\",\"token\":\""
                + server.store.login("1") + "\"}", UserInfo.class));
        SpUtils.put("KEY_IS_LOGIN", true);
    }

    @Test
    public void homeTabShowsTheShopOrTheGoodsTabEveryGoods() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        View home = mainPage(main, HomeFragment.class).getView();
        // Both the sections list and the type list reach three rows only after the home request
        // has been answered.
        waitFor(() -> count(list(home, R.id.shop_rv)) == 3 && count(list(home, R.id.rv_fragment_home_type)) == 3);
        RecyclerView sections = list(home, R.id.shop_rv);
        assertEquals("包袋", text(sections.getChildAt(0), R.id.home_title));
        // The first section's nested goods list holds four goods.
        assertEquals(4, count(list(sections.getChildAt(0), R.id.rv)));

        // With KEY_OPEN_GOOD at 1, a newly opened MainActivity shows GoodsFragment, which mainPage
        // then finds.
        SpUtils.put("KEY_OPEN_GOOD", 1);
        // Goods 1 gets an image width of 0 in the store before the goods screen loads it.
        server.store.find("goods", "id", "1").addProperty("img_width", 0);
        MainActivity goodsMain = open(MainActivity.class, new Intent());
        View goods = mainPage(goodsMain, GoodsFragment.class).getView();
        waitFor(() -> count(list(goods, R.id.public_recyclerview_rv)) == 6);
        // a cover of unknown width takes the default height
        int coverHeight = row(goods, 0).findViewById(R.id.shop_iv).getLayoutParams().height;
        // Positive and narrower than the list, so the zero width neither collapses the cover nor
        // makes it as tall as the list is wide.
        assertTrue(coverHeight > 0 && coverHeight < goods.getWidth());
    }

    @Test
    public void categoryTabShowsEachCategorysBannerSubCategoriesAndSections() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        View tab = mainPage(main, GoodsCategoryFragment.class).getView();
        ViewPager pager = tab.findViewById(R.id.vp);
        // Three categories load as three pager pages; tab 1 is the second category.
        waitFor(() -> pager.getAdapter().getCount() == 3);
        assertEquals("腕表", ((XTabLayout) tab.findViewById(R.id.activity_type_layout)).getTabAt(1).getText().toString());
        // The first category's page fills its two sections and two sub-categories only after its
        // own request returns.
        waitFor(() -> pager.getChildCount() > 0 && count(list(pager.getChildAt(0), R.id.shop_rv)) == 2
                && count(list(pager.getChildAt(0), R.id.rv_fragment_home_type)) == 2);
        View page = pager.getChildAt(0);
        assertEquals(View.VISIBLE, page.findViewById(R.id.vp_shop_banner).getVisibility());
        idle();
        RecyclerView sections = list(page, R.id.shop_rv);
        // The section header's more link opens SecondFilterActivity with the section's goodId.
        sections.getChildAt(0).findViewById(R.id.home_more).performClick();
        assertEquals("SecondFilterActivity 11", started(main, "goodId"));
        RecyclerView row = list(sections.getChildAt(0), R.id.rv);
        // The last child of a section's goods row is the see-more cell, which passes the
        // sub-category name instead of an id.
        row.getChildAt(row.getChildCount() - 1).findViewById(R.id.see_home_more).performClick();
        assertEquals("SecondFilterActivity 手提包", started(main, "goodName"));
        // Clicking the second sub-category's name opens the same screen with that name.
        list(page, R.id.rv_fragment_home_type).getChildAt(1).findViewById(R.id.name).performClick();
        assertEquals("SecondFilterActivity 双肩包", started(main, "goodName"));
    }

    @Test
    public void searchGoodsByName() throws Exception {
        SearchActivity activity = open(SearchActivity.class);
        RecyclerView results = list(activity.getWindow().getDecorView(), R.id.public_recyclerview_rv);
        // Before any search the list shows seven goods; searching by name cuts it to three.
        waitFor(() -> count(results) == 7);
        ((EditText) activity.findViewById(R.id.search_et)).setText("手提包");
        activity.findViewById(R.id.search_tv).performClick();
        waitFor(() -> count(results) == 3);
        idle();
        assertEquals("云纹手提包 小号", text(results.getChildAt(0), R.id.name));
        results.getChildAt(0).findViewById(R.id.rl).performClick();
        // A row click passes the goods id of that row as itemid.
        assertEquals("GoodsDetailActivity 1", started(activity, "itemid"));
    }

    @Test
    public void subCategoryGoodsAndTheFilterScreen() throws Exception {
        SecondFilterActivity activity = open(SecondFilterActivity.class, "goodId", "11", "goodName", "手提包");
        RecyclerView goods = list(activity.getWindow().getDecorView(), R.id.public_recyclerview_rv);
        waitFor(() -> count(goods) == 3);
        // The title comes from the goodName extra passed in.
        assertEquals("手提包", text(activity.getWindow().getDecorView(), R.id.public_title_title));

        // FilterActivity is opened on its own, without extras, and loads three pages.
        FilterActivity filter = open(FilterActivity.class);
        ViewPager pager = filter.findViewById(R.id.vp);
        waitFor(() -> pager.getAdapter().getCount() == 3);
        filter.findViewById(R.id.ll_search).performClick();
        // The search box starts SearchActivity; "x" is never set, so only the class is checked.
        assertEquals("SearchActivity null", started(filter, "x"));
    }

    @Test
    public void goodsDetailShowsTheItemItsSeriesItsShowsAndFollowsTheTabs() throws Exception {
        GoodsDetailActivity activity = open(GoodsDetailActivity.class, "itemid", "1");
        RecyclerView recommend = activity.findViewById(R.id.recommend_rv);
        // Waits for both the recommend and the dynamic lists, each filled by its own request.
        waitFor(() -> count(recommend) == 2 && count(list(activity.getWindow().getDecorView(), R.id.dynamic_rv)) == 2);
        assertEquals("云纹手提包 小号", text(activity.getWindow().getDecorView(), R.id.name_tv));
        assertEquals("¥30租金", text(activity.getWindow().getDecorView(), R.id.money_tv));
        // The deposit shows two decimals, while the rent shows none.
        assertEquals("¥1200.00押金", text(activity.getWindow().getDecorView(), R.id.money2_tv));
        // The photo counter starts at 1 of the goods' two photos.
        assertEquals("1/2", text(activity.getWindow().getDecorView(), R.id.activity_user_detail_photo_num));
        assertEquals("云纹系列", text(activity.getWindow().getDecorView(), R.id.recommend_title));
        assertEquals(1, count(list(activity.getWindow().getDecorView(), R.id.show_rv)));

        XTabLayout tabs = activity.findViewById(R.id.activity_type_layout);
        tabs.getTabAt(2).select();
        TextView third = tabs.getTabAt(2).getCustomView().findViewById(R.id.title_tv);
        // Selecting tab 2 colours its custom title view with color_222222.
        assertEquals(activity.getColor(R.color.color_222222), third.getCurrentTextColor());

        // The banner's first child is its ViewPager.
        ViewPager photos = (ViewPager) ((ViewGroup) activity.findViewById(R.id.banner)).getChildAt(0);
        ((View) photos.getAdapter().instantiateItem(photos, 2)).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TouchImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", 0));
    }

    @Test
    public void rentingGoesThroughTheLoginGateThenTheBuyDialog() throws Exception {
        GoodsDetailActivity activity = open(GoodsDetailActivity.class, "itemid", "1");
        waitFor(() -> count(activity.findViewById(R.id.recommend_rv)) == 2);
        // Without the phone login, the buy button sends the user to EntryActivity2 instead of
        // opening the dialog.
        activity.findViewById(R.id.buy_tv).performClick();
        assertEquals("EntryActivity2 null", started(activity, "x"));

        loginWithPhone();
        Thread.sleep(600);
        activity.findViewById(R.id.buy_tv).performClick();
        // The buy dialog loads the goods' attributes; of its two attribute views, the second is
        // disabled.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup attrs = dialog.findViewById(R.id.attr_ll);
        waitFor(() -> attrs.getChildCount() == 2);
        assertFalse(attrs.getChildAt(1).isEnabled());
        // plus_tv raises the count and car_tv adds to the cart; the dialog closes once the server
        // has answered.
        dialog.findViewById(R.id.plus_tv).performClick();
        dialog.findViewById(R.id.car_tv).performClick();
        waitFor(() -> !dialog.isShowing());
        // The cart row that the server stored for goods 1 holds the count the dialog sent.
        JsonObject cartRow = server.store.where("cart", "goods_id", "1").get(0);
        assertEquals(3, cartRow.get("number").getAsInt());

        Thread.sleep(600);
        activity.findViewById(R.id.buy_tv).performClick();
        Dialog buy = ShadowDialog.getLatestDialog();
        waitFor(() -> ((ViewGroup) buy.findViewById(R.id.attr_ll)).getChildCount() == 2);
        // The dialog's own buy_tv, not the activity's, starts the order confirmation and fills the
        // application's pay beans.
        buy.findViewById(R.id.buy_tv).performClick();
        assertEquals("ComfirmOrderActivity 2", started(activity, "type"));
        List<PayBean> payBeans = AMTApplication.getPayBeans();
        assertEquals(1, payBeans.size());
        // The single pay bean carries the deposit, 1200.0, matching the ¥1200.00 shown on the
        // detail, and attribute id 1.
        assertEquals("1200.0", payBeans.get(0).getAmount());
        assertEquals("1", payBeans.get(0).getGoods_attr_id());
    }

    @Test
    public void wishStoreCartAndShowFromTheGoodsDetail() throws Exception {
        // Logged in before opening, so each button below acts instead of sending the user to log
        // in.
        loginWithPhone();
        GoodsDetailActivity activity = open(GoodsDetailActivity.class, "itemid", "1");
        waitFor(() -> count(activity.findViewById(R.id.recommend_rv)) == 2);
        activity.findViewById(R.id.hope_tv).performClick();
        // The wish button writes a favorites row on the server; the test waits until that row
        // exists.
        waitFor(() -> !server.store.where("favorites", "goods_id", "1").isEmpty());
        activity.findViewById(R.id.store_rl).performClick();
        assertEquals("StoreActivity 101", started(activity, "storeId"));
        activity.findViewById(R.id.tool_tv).performClick();
        assertEquals("CarActivity null", started(activity, "x"));
        activity.findViewById(R.id.edit_tv).performClick();
        Intent show = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReleaseXiuJiActivity.class.getName(), show.getComponent().getClassName());
        // The show button passes a list of two entries to ReleaseXiuJiActivity.
        assertEquals(2, ((List<?>) show.getSerializableExtra("list")).size());
        activity.findViewById(R.id.kefu_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        activity.findViewById(R.id.share_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        activity.findViewById(R.id.add_jingxuan).performClick();
        // add_jingxuan reports through a toast once its work finishes, so the test polls for that
        // text.
        waitFor(() -> "下载成功并复制文字到剪贴板".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void brandPageShowsItsSeriesAndGoods() throws Exception {
        BrandMainActivity activity = open(BrandMainActivity.class, "itemid", "1", "china", "澜庭", "english", "LANTING", "img", "");
        RecyclerView goods = activity.findViewById(R.id.public_recyclerview_rv);
        // The brand page fills four goods and two series from separate replies.
        waitFor(() -> count(goods) == 4 && count(activity.findViewById(R.id.rv)) == 2);
        assertEquals("2个系列", text(activity.getWindow().getDecorView(), R.id.title));
        activity.findViewById(R.id.home_more).performClick();
        Dialog series = ShadowDialog.getLatestDialog();
        RecyclerView all = series.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> count(all) == 2);
        idle();
        // Clicking the second series opens XiLieMainActivity with itemid 2.
        all.getChildAt(1).findViewById(R.id.child_rl).performClick();
        assertEquals("XiLieMainActivity 2", started(activity, "itemid"));
        activity.findViewById(R.id.fenlei_rl).performClick();
        assertEquals("FilterActivity null", started(activity, "x"));
        // A load-more request followed by a reply with a null list must leave the four loaded rows
        // in place.
        activity.loadMoreListener.onLoadMore();
        activity.showData(activity.goodsTag, null); // a later page that comes back with no list
        assertEquals(4, count(goods));
    }

    @Test
    public void aNullNextPageKeepsTheHomeSectionsAndABrandsSeries() throws Exception {
        HomeFragment home = mainPage(open(MainActivity.class, new Intent()), HomeFragment.class);
        RecyclerView sections = list(home.getView(), R.id.shop_rv);
        waitFor(() -> count(sections) == 3);
        // loadMore asks for the next page; then a null list is fed straight to the first child
        // fragment, which holds the sections.
        loadMore(sections);
        ((ShopHomeItemFragment) home.getChildFragmentManager().getFragments().get(0)).showData("getHome", null);
        assertEquals(3, count(sections));

        // The dialog is built directly on a BrandMainActivity, with the brand's id and names.
        SeriesListDialog series = new SeriesListDialog(open(BrandMainActivity.class, "itemid", "1", "china", "澜庭", "english", "LANTING", "img", ""), "1", "澜庭", "LANTING", "");
        series.show();
        RecyclerView all = ShadowDialog.getLatestDialog().findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> count(all) == 2);
        loadMore(all);
        // A null next page must keep the two series already listed.
        series.showData("GetSeriesListPresenter", null);
        assertEquals(2, count(all));
    }

    @Test
    public void seriesPageShowsItsGoodsAndOpensItsBrand() throws Exception {
        XiLieMainActivity activity = open(XiLieMainActivity.class, "itemid", "1", "china", "云纹系列", "english", "Cloud", "img", "");
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.brand_name).equals("所属品牌：澜庭"));
        assertEquals("2个系列", text(activity.getWindow().getDecorView(), R.id.xilie_num));
        RecyclerView goods = activity.findViewById(R.id.rv);
        // Read without waiting, since the brand name above has already arrived.
        assertEquals(3, count(goods));
        activity.findViewById(R.id.brand_rl).performClick();
        Intent brand = shadowOf(activity).getNextStartedActivity();
        // brand_rl passes the brand's id and both names to the brand page.
        assertEquals("1", brand.getStringExtra("itemid"));
        assertEquals("澜庭", brand.getStringExtra("china"));
        assertEquals("LANTING", brand.getStringExtra("english"));
    }

    @Test
    public void seriesTabReloadsTheSeriesGoodsOnAPull() throws Exception {
        XiLieMainActivity activity = open(XiLieMainActivity.class, new Intent().putExtra("itemid", "1"));
        RecyclerView goods = activity.findViewById(R.id.rv);
        waitFor(() -> count(goods) == 3);
        // Loading the series stores its brand id in SpUtils.
        assertEquals("1", SpUtils.get("KEY_BRAND_ID", ""));
        // Moving goods 4 into series 1 on the server makes a refresh return four goods instead of
        // three.
        server.store.find("goods", "id", "4").addProperty("series_id", "1");
        activity.onRefresh();
        waitFor(() -> count(goods) == 4);
    }

    @Test
    public void storeShowsItsGoods() throws Exception {
        StoreActivity activity = open(StoreActivity.class, "storeId", "102", "storeName", "墨川精品店");
        RecyclerView goods = activity.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> count(goods) == 2);
        assertEquals("墨川精品店", text(activity.getWindow().getDecorView(), R.id.public_title_title));
        idle();
        // The second row of store 102 is goods 6.
        goods.getChildAt(1).findViewById(R.id.good_rl).performClick();
        assertEquals("GoodsDetailActivity 6", started(activity, "itemid"));
    }
}
