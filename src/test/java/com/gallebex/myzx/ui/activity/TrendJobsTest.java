/*
 * Covers TrendFragment and TrendListFragment, each hosted in a bare activity, plus
 * TrendDetailActivity, BiJiDetailActivity and BiJiDetailSingleActivity, all against the test
 * server. Each test loads data and taps views, then checks what the screen shows, which activity
 * it starts with which extras, or what changed in server.store. Delete and report go through an
 * action sheet or share dialog, sometimes followed by a confirm dialog, and chooseFirstAndConfirm
 * handles both cases. Several tests call showData with a null page after a load-more and pass as
 * long as nothing throws. The last tests cover screens whose post failed to load and two stacked
 * note screens.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.base.BaseActivity;
import com.gallebex.myzx.ui.fragment.TrendFragment;
import com.gallebex.myzx.ui.fragment.TrendListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TrendJobsTest extends JobTest {

    /** A plain screen to show one tab fragment in, as MainActivity does. */
    public static class Host extends BaseActivity {
        @Override
        protected int getThemeType() {
            return 0;
        }

        @Override
        protected int getLayoutId() {
            // Any layout that inflates will do: the tab fragment is placed into
            // android.R.id.content, not into a view of this layout.
            return R.layout.public_bottom_no_more;
        }

        /**
         * The hooks stay empty so that every view and request on screen comes from the fragment
         * under test.
         */
        @Override
        public void initListeners(Bundle bundle) {
        }

        @Override
        public void initViews() {
        }

        @Override
        public void initData() {
        }

        @Override
        public void onViewClick(View view, Object data) {
        }
    }

    /**
     * commitNow attaches the fragment synchronously, so its views already exist when host returns
     * and the caller can look them up through the activity.
     */
    private Host host(Fragment fragment) {
        Host host = open(Host.class, new Intent());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /**
     * Returns the class name of the next activity the screen started. It throws a
     * NullPointerException if none was started.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Picks the first entry of the action sheet, then confirms. */
    private static void chooseFirstAndConfirm() {
        // The sheet is captured before the tap so it can be told apart from a confirm dialog
        // opened afterwards.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((LinearLayout) sheet.findViewById(R.id.action_sheet_ll)).getChildAt(0).performClick();
        // Idling the main looper runs whatever the tapped entry posted, so any confirm dialog is
        // showing before the latest dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // An entry that acts without asking opens no new dialog. The latest dialog is then still
        // the sheet, and there is nothing to confirm.
        if (confirm != sheet) {
            confirm.findViewById(R.id.dialog_confirm_sure).performClick();
        }
    }

    @Test
    public void theTrendTabShowsBannerAndNotesOpensOneRefreshesAndEmpties() throws Exception {
        // This tab shows a banner above a grid that fills with two cells once loaded.
        TrendFragment fragment = new TrendFragment();
        Host host = host(fragment);
        RecyclerView grid = host.findViewById(R.id.shop_rv);
        waitFor(() -> grid.getChildCount() == 2);
        assertEquals(View.VISIBLE, host.findViewById(R.id.vp_shop_banner).getVisibility());

        // The second cell passes its photos to the viewer as one string joined by |, with three
        // paths here.
        grid.getChildAt(1).findViewById(R.id.rl).performClick();
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(TouchImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(3, viewer.getStringExtra("images").split("\\|").length);

        // Removing every dynamic of type 1 empties this tab's data, so the next refresh must show
        // the empty view and its 暂无数据 text.
        server.store.table("dynamics").removeAll(server.store.where("dynamics", "type", "1"));
        fragment.onRefresh();
        waitFor(() -> host.findViewById(R.id.nestedscrollview_empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(host.findViewById(R.id.nestedscrollview_empty), R.id.public_empty_view));
    }

    @Test
    public void aNullNextPageKeepsTheNotesAndTheTrends() throws Exception {
        TrendFragment notes = new TrendFragment();
        RecyclerView grid = host(notes).findViewById(R.id.shop_rv);
        waitFor(() -> grid.getChildCount() == 2);
        loadMore(grid);
        // A null payload under the HomeTrend tag after a load-more must leave the two grid items
        // in place.
        notes.showData("HomeTrend", null);
        assertEquals(2, grid.getAdapter().getItemCount());

        TrendListFragment trends = new TrendListFragment();
        // The visible hint is set before host() adds the fragment, so it is already in place when
        // the fragment first builds its views and loads data.
        trends.setUserVisibleHint(true);
        RecyclerView cards = host(trends).findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> cards.getChildCount() == 2);
        loadMore(cards);
        trends.showData("HomeTrend", null);
        // For the feed, the laid-out rows are counted instead of the adapter items, and there must
        // still be 2.
        assertEquals(2, cards.getChildCount());
    }

    @Test
    public void theTrendFeedLikesCommentsOpensDeletesReportsAndPublishes() throws Exception {
        TrendListFragment fragment = new TrendListFragment();
        fragment.setUserVisibleHint(true);
        Host host = host(fragment);
        RecyclerView cards = host.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> cards.getChildCount() == 2);

        // The first card is dynamic 4, not yet liked: one tap shows 1 and stores one like row for
        // it.
        cards.getChildAt(0).findViewById(R.id.like_tv).performClick();
        waitFor(() -> "1".equals(text(cards.getChildAt(0), R.id.like_tv)));
        assertEquals(1, server.store.where("likes", "dynamic_id", "4").size());

        // The second card's comment button opens an input dialog, which is dismissed before the
        // next tap.
        cards.getChildAt(1).findViewById(R.id.comment_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Tapping the second thumbnail of the first card opens the viewer with position 1 and the
        // isUserTrend flag set.
        RecyclerView photos = cards.getChildAt(0).findViewById(R.id.item_fragment_my_trend_rv);
        photos.getChildAt(1).findViewById(R.id.public_image_view).performClick();
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals(1, viewer.getIntExtra("position", 0));
        assertTrue(viewer.getBooleanExtra("isUserTrend", false));

        // Card 1 is dynamic 3 by user 2. Tapping the card opens its detail, and tapping the avatar
        // opens its author.
        cards.getChildAt(1).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(TrendDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("trendId"));
        cards.getChildAt(1).findViewById(R.id.item_my_trend_headimg).performClick();
        Intent author = shadowOf(host).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("2", author.getStringExtra("user_id"));

        // Here the sheet's first entry deletes the post. After the confirm, the adapter drops from
        // 2 items to 1 and dynamic 4 is gone from the store.
        cards.getChildAt(0).findViewById(R.id.more).performClick();
        chooseFirstAndConfirm();
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals(null, server.store.find("dynamics", "id", "4"));

        // 600 ms of real time pass before the next tap on a more button, keeping it apart from the
        // first.
        Thread.sleep(600);
        // Child 0 is now the former second card, by user 2. Its first sheet entry leads to
        // UserReportActivity for that user.
        cards.getChildAt(0).findViewById(R.id.more).performClick();
        chooseFirstAndConfirm();
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(UserReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2", report.getStringExtra("user_id"));

        // The feed's header buttons open the publish screen and the goods list.
        host.findViewById(R.id.publish_iv).performClick();
        assertEquals(ReleaseTrendActivity.class.getName(), next(host));
        host.findViewById(R.id.ad_iv).performClick();
        assertEquals(GoodListActivity.class.getName(), next(host));
    }

    @Test
    public void trendDetailShowsTheTrendLikesCommentsAndReplies() throws Exception {
        // Dynamic 4 is loaded by id. The waits cover the author name, the content text, and the
        // scroll view turning visible once loading ends.
        TrendDetailActivity activity = open(TrendDetailActivity.class, new Intent().putExtra("trendId", "4"));
        waitFor(() -> "小雅".equals(text(activity.getWindow().getDecorView(), R.id.name)));
        assertEquals("今天的穿搭配了珍珠项链", text(activity.getWindow().getDecorView(), R.id.item_fragment_my_trend_content));
        waitFor(() -> activity.findViewById(R.id.nestedscrollview).getVisibility() == View.VISIBLE);

        // The trend starts with no likes, so one tap shows 1 and stores exactly one like row for
        // dynamic 4.
        activity.findViewById(R.id.like_tv).performClick();
        waitFor(() -> "1".equals(text(activity.getWindow().getDecorView(), R.id.like_tv)));
        assertEquals(1, server.store.where("likes", "dynamic_id", "4").size());

        // Opening the emoji panel and then firing a global layout on the container runs the layout
        // listeners, and the typed text must survive that pass.
        activity.findViewById(R.id.bottom_emoji).performClick();
        ((EditText) activity.findViewById(R.id.bottom_edit)).setText("很配");
        activity.findViewById(R.id.ll_container).getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals("很配", text(activity, R.id.bottom_edit));
        // Sending posts the first comment: the list gets one row with that text, and the trend's
        // comment count reads 1.
        activity.findViewById(R.id.bottom_comment).performClick();
        RecyclerView comments = activity.findViewById(R.id.activity_trend_detail_new_comment_rv);
        waitFor(() -> comments.getChildCount() == 1);
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.comment_tv));
        assertEquals("很配", text(comments.getChildAt(0), R.id.content_tv));

        // Liking the new comment raises its count from 0 to 1 once the server replies.
        comments.getChildAt(0).findViewById(R.id.like_num).performClick();
        waitFor(() -> "1".equals(text(comments.getChildAt(0), R.id.like_num)));

        // Tapping a comment's text opens a reply dialog. Publishing from it sets that comment's
        // reply count to 1条回复.
        comments.getChildAt(0).findViewById(R.id.content_tv).performClick();
        Dialog reply = ShadowDialog.getLatestDialog();
        ((EditText) reply.findViewById(R.id.bottom_edit)).setText("谢谢");
        reply.findViewById(R.id.publish_btn).performClick();
        waitFor(() -> "1条回复".equals(text(comments.getChildAt(0), R.id.num_tv)));

        // Tapping the comment row itself opens the comment's own detail screen.
        comments.getChildAt(0).performClick();
        assertEquals(TrendCommentDetailActivity.class.getName(), next(activity));
    }

    @Test
    public void trendDetailPhotosAuthorAndDeletingOnesOwnTrend() throws Exception {
        TrendDetailActivity activity = open(TrendDetailActivity.class, new Intent().putExtra("trendId", "4"));
        RecyclerView photos = activity.findViewById(R.id.item_fragment_my_trend_rv);
        // The trend has two photos, and the second cell opens the viewer at position 1.
        waitFor(() -> photos.getChildCount() == 2);
        photos.getChildAt(1).findViewById(R.id.public_image_view).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TouchImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", 0));

        // The author of dynamic 4 is user 1, so the avatar opens that user's page.
        activity.findViewById(R.id.head_iv).performClick();
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1", author.getStringExtra("user_id"));

        // The header's more button leads to delete for this post. Once confirmed, the screen
        // finishes and dynamic 4 is gone from the store.
        activity.findViewById(R.id.head_more).performClick();
        chooseFirstAndConfirm();
        waitFor(activity::isFinishing);
        assertEquals(null, server.store.find("dynamics", "id", "4"));
    }

    @Test
    public void noteListLikesCollectsFollowsCommentsAndOpensGoodsPhotosAndShare() throws Exception {
        // showId 1 opens a list of notes whose first row is by 阿杰, and every tap below acts on
        // that row.
        BiJiDetailActivity activity = open(BiJiDetailActivity.class, new Intent().putExtra("showId", "1"));
        RecyclerView notes = activity.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> notes.getChildCount() > 0);
        View note = notes.getChildAt(0);
        assertEquals("阿杰", text(note, R.id.name_tv));

        note.findViewById(R.id.like_rl).performClick();
        waitFor(() -> "1".equals(text(notes.getChildAt(0), R.id.like_tv)));
        // Dynamic 1 starts out collected, so this tap removes the collect and the collects table
        // ends with no row for it.
        note.findViewById(R.id.collect_rl).performClick();
        waitFor(() -> server.store.where("collects", "dynamic_id", "1").isEmpty());
        note.findViewById(R.id.attention_tv).performClick();
        waitFor(() -> "已关注".equals(text(notes.getChildAt(0), R.id.attention_tv)));

        // The two comment views do different things: comment_rl opens an input dialog, while
        // comment_ll opens CommentListActivity.
        notes.getChildAt(0).findViewById(R.id.comment_rl).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        notes.getChildAt(0).findViewById(R.id.comment_ll).performClick();
        assertEquals(CommentListActivity.class.getName(), next(activity));
        notes.getChildAt(0).findViewById(R.id.good_rl).performClick();
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("itemid"));
        ((LinearLayout) notes.getChildAt(0).findViewById(R.id.photo_ll)).getChildAt(2).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TouchImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("position", 0));
        // The share dialog for this note must show its report entry.
        notes.getChildAt(0).findViewById(R.id.share_iv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_report).isShown());
    }

    @Test
    public void singleNoteShowsItsPartsLikesCollectsFollowsAndReportsItsAuthor() throws Exception {
        BiJiDetailSingleActivity activity = open(BiJiDetailSingleActivity.class, new Intent().putExtra("showId", "1"));
        View screen = activity.getWindow().getDecorView();
        RecyclerView comments = activity.findViewById(R.id.public_recyclerview_rv);
        RecyclerView related = activity.findViewById(R.id.jingxuan_rv);
        // The header, the comments and the related notes load separately, so the wait holds until
        // all three have arrived.
        waitFor(() -> "阿杰".equals(text(screen, R.id.name_tv)) && comments.getAdapter().getItemCount() == 1
                && related.getAdapter().getItemCount() == 1);
        assertEquals("1/3", text(screen, R.id.num_tv));
        assertEquals("云纹手提包 小号", text(screen, R.id.good_name));
        assertEquals("看起来很好看，能装相机吗？", text(comments.getChildAt(0), R.id.item_comment_content));

        // Like adds one row, collect removes the existing one, and follow changes the button text
        // to 已关注. Each is checked only after the server has replied.
        activity.findViewById(R.id.like_iv).performClick();
        waitFor(() -> server.store.where("likes", "dynamic_id", "1").size() == 1);
        activity.findViewById(R.id.collect_iv).performClick();
        waitFor(() -> server.store.where("collects", "dynamic_id", "1").isEmpty());
        activity.findViewById(R.id.attention_tv).performClick();
        waitFor(() -> "已关注".equals(text(screen, R.id.attention_tv)));

        activity.findViewById(R.id.biji_good_rl).performClick();
        assertEquals(GoodsDetailActivity.class.getName(), next(activity));
        activity.findViewById(R.id.head_iv).performClick();
        assertEquals(UserDetailActivity.class.getName(), next(activity));
        // Report is picked in the share dialog. Idling the looper lets the screen act on it before
        // the started activity is checked.
        activity.findViewById(R.id.share_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2", report.getStringExtra("user_id"));
    }

    @Test
    public void deletingOnesOwnNote() throws Exception {
        // Note 2 is by 小雅 and its share dialog offers delete; confirming finishes the screen and
        // removes dynamic 2 from the store.
        BiJiDetailSingleActivity activity = open(BiJiDetailSingleActivity.class, new Intent().putExtra("showId", "2"));
        waitFor(() -> "小雅".equals(text(activity.getWindow().getDecorView(), R.id.name_tv)));
        activity.findViewById(R.id.share_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_sure).performClick();
        waitFor(activity::isFinishing);
        assertEquals(null, server.store.find("dynamics", "id", "2"));
    }

    @Test
    public void postsThatFailedToLoadTakeTapsEventsAndANullPage() throws Exception {
        // Post 99 is not in the store, so both screens fail to load. The detail screen also gets
        // refreshTrend with an empty string.
        open(TrendDetailActivity.class, new Intent().putExtra("trendId", "99")).refreshTrend("");
        BiJiDetailSingleActivity activity = open(BiJiDetailSingleActivity.class, new Intent().putExtra("showId", "99"));
        // The taps go in only after two or more toasts have appeared, so the screen has no post
        // loaded when they arrive.
        waitFor(() -> ShadowToast.shownToastCount() >= 2);
        // Each tap goes straight to onViewClick with null data. Without a post, none of them may
        // start an activity.
        for (int id : new int[]{R.id.share_iv, R.id.like_iv, R.id.attention_tv, R.id.order_tv, R.id.biji_good_rl}) {
            activity.onViewClick(activity.findViewById(id), null);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Opening comments and a null comment page must also complete without throwing.
        activity.findViewById(R.id.open_comment).performClick();
        activity.showData(activity.commentListTag, null);
    }

    @Test
    public void onlyTheNoteInFrontTakesItsShareActions() throws Exception {
        // A first note screen for dynamic 4 is loaded, then paused and stopped, as it would be
        // when covered by the next one.
        ActivityController<BiJiDetailSingleActivity> below = Robolectric.buildActivity(BiJiDetailSingleActivity.class,
                new Intent().putExtra("showId", "4")).setup();
        waitFor(() -> "小雅".equals(text(below.get(), R.id.name_tv)));
        below.pause().stop();
        // The top screen shows note 2. Its related list gets a load-more and then a null page
        // before the share actions.
        BiJiDetailSingleActivity top = open(BiJiDetailSingleActivity.class, new Intent().putExtra("showId", "2"));
        RecyclerView related = top.findViewById(R.id.jingxuan_rv);
        waitFor(() -> related.getAdapter().getItemCount() > 0);
        top.scrollListener.onLoadMore();
        top.showData(top.trendTag, null);

        top.findViewById(R.id.share_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Report starts an activity only from the top screen; the stopped screen below starts
        // nothing.
        assertEquals(UserReportActivity.class.getName(), next(top));
        assertNull(shadowOf(below.get()).getNextStartedActivity());

        // 600 ms of real time pass before the next share tap, keeping it apart from the first.
        Thread.sleep(600);
        top.findViewById(R.id.share_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_share_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_sure).performClick();
        // Delete finishes only the top screen, and dynamic 4, shown by the screen below, stays in
        // the store.
        waitFor(top::isFinishing);
        assertFalse(below.get().isFinishing());
        assertNotNull(server.store.find("dynamics", "id", "4"));
        // The covered screen is built outside open, so the test destroys it by hand.
        below.destroy();
    }
}
