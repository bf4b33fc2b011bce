/*
 * Drives the comment sheet of video trend 5 with eleven seeded top-level comments. It checks the
 * count on the video screen and in the sheet title, then paging, liking, replying, posting, and
 * opening replies or a profile. The second test makes the next-page request fail by pointing the
 * "myzx.api" system property at an unreachable address. It then restores the property and shows
 * that the page loads again without skipping any comment.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.CommentAdapter4;
import com.gallebex.myzx.bean.ShowComment;
import com.gallebex.myzx.comment.dialog.CommentDialog2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job: the comment sheet on a video. */
@RunWith(RobolectricTestRunner.class)
public class CommentSheetTest extends JobTest {

    private void addComments() {
        for (int i = 0; i < 11; i++) {
            // "70" + i gives ids 700 to 709 and then 7010 for i = 10. All share one add time, and
            // the contents run 评论0 to 评论10.
            JsonObject comment = GSON.fromJson("{\"id\":\"70" + i + "\",\"dynamic_id\":\"5\",\"parent_id\":\"\",\"user_id\":\"2\",\"reply_user_id\":\"2\",\"content\":\"评论" + i + "\",\"annex\":\"\",\"add_time\":\"2026-01-07 10:00:00\"}", JsonObject.class);
            server.store.table("comments").add(comment);
        }
    }

    @Test
    public void commentsPagedWithCountLikedRepliedAndPosted() throws Exception {
        addComments();
        VideoDetailActivity screen = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("trendId", "5")).setup().get();
        View root = screen.getWindow().getDecorView();
        // The video screen shows the total of 11 before the sheet opens.
        waitFor(() -> text(root, R.id.comment_tv).equals("11"));
        screen.findViewById(R.id.comment_tv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View sheet = dialog.getWindow().getDecorView();
        waitFor(() -> text(sheet, R.id.title_tv).equals("11条评论"));
        assertEquals("评论0", text(row(sheet, 0), R.id.item_comment_content));

        RecyclerView list = sheet.findViewById(R.id.public_recyclerview_rv);
        list.smoothScrollToPosition(9);
        // Scrolling toward the end loads the next page, so the adapter grows to all 11. The second
        // test shows the first page holds 10.
        waitFor(() -> ((CommentAdapter4) list.getAdapter()).getItemSize() == 11);
        list.scrollToPosition(0);

        row(sheet, 0).findViewById(R.id.item_comment_praise).performClick();
        waitFor(() -> text(row(sheet, 0), R.id.item_comment_praise).equals("1"));
        // The like is stored against comment 700 for user 1.
        assertEquals("1", server.store.find("comment_likes", "comment_id", "700").get("user_id").getAsString());

        EditText input = sheet.findViewById(R.id.bottom_edit);
        // Clicking a comment's text makes the next send a reply to it, stored with parent 700 and
        // counted on that row as one reply.
        row(sheet, 0).findViewById(R.id.item_comment_content).performClick();
        input.setText("同感");
        sheet.findViewById(R.id.bottom_comment).performClick();
        waitFor(() -> text(row(sheet, 0), R.id.reply_num_tv).equals("1条回复"));
        assertEquals("同感", server.store.find("comments", "parent_id", "700").get("content").getAsString());

        Thread.sleep(600);
        input.setText("拍得真好");
        sheet.findViewById(R.id.bottom_comment).performClick();
        // Sending again posts a new top-level comment, which appears first. Both counts become 13:
        // 11 seeded, plus the reply, plus this one.
        waitFor(() -> text(sheet, R.id.title_tv).equals("13条评论") && text(root, R.id.comment_tv).equals("13"));
        assertEquals("拍得真好", text(row(sheet, 0), R.id.item_comment_content));

        // The former first comment is now row 1. Its reply count opens the reply screen with
        // ShowComment id 700, and its avatar opens a profile with user_id 2.
        row(sheet, 1).findViewById(R.id.reply_num_tv).performClick();
        assertEquals("700", ((ShowComment) shadowOf(screen).getNextStartedActivity().getSerializableExtra("showComment")).getId());
        row(sheet, 1).findViewById(R.id.item_comment_head).performClick();
        assertEquals("2", shadowOf(screen).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    public void aFailedOrNullNextPageSkipsNoComments() throws Exception {
        addComments();
        // The sheet is built directly over an opened video screen, which gives the test its
        // adapter and access to showData.
        CommentDialog2 sheet = new CommentDialog2(open(VideoDetailActivity.class, new Intent().putExtra("trendId", "5")), "5");
        sheet.show();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.public_recyclerview_rv);
        CommentAdapter4 comments = (CommentAdapter4) list.getAdapter();
        waitFor(() -> comments.getItemSize() == 10);
        System.setProperty("myzx.api", "http://127.0.0.1:1/");
        list.smoothScrollToPosition(9);
        // Nothing listens on loopback port 1, so the second page fails with the network toast and
        // adds no items.
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("myzx.api", server.apiUrl());
        list.smoothScrollBy(0, 1);
        // Exactly 11 after the retry shows the failed page was neither counted as loaded nor added
        // twice.
        waitFor(() -> comments.getItemSize() == 11);
        // A null result for the list request leaves the items unchanged.
        sheet.showData("GetUserDynamicCommentList", null);
        assertEquals(11, comments.getItemSize());
    }
}
