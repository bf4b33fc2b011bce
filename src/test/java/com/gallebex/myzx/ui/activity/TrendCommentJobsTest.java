/*
 * Exercises the comment screens of one trend against the test server. The first test opens
 * TrendCommentListActivity with a Trend built from JSON. On its single comment row it likes,
 * follows the author, opens the reply dialog, opens a picture and opens the comment itself, then
 * checks the share link and a null next page. The second test opens TrendCommentDetailActivity for
 * one comment and posts a reply through the dialog that screen shows.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.Trend;
import com.gallebex.myzx.bean.TrendComment;
import com.gallebex.myzx.util.ShareConfig;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TrendCommentJobsTest extends JobTest {

    /**
     * The index counts the child views currently laid out, not adapter positions; with a single
     * comment row, index 0 is that row.
     */
    private static View row(RecyclerView list, int index) {
        return list.getChildAt(index);
    }

    @Test
    public void aTrendsCommentsFollowLikeReplyImagesAndOpenAComment() throws Exception {
        // Only the id, author and photo are set. The id 1 is what the comment list, the like table
        // and the share link are all keyed on below.
        Trend trend = new Gson().fromJson("{\"id\":\"1\",\"user_id\":\"2\",\"nickname\":\"阿杰\",\"photo\":\"/img/post1a.png\"}", Trend.class);
        TrendCommentListActivity activity = open(TrendCommentListActivity.class, new Intent().putExtra("trend", trend));
        RecyclerView list = activity.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("阿杰", ((TextView) activity.findViewById(R.id.name_tv)).getText().toString());

        row(list, 0).findViewById(R.id.like_num).performClick();
        // The comment already has one like, so one tap should show 2 and leave two comment_likes
        // rows for comment 1.
        waitFor(() -> "2".equals(((TextView) row(list, 0).findViewById(R.id.like_num)).getText().toString()));
        assertEquals(2, server.store.where("comment_likes", "comment_id", "1").size());

        activity.findViewById(R.id.attention_tv).performClick();
        waitFor(() -> server.store.where("follows", "target_id", "2").size() == 1);

        row(list, 0).findViewById(R.id.content_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss(); // closed, it leaves RxBus and takes no later test's pictures

        // The comment's pictures sit in a list nested inside the row. Its first cell opens the
        // viewer, and the images extra must end with the comment's annex path.
        RecyclerView images = row(list, 0).findViewById(R.id.photo_rv);
        images.getChildAt(0).findViewById(R.id.public_image_view).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TouchImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getStringExtra("images").endsWith("/img/comment1.png"));

        row(list, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrendCommentDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((TrendComment) next.getSerializableExtra("showComment")).getId());

        activity.findViewById(R.id.more_iv).performClick();
        // The share dialog keeps its ShareConfig in a private field named config, which is read
        // here by reflection.
        ShareConfig share = ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "config");
        assertTrue(share.info.share_url.endsWith("dynamic_id=1"));
        // Load-more is triggered only after the list's refresh has ended. It is then handed a null
        // page, which must not throw.
        waitFor(() -> !activity.recyclerView.isRefreshing());
        activity.loadMoreListener.onLoadMore();
        activity.showData(activity.commentListTag, null);
    }

    @Test
    public void oneCommentWithItsRepliesAndAReply() throws Exception {
        TrendComment comment = new Gson().fromJson("{\"id\":\"1\",\"nickname\":\"小雅\",\"content\":\"看起来很好看，能装相机吗？\","
                + "\"annex\":\"/img/comment1.png\",\"reply_count\":1}", TrendComment.class);
        TrendCommentDetailActivity activity = open(TrendCommentDetailActivity.class, new Intent().putExtra("showComment", comment));
        RecyclerView replies = activity.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> replies.getChildCount() == 1);
        // The header count comes from the bean's reply_count, 1 here, before any reply is posted.
        assertEquals("1条回复", ((TextView) activity.findViewById(R.id.num_tv)).getText().toString());

        // The screen opens its reply dialog by itself, so no tap is needed before filling it in.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bottom_edit)).setText("能装下");
        dialog.findViewById(R.id.publish_btn).performClick();
        // One seeded reply plus the new one: the adapter count goes from 1 to 2, the header
        // changes to 2条回复, and two comments rows carry parent_id 1.
        waitFor(() -> replies.getAdapter().getItemCount() == 2);
        assertEquals("2条回复", ((TextView) activity.findViewById(R.id.num_tv)).getText().toString());
        assertEquals(2, server.store.where("comments", "parent_id", "1").size());
    }
}
