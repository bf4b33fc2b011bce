/*
 * Drives the social presenters (comments, replies, likes, collections, follows, post deletion and
 * messages) against the JobTest server. It uses the same recording View and answer() wait as
 * PresenterTest. loginAs switches the current user by logging in with a seeded code, so one test
 * can act as two users in turn. Results are checked through later list or detail requests, through
 * server.store uploads, and through counters kept in SpUtils.
 */
package com.gallebex.myzx.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.BiJiDetail;
import com.gallebex.myzx.bean.FansBean;
import com.gallebex.myzx.bean.Message;
import com.gallebex.myzx.bean.ShowBean;
import com.gallebex.myzx.bean.ShowComment;
import com.gallebex.myzx.bean.Trend;
import com.gallebex.myzx.bean.TrendComment;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.ui.activity.JobTest;
import com.gallebex.myzx.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SocialPresenterTest extends JobTest {
    /**
     * Reusing PresenterTest.View means finished is cleared only by showWarning, and an error
     * leaves data null.
     */
    private final PresenterTest.View view = new PresenterTest.View();

    private <T> T answer() throws Exception {
        waitFor(() -> view.finished);
        return (T) view.data;
    }

    private void loginAs(String mobile) throws Exception {
        server.store.codes.put(mobile, "2468");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", "2468");
        new LoginPresenter("login", view).login(params);
        // A second call replaces the stored user, so later requests act as the new user.
        AMTApplication.setUserInfo(answer());
    }

    /**
     * Fetches page 1 (size 10) of the comments on the given post.
     */
    private List<TrendComment> comments(String dynamicId) throws Exception {
        new CommentListPresenter3("GetUserDynamicCommentList", view).getCommentList(dynamicId, 1, 10);
        return answer();
    }

    @Test
    public void commentPostedListedRepliedAndLiked() throws Exception {
        loginAs("13800000001");
        File image = File.createTempFile("comment", ".png");
        // Known bytes are written so the upload can be compared byte for byte below.
        Files.write(image.toPath(), "image-bytes".getBytes(StandardCharsets.UTF_8));
        new CommentSendPresenter("DynamicCommentTag", view).submit(Collections.singletonMap("image1", image), "2", "谁想一起租");
        answer();
        List<TrendComment> comments = comments("2");
        ShowComment comment = comments.get(0);
        assertEquals("谁想一起租", comment.getContent());
        assertEquals("1", comment.getComment_user_id());
        // The server keeps uploads keyed by URL path, so the comment's annex URL leads back to the
        // stored bytes.
        assertEquals("image-bytes", new String(server.store.uploads.get(new URL(comment.getAnnex()).getPath()), StandardCharsets.UTF_8));
        // KEY_COMMENT_NUM counts both comments and replies: 1 after the comment, 2 after the
        // reply.
        assertEquals(1, SpUtils.get("KEY_COMMENT_NUM", 0));

        // A reply is sent without files by passing null.
        new CommentReplyPresenter2("DynamicCommentReplyTag", view).submit(null, comment.getId(), "我也想");
        answer();
        new CommentListPresenter("DynamicCommentDetailsTag", view).getCommentList(comment.getId(), 1, 10);
        List<TrendComment> replies = answer();
        assertEquals("我也想", replies.get(0).getContent());
        assertEquals("1", replies.get(0).getReply_user_id());
        // The parent comment's reply_count rises to 1 after one reply.
        assertEquals(1, comments("2").get(0).getReply_count());
        assertEquals(2, SpUtils.get("KEY_COMMENT_NUM", 0));

        new CommentLikePresenter("postAddUserDynamicCommentLike", view).likeComment(comment.getId(), "1");
        answer();
        assertEquals(1, comments("2").get(0).getIs_comment_like_count());
        // A second like with the same arguments toggles it off, bringing the like count back to 0.
        new CommentLikePresenter("postAddUserDynamicCommentLike", view).likeComment(comment.getId(), "1");
        answer();
        assertEquals(0, comments("2").get(0).getComment_like_count());
    }

    @Test
    public void postLikedAndCollectedWithItsCounts() throws Exception {
        loginAs("13800000001");
        new DynamicLikePresenter("DynamicLikeTag", view).likeTrend("2", "1");
        answer();
        new CollectPresenter2("postAddUserDynamicCollect", view).collect("2");
        answer();
        new DynamicDetailPresenter("getUserDynamicDetail", view).getDetail("2", 1, 10);
        BiJiDetail detail = answer();
        assertEquals(1, detail.getIs_like());
        // A like count of 2 after one like means the post already had one like; the favourite
        // count goes from 0 to 1.
        assertEquals(2, detail.getShow_like_count());
        assertEquals(1, detail.getIs_collect());
        assertEquals(1, detail.getShow_favorite_count());

        Map<String, String> page = new HashMap<>();
        page.put("page", "1");
        page.put("size", "10");
        new MyCollectPresenter("MyCollectPresenter", view).request(page);
        List<ShowBean> collected = answer();
        assertEquals("2", collected.get(0).getDynamic_id());
        // The collected-post list carries the same like count as the detail view.
        assertEquals(2, collected.get(0).getLike_count());
    }

    @Test
    public void followedUserHasTheFollowerAmongFans() throws Exception {
        loginAs("13800000001");
        new AttentionPresenter("AddAttentionPresenter", view).addAttention("2", "1");
        answer();
        new UserInfoPresenter("userDetailTag", view).loadUserInfo(false, "2", "0", "0");
        UserInfo followed = answer();
        assertEquals(1, followed.getIsAttention());
        // After user 1 follows user 2, user 2 shows isAttention 1 and a fans count of 1.
        assertEquals(1, followed.getFans_count());

        loginAs("13800000002");
        Map<String, String> page = new HashMap<>();
        page.put("page", "1");
        page.put("size", "10");
        new FansPresenter("FansPresenter", view).getFansList(page);
        List<FansBean> fans = answer();
        // Logged in as the second mobile, the fans list holds exactly one fan: user id "1".
        assertEquals(1, fans.size());
        assertEquals("1", fans.get(0).getUser_id());
        assertEquals("小雅", fans.get(0).getNickname());
    }

    @Test
    public void onlyTheOwnerDeletesAPost() throws Exception {
        loginAs("13800000001");
        new DeleteTrendPresenter("postDeleteUserDynamic", view).deleteTrend("3");
        // Deleting another user's post returns no data and the owner-only message.
        assertNull(answer());
        assertEquals("只能删除自己的动态", view.msg);
        new DeleteTrendPresenter("postDeleteUserDynamic", view).deleteTrend("4");
        answer();
        // A successful delete leaves code null, because showWarning cleared it and no error
        // followed.
        assertNull(view.code);

        Map<String, String> page = new HashMap<>();
        page.put("page", "1");
        page.put("size", "10");
        new TrendPresenter("HomeTrend", view).getTrendList(page);
        List<Trend> trends = answer();
        // Only post "3" is left in the list, so post "4" was removed and the refused delete
        // changed nothing.
        assertEquals(1, trends.size());
        assertEquals("3", trends.get(0).getId());
    }

    @Test
    public void messagesOfOneTypeAreListedThenRead() throws Exception {
        loginAs("13800000001");
        new MessagePresenter("messageList", view).loadMessages(true, 1, 1, 10);
        List<Message> messages = answer();
        assertEquals(2, messages.size());
        assertEquals("您的反馈已收到，感谢您的建议", messages.get(0).getContent());
        // The first listing returns the messages with status 0, and listing the same type again
        // returns them with status 1, so listing marks them as read.
        assertEquals(0, messages.get(0).getStatus());
        new MessagePresenter("messageList", view).loadMessages(true, 1, 1, 10);
        assertEquals(1, ((List<Message>) answer()).get(0).getStatus());
    }
}
