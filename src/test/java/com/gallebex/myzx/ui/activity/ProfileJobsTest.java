/*
 * Robolectric tests of the social and account screens: user profiles with follow, report and
 * block, fans and followings with paging, collections and likes, messages, received comments and
 * likes, new friends, and income and wallet rows. Most tests build an activity with its extras and
 * wait for its list to fill from the test server. They then click row views and check either the
 * next started intent or the rows written to the server's store. follows answers from the store's
 * follows table, and loadMore scrolls a list to its end so the screen asks for the next page.
 * addFans and addCommentsToMe add enough rows that a second page exists.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.WalletDetailAdapter;
import com.gallebex.myzx.bean.Wallet;
import com.gallebex.myzx.ui.fragment.IncomeListFragment;
import com.google.gson.Gson;

import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.util.SpUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Profiles, follows, collections, messages and income. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest extends JobTest {

    @Test
    public void messagesOfOneType() throws Exception {
        MessageDetailActivity activity = Robolectric.buildActivity(MessageDetailActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        // Type 1 has two messages, and opening the list sets message 2's status to 1 on the
        // server.
        waitFor(() -> rows(activity) == 2);
        assertEquals("您的反馈已收到，感谢您的建议", text(row(activity, 0), R.id.item_message_detail_content));
        assertEquals(1, server.store.find("messages", "id", "2").get("status").getAsInt());
    }

    @Test
    public void incomeByType() throws Exception {
        // A plain AppCompatActivity hosts the fragment, and commitNow attaches it right away, so
        // its request starts before the wait.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        IncomeListFragment fragment = new IncomeListFragment();
        Bundle args = new Bundle();
        args.putString("type", "2");
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Income of type "2" has one row, showing amount, order number and nickname.
        waitFor(() -> rows(host) == 1);
        assertEquals("12.50", text(row(host, 0), R.id.money_tv));
        assertEquals("202601040001", text(row(host, 0), R.id.num_tv));
        assertEquals("阿杰", text(row(host, 0), R.id.name_tv));
        RecyclerView list = host.findViewById(R.id.public_recyclerview_rv);
        loadMore(list);
        // An empty later page must leave the first row in place.
        fragment.showData("IncomePresenter", null);
        assertEquals("12.50", text(row(host, 0), R.id.money_tv));
    }

    @Test
    public void walletDetailRows() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The one-element array lets the click lambda store the clicked item.
        Object[] clicked = new Object[1];
        WalletDetailAdapter adapter = new WalletDetailAdapter(host, (view, data) -> clicked[0] = data);
        List<Wallet> wallets = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                "[{\"status\":\"提现成功\",\"add_time\":\"2026-01-06\",\"amount\":\"-50.00\"},{\"status\":\"佣金\",\"add_time\":\"2026-01-05\",\"amount\":\"30.00\"}]", Wallet[].class)));
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        list.setAdapter(adapter);
        // The list gets a 1080 by 1920 size, and the measure and layout below bind its rows, so
        // findViewHolderForAdapterPosition returns holders.
        host.setContentView(list, new FrameLayout.LayoutParams(1080, 1920));
        adapter.setData(wallets, false, false, true);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // setData with these flags yields one item more than the two wallets.
        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        assertEquals("佣金", text(second.itemView, R.id.name_tv));
        assertEquals("30.00", text(second.itemView, R.id.money_tv));
        second.itemView.findViewById(R.id.rl).performClick();
        // The click callback receives the same Wallet object that was passed in, not a copy.
        assertSame(wallets.get(1), clicked[0]);
    }

    private static Intent next(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private boolean follows(String userId, String targetId) {
        // Only rows whose user_id is the follower are scanned, and the method returns true on the
        // first matching target.
        for (JsonObject row : server.store.where("follows", "user_id", userId)) {
            if (row.get("target_id").getAsString().equals(targetId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aUsersProfile() throws Exception {
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("user_id", "2")).setup().get();
        // The profile loads asynchronously, so the test waits for the name before checking the
        // other fields.
        waitFor(() -> "阿杰".equals(text(activity, R.id.name_tv)));
        assertEquals("喜欢腕表", text(activity, R.id.sign_tv));
        assertEquals("0 粉丝", text(activity, R.id.fans_tv));
        assertEquals("1 获赞数", text(activity, R.id.like_tv));
        assertEquals("关注", text(activity, R.id.attention_tv));
        // bottom_iv, the edit entry, is hidden on someone else's profile.
        assertEquals(View.GONE, activity.findViewById(R.id.bottom_iv).getVisibility());

        activity.findViewById(R.id.attention_tv).performClick();
        waitFor(() -> "已关注".equals(text(activity, R.id.attention_tv)));
        // Following writes a row from user 1 to user 2, and the head button removes it again.
        assertTrue(follows("1", "2"));
        activity.findViewById(R.id.attention_head_tv).performClick();
        waitFor(() -> "关注".equals(text(activity, R.id.attention_tv)));
        assertTrue(!follows("1", "2"));

        activity.findViewById(R.id.fans_tv).performClick();
        Intent fans = next(activity);
        assertEquals(AttentionUserActivity.class.getName(), fans.getComponent().getClassName());
        // The fans link opens AttentionUserActivity with isFans true and the profile's id as
        // userId. The following link passes isFans false.
        assertTrue(fans.getBooleanExtra("isFans", false));
        assertEquals("2", fans.getStringExtra("userId"));
        activity.findViewById(R.id.attention_num_tv).performClick();
        assertTrue(!next(activity).getBooleanExtra("isFans", true));

        waitFor(() -> rows(activity) == 3);
        row(activity, 0).findViewById(R.id.rl).performClick();
        Intent post = next(activity);
        assertEquals(VideoDetailActivity.class.getName(), post.getComponent().getClassName());
        // A post row opens its video detail with the post id as trendId.
        assertEquals("5", post.getStringExtra("trendId"));

        activity.findViewById(R.id.more_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_ll);
        android.view.ViewGroup sheet = ShadowDialog.getLatestDialog().findViewById(R.id.action_sheet_ll);
        // The second action sheet entry opens the report screen for this user.
        sheet.getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent report = next(activity);
        assertEquals(UserReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("2", report.getStringExtra("user_id"));
        // Posting code 103 on the RxBus shows the block toast and closes the profile.
        RxBus.getDefault().post(103, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aUsersPostsReloadOnAPull() throws Exception {
        UserDetailActivity activity = Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("user_id", "2")).setup().get();
        waitFor(() -> rows(activity) == 3);
        // Reassigning dynamic 4 to user 2 on the server gives the pull refresh a fourth row to
        // load.
        server.store.find("dynamics", "id", "4").addProperty("user_id", "2");
        activity.onRefresh();
        waitFor(() -> rows(activity) == 4);
    }

    @Test
    public void editingOnesOwnProfile() throws Exception {
        UserDetailActivity profile = Robolectric.buildActivity(UserDetailActivity.class, new Intent().putExtra("user_id", "1")).setup().get();
        waitFor(() -> "小雅".equals(text(profile, R.id.name_tv)));
        // On one's own profile the edit entry is visible and leads to PerfectUserInfoNewActivity.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.bottom_iv).getVisibility());
        profile.findViewById(R.id.bottom_iv).performClick();
        Intent intent = next(profile);
        assertEquals(PerfectUserInfoNewActivity.class.getName(), intent.getComponent().getClassName());

        PerfectUserInfoNewActivity edit = Robolectric.buildActivity(PerfectUserInfoNewActivity.class, intent).setup().get();
        assertEquals("小雅", ((EditText) edit.findViewById(R.id.nickname_et)).getText().toString());
        ((EditText) edit.findViewById(R.id.nickname_et)).setText("小雅雅");
        ((EditText) edit.findViewById(R.id.sign_et)).setText("周末看表");
        edit.findViewById(R.id.submit_tv).performClick();
        waitFor(edit::isFinishing);
        // Submitting saves the nickname on the server and in the application's user.
        assertEquals("小雅雅", server.store.find("users", "userId", "1").get("nickName").getAsString());
        assertEquals("小雅雅", AMTApplication.getUserInfo().getNickName());
        // The open profile picks up the new signature and name without being reopened.
        waitFor(() -> "周末看表".equals(text(profile, R.id.sign_tv)));
        assertEquals("小雅雅", text(profile, R.id.name_tv));
    }

    /** Runs a pull-to-load-more: the list scrolled to its end. */
    private static void loadMore(android.app.Activity activity) {
        ((RecyclerView) activity.findViewById(R.id.public_recyclerview_rv)).smoothScrollToPosition(rows(activity) - 1);
        // Idling for two seconds lets the smooth scroll run to the end and the load-more request
        // start.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /**
     * Each fan is a user row plus a follow row targeting user 1, with ids fan0 to fanN-1.
     */
    private void addFans(int count) {
        for (int i = 0; i < count; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("userId", "fan" + i);
            user.addProperty("nickName", "粉丝" + i);
            server.store.table("users").add(user);
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", "fan" + i);
            follow.addProperty("target_id", "1");
            server.store.table("follows").add(follow);
        }
    }

    @Test
    public void fansPagedFollowBackAndAFansShop() throws Exception {
        addFans(10);
        JsonObject shopFollows = new JsonObject();
        shopFollows.addProperty("user_id", "101");
        shopFollows.addProperty("target_id", "1");
        server.store.table("follows").add(shopFollows);
        FansActivity activity = Robolectric.buildActivity(FansActivity.class, new Intent().putExtra("userId", "1")).setup().get();
        // The first page holds 10 rows, and the fixture's fan sorts first and is not yet followed
        // back.
        waitFor(() -> rows(activity) == 10);
        assertEquals("阿杰", text(row(activity, 0), R.id.name_tv));
        assertEquals("回粉", text(row(activity, 0), R.id.attention_tv));
        loadMore(activity);
        // After load more there are 13 rows: 10 added fans, shop 101 and two more from the store.
        // Row 11 is the shop, which user 1 follows back.
        waitFor(() -> rows(activity) == 13);
        assertEquals("澜庭旗舰店", text(row(activity, 11), R.id.name_tv));
        assertEquals("相互关注", text(row(activity, 11), R.id.attention_tv));

        row(activity, 11).findViewById(R.id.rl).performClick();
        Intent shop = next(activity);
        assertEquals(StoreActivity.class.getName(), shop.getComponent().getClassName());
        // A shop row opens StoreActivity with its id and name instead of a user profile.
        assertEquals("101", shop.getStringExtra("storeId"));
        assertEquals("澜庭旗舰店", shop.getStringExtra("storeName"));

        row(activity, 0).findViewById(R.id.attention_tv).performClick();
        // Following back first writes the follow row, then the button turns to mutual.
        waitFor(() -> follows("1", "2"));
        waitFor(() -> "相互关注".equals(text(row(activity, 0), R.id.attention_tv)));
    }

    @Test
    public void followersAndFollowingWithTheButtonsStates() throws Exception {
        AttentionUserActivity fans = Robolectric.buildActivity(AttentionUserActivity.class,
                new Intent().putExtra("isFans", true).putExtra("userId", "1")).setup().get();
        // User 1 has one fan to follow back and follows two accounts.
        waitFor(() -> rows(fans) == 1);
        assertEquals("粉丝", text(fans, R.id.public_title_title));
        assertEquals("回粉", text(row(fans, 0), R.id.attention_tv));
        row(fans, 0).findViewById(R.id.attention_tv).performClick();
        waitFor(() -> follows("1", "2") && "相互关注".equals(text(row(fans, 0), R.id.attention_tv)));
        row(fans, 0).findViewById(R.id.rl).performClick();
        assertEquals("2", next(fans).getStringExtra("user_id"));

        AttentionUserActivity following = Robolectric.buildActivity(AttentionUserActivity.class,
                new Intent().putExtra("isFans", false).putExtra("userId", "1")).setup().get();
        waitFor(() -> rows(following) == 2);
        assertEquals("已关注", text(row(following, 1), R.id.attention_tv));
        row(following, 1).findViewById(R.id.attention_tv).performClick();
        // Unfollowing on the following list removes the server row and drops that row from the
        // list.
        waitFor(() -> !follows("1", "101") && rows(following) == 1);
    }

    @Test
    public void myCollectionsAndThePostsILiked() throws Exception {
        CollectAndLikeActivity collected = Robolectric.buildActivity(CollectAndLikeActivity.class, new Intent().putExtra("isCollect", true)).setup().get();
        assertEquals("我的收藏", text(collected, R.id.public_title_title));
        waitFor(() -> rows(collected) == 1);
        assertEquals("云纹手提包小号真的很能装", text(row(collected, 0), R.id.name_tv));
        row(collected, 0).findViewById(R.id.rl).performClick();
        Intent post = next(collected);
        assertEquals(BiJiDetailSingleActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("showId"));
        // The like button needs the stored login flag, so it is set before the click.
        SpUtils.put("KEY_IS_LOGIN", true);
        row(collected, 0).findViewById(R.id.right_tv).performClick();
        // Liking the collected post adds one like row for dynamic 1.
        waitFor(() -> server.store.where("likes", "dynamic_id", "1").size() == 1);

        // With no isCollect extra the screen shows liked posts. Un-liking the second row clears
        // dynamic 3's like.
        CollectAndLikeActivity liked = Robolectric.buildActivity(CollectAndLikeActivity.class).setup().get();
        assertEquals("我赞过的", text(liked, R.id.public_title_title));
        waitFor(() -> rows(liked) == 2);
        row(liked, 1).findViewById(R.id.right_tv).performClick();
        waitFor(() -> server.store.where("likes", "dynamic_id", "3").isEmpty());
        liked.listHelper.onLoadMore();
        liked.showData(liked.myLikeTag, null); // a later page that comes back with no list
        // Load more followed by an empty page must not change the two rows.
        assertEquals(2, rows(liked));
    }

    private void addCommentsToMe(int count) {
        for (int i = 0; i < count; i++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("id", "c" + i);
            comment.addProperty("dynamic_id", "6");
            comment.addProperty("parent_id", "");
            comment.addProperty("user_id", "2");
            comment.addProperty("reply_user_id", "1");
            comment.addProperty("content", "评论" + i);
            // The single-digit suffix keeps times distinct only while count stays at 10 or below.
            comment.addProperty("add_time", "2026-01-07 10:00:0" + i);
            server.store.table("comments").add(comment);
        }
    }

    @Test
    public void commentsToMeAndLikesToMe() throws Exception {
        addCommentsToMe(10);
        ReceiveCommentActivity comments = Robolectric.buildActivity(ReceiveCommentActivity.class).setup().get();
        // 10 added comments fill the first page. The two left for the second page come from the
        // store's own comments.
        waitFor(() -> rows(comments) == 10);
        assertEquals("可以放下一个小号相机", text(row(comments, 0), R.id.content_tv));
        assertEquals("阿杰", text(row(comments, 0), R.id.name_tv));
        loadMore(comments);
        waitFor(() -> rows(comments) == 12);
        row(comments, 0).findViewById(R.id.rl).performClick();
        // A note comment opens by showId, while row 5's comment on dynamic 6 opens
        // VideoDetailActivity with trendId 6.
        assertEquals("1", next(comments).getStringExtra("showId"));
        row(comments, 5).findViewById(R.id.rl).performClick();
        Intent video = next(comments);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("6", video.getStringExtra("trendId"));

        ReceiveLikeActivity likes = Robolectric.buildActivity(ReceiveLikeActivity.class).setup().get();
        waitFor(() -> rows(likes) == 1);
        assertEquals("赞了你的作品", text(row(likes, 0), R.id.content_tv));
        row(likes, 0).findViewById(R.id.rl).performClick();
        // The single received like opens post 2 by showId.
        assertEquals("2", next(likes).getStringExtra("showId"));
    }

    @Test
    public void newFriends() throws Exception {
        NewFriendActivity activity = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        waitFor(() -> rows(activity) == 1);
        assertEquals("阿杰", text(row(activity, 0), R.id.name_tv));
        // The row shows the friend's age with its unit, and tapping it opens that user's profile
        // with user_id 2.
        assertEquals("31岁", text(row(activity, 0), R.id.age_tv));
        row(activity, 0).findViewById(R.id.rl).performClick();
        Intent intent = next(activity);
        assertEquals(UserDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("user_id"));
    }
}
