/*
 * Robolectric tests of the two comment screens: CommentListActivity for a note's comments and
 * CommentDetailActivity for one comment and its replies. Each screen is built directly with its
 * extra, and the tests drive follow, like, reply, image view, thread opening and share against the
 * test server. After each click the test waits on visible text and checks the matching rows in the
 * server's store. reply types into the most recently shown dialog, and shareUrl reads the share
 * config out of it by reflection.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.BiJiDetail;
import com.gallebex.myzx.bean.ShowComment;
import com.gallebex.myzx.util.ShareConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job: a note's comment list and one comment with its replies. */
@RunWith(RobolectricTestRunner.class)
public class NoteCommentsTest extends JobTest {

    private static void reply(String text) {
        // The comment input dialog must be the latest shown dialog, so reply is called right after
        // the click that opens it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bottom_edit)).setText(text);
        dialog.findViewById(R.id.publish_btn).performClick();
    }

    private static String shareUrl() {
        // config is read by field name through reflection from the latest dialog, so that dialog
        // must be the share dialog.
        ShareConfig config = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "config");
        return config.info.share_url;
    }

    @Test
    public void noteCommentsFollowLikeReplyImageThreadAndShare() throws Exception {
        // The note's author is user 2, with is_attention 0, so the follow button starts in the
        // unfollowed state.
        BiJiDetail note = GSON.fromJson("{\"id\":\"1\",\"user_id\":\"2\",\"nickname\":\"阿杰\",\"photo\":\"/img/post1a.png\",\"is_attention\":0}", BiJiDetail.class);
        CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("biji", note)).setup().get();
        View root = screen.getWindow().getDecorView();
        // Row 0 is the server's first comment on the note.
        assertEquals("看起来很好看，能装相机吗？", text(row(root, 0), R.id.content_tv));

        screen.findViewById(R.id.attention_tv).performClick();
        waitFor(() -> text(root, R.id.attention_tv).equals("已关注"));
        // A follow row is written from user 1 to the note's author.
        assertEquals("1", server.store.find("follows", "target_id", "2").get("user_id").getAsString());

        row(root, 0).findViewById(R.id.like_num).performClick();
        // The like count goes from 1 to 2, and the store then holds two likes for comment 1.
        waitFor(() -> text(row(root, 0), R.id.like_num).equals("2"));
        assertEquals(2, server.store.where("comment_likes", "comment_id", "1").size());

        // Tapping a comment's content opens the reply dialog that reply fills.
        row(root, 0).findViewById(R.id.content_tv).performClick();
        reply("能放下");
        // The reply count text becomes 2, and the new reply is stored with parent_id 1.
        waitFor(() -> text(row(root, 0), R.id.num_tv).equals("2条回复"));
        assertEquals("能放下", server.store.where("comments", "parent_id", "1").get(0).get("content").getAsString());

        RecyclerView photos = row(root, 0).findViewById(R.id.photo_rv);
        // The comment's image list fills asynchronously, so the test waits for its single child
        // before clicking it.
        waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(R.id.public_image_view).performClick();
        Intent viewer = shadowOf(screen).getNextStartedActivity();
        assertEquals(TouchImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The image viewer gets the image path in the images extra.
        assertTrue(viewer.getStringExtra("images").endsWith("/img/comment1.png"));

        row(root, 0).findViewById(R.id.rl).performClick();
        Intent thread = shadowOf(screen).getNextStartedActivity();
        // Tapping the row opens the comment thread with the same comment passed as a serializable
        // extra.
        assertEquals("1", ((ShowComment) thread.getSerializableExtra("showComment")).getId());

        screen.findViewById(R.id.more_iv).performClick();
        assertTrue(shareUrl().endsWith("dynamic_id=1"));
        // These two calls exercise load-more and a page with no data. There are no assertions, so
        // the test only checks that neither throws.
        screen.loadMoreHelper.onLoadMore();
        screen.showData(screen.commentListTag, null);
    }

    @Test
    public void commentThreadShowsRepliesAndTakesAReply() throws Exception {
        // Logging in as user 2 makes the follow and like below come from someone other than the
        // comment's author, user 1.
        login("2");
        ShowComment comment = GSON.fromJson("{\"id\":\"1\",\"comment_user_id\":\"1\",\"nickname\":\"小雅\",\"content\":\"看起来很好看，能装相机吗？\",\"annex\":\"/img/comment1.png\",\"type\":1,\"reply_count\":1}", ShowComment.class);
        CommentDetailActivity screen = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentDetailActivity.class).putExtra("showComment", comment)).setup().get();
        View root = screen.getWindow().getDecorView();
        // The header shows reply_count from the extra before any reply is posted.
        assertEquals("1条回复", text(root, R.id.num_tv));
        assertEquals("可以放下一个小号相机", text(row(root, 0), R.id.content_tv));

        screen.findViewById(R.id.attention_tv).performClick();
        waitFor(() -> text(root, R.id.attention_tv).equals("已关注"));

        row(root, 0).findViewById(R.id.like_num).performClick();
        waitFor(() -> text(row(root, 0), R.id.like_num).equals("1"));
        // Only one like for reply 2 exists afterwards, so the count goes from 0 to 1.
        assertEquals(1, server.store.where("comment_likes", "comment_id", "2").size());

        screen.findViewById(R.id.content_tv).performClick();
        reply("谢谢");
        // The test waits for both the header count and the adapter size, since the text and the
        // list refresh separately.
        waitFor(() -> text(root, R.id.num_tv).equals("2条回复") && ((RecyclerView) root.findViewById(R.id.public_recyclerview_rv)).getAdapter().getItemCount() == 2);

        RecyclerView photos = screen.findViewById(R.id.photo_rv);
        photos.getChildAt(0).findViewById(R.id.public_image_view).performClick();
        assertEquals(TouchImageViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Sharing a reply thread still links to dynamic_id=1.
        screen.findViewById(R.id.more_iv).performClick();
        assertTrue(shareUrl().endsWith("dynamic_id=1"));
        screen.loadMoreHelper.onLoadMore();
        screen.showData(screen.commentTag, null);
    }
}
