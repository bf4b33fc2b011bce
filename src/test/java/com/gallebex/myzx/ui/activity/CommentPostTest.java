/*
 * Posts replies through the bottom comment composer dialog on the note and trend comment screens.
 * The composer is fed text, an emoji, an @friend chosen on another screen, a topic delivered over
 * RxBus code 67, and pictures from a fake gallery. Before each test, a content provider under
 * authority "media" is registered to serve generated PNG files, and camera and storage permissions
 * are granted. Each test then waits for the reply in the server's "comments" table and checks how
 * its content and attachments were encoded.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.BiJiDetail;
import com.gallebex.myzx.bean.TopicBean;
import com.gallebex.myzx.bean.Trend;
import com.gallebex.myzx.rxbus.RxBus;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Job: posting a comment or a reply with text, emoji, images, @friend and topic. */
@RunWith(RobolectricTestRunner.class)
public class CommentPostTest extends JobTest {

    /** The phone's gallery: two pictures. */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query writes two fresh 800x600 RGB PNG temp files. The caller's projection
            // must have exactly three columns, because MatrixCursor.addRow rejects a row of any
            // other length. Each row holds the index 1 or 2, the file name and the file path.
            MatrixCursor cursor = new MatrixCursor(projection);
            try {
                for (int i = 1; i <= 2; i++) {
                    File file = File.createTempFile("gallery", ".png");
                    ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", file);
                    cursor.addRow(new Object[]{i, file.getName(), file.getPath()});
                }
            } catch (Exception e) {
                // Failures writing the temp files are rethrown unchecked, as query cannot declare
                // checked exceptions.
                throw new IllegalStateException(e);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations change nothing: no type, no inserted row, zero rows deleted
            // or updated.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Opens the gallery from the composer, picks the first pictures and waits for them compressed. */
    private static void pickPictures(Activity host, View box, int count) throws Exception {
        box.findViewById(R.id.comment_pic).performClick();
        // Robolectric only records started activities, so PhotoActivity is built by hand from the
        // intent the composer's host started.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        PhotoActivity gallery = Robolectric.buildActivity(PhotoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView pictures = gallery.findViewById(R.id.photo_rv);
        // Both gallery rows must be laid out before clicking; a count above 2 would reach a null
        // child.
        waitFor(() -> pictures.getChildCount() == 2);
        for (int i = 0; i < count; i++) {
            pictures.getChildAt(i).findViewById(R.id.public_image_view).performClick();
        }
        gallery.findViewById(R.id.public_title_right).performClick();
        RecyclerView picked = box.findViewById(R.id.photo_rv);
        waitFor(() -> picked.getAdapter().getItemCount() == count);
    }

    @Before
    public void galleryAndPermissions() {
        // Registering Gallery under authority "media" routes the picker's content queries to it.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void replyWithTextEmojiImagesFriendAndTopic() throws Exception {
        // The note's id, 1, becomes the parent id of the posted reply.
        BiJiDetail note = GSON.fromJson("{\"id\":\"1\",\"user_id\":\"2\",\"nickname\":\"阿杰\",\"photo\":\"/img/post1a.png\"}", BiJiDetail.class);
        CommentListActivity screen = Robolectric.buildActivity(CommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("biji", note)).setup().get();
        // Clicking the first comment's text opens the composer as a dialog, so its views are found
        // through the latest dialog's decor view.
        row(screen.getWindow().getDecorView(), 0).findViewById(R.id.content_tv).performClick();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText input = box.findViewById(R.id.bottom_edit);
        input.setText("好看");
        // The cursor is moved to the end so the emoji lands after the text. The saved content
        // therefore starts with the text followed by the emoji's bracket code.
        input.setSelection(input.length());

        box.findViewById(R.id.comment_emoji).performClick();
        ViewPager emojiPages = box.findViewById(R.id.vp_complate_emotion_layout);
        waitFor(() -> emojiPages.getChildCount() > 0);
        ((GridView) emojiPages.getChildAt(0)).performItemClick(null, 0, 0);

        box.findViewById(R.id.comment_at).performClick();
        // The @ button starts AtFriendActivity from the screen. Choosing the first friend finishes
        // that screen and inserts the mention into the input.
        AtFriendActivity friends = Robolectric.buildActivity(AtFriendActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        row(friends.getWindow().getDecorView(), 0).findViewById(R.id.rl).performClick();
        waitFor(() -> input.getText().toString().contains("@澜庭旗舰店"));
        assertTrue(friends.isFinishing());

        // A TopicBean posted on code 67 reaches the open composer, which inserts its title after a
        // #. Even with a mention and a topic in the text, there is exactly one ImageSpan, the
        // emoji's.
        RxBus.getDefault().post(67, GSON.fromJson("{\"id\":3,\"topic_title\":\"通勤穿搭\"}", TopicBean.class));
        waitFor(() -> input.getText().toString().contains("#通勤穿搭"));
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);

        pickPictures(screen, box, 2);

        box.findViewById(R.id.publish_btn).performClick();
        waitFor(() -> server.store.where("comments", "parent_id", "1").size() == 2);
        JsonObject reply = server.store.where("comments", "parent_id", "1").get(0);
        String content = reply.get("content").getAsString();
        assertTrue(content, content.startsWith("好看[微笑]") && content.contains("@澜庭旗舰店") && content.contains("#通勤穿搭"));
        // The annex field holds the uploaded picture references joined by "|", one per picked
        // picture.
        assertEquals(2, reply.get("annex").getAsString().split("\\|").length);
    }

    private TrendCommentListActivity trendComments() {
        // Seeds top-level comment 80 on trend 3, so the trend screen has one row and the reply
        // gets parent id 80.
        server.store.table("comments").add(GSON.fromJson("{\"id\":\"80\",\"dynamic_id\":\"3\",\"parent_id\":\"\",\"user_id\":\"2\",\"reply_user_id\":\"2\",\"content\":\"表展人多吗\",\"annex\":\"\",\"add_time\":\"2026-01-04 16:00:00\"}", JsonObject.class));
        Trend trend = GSON.fromJson("{\"id\":\"3\",\"user_id\":\"2\",\"nickname\":\"阿杰\"}", Trend.class);
        return Robolectric.buildActivity(TrendCommentListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrendCommentListActivity.class).putExtra("trend", trend)).setup().get();
    }

    @Test
    public void aComposerClosedByBackTakesNoLaterPermission() throws Exception {
        TrendCommentListActivity screen = trendComments();
        row(screen.getWindow().getDecorView(), 0).findViewById(R.id.content_tv).performClick();
        // Cancelling the dialog, as a back press does, must detach it: a later code-171 post must
        // start no activity.
        ShadowDialog.getLatestDialog().cancel();
        RxBus.getDefault().post(171, "1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void replyToATrendCommentWithAPicture() throws Exception {
        TrendCommentListActivity screen = trendComments();
        row(screen.getWindow().getDecorView(), 0).findViewById(R.id.content_tv).performClick();
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText input = box.findViewById(R.id.bottom_edit);
        input.setText("不多");
        // Position 2 is the end of the two-character text, so the emoji is appended.
        input.setSelection(2);
        box.findViewById(R.id.comment_emoji).performClick();
        ViewPager emojiPages = box.findViewById(R.id.vp_complate_emotion_layout);
        waitFor(() -> emojiPages.getChildCount() > 0);
        ((GridView) emojiPages.getChildAt(0)).performItemClick(null, 0, 0);
        assertEquals(1, input.getText().getSpans(0, input.length(), ImageSpan.class).length);
        pickPictures(screen, box, 1);

        box.findViewById(R.id.publish_btn).performClick();
        waitFor(() -> server.store.find("comments", "parent_id", "80") != null);
        JsonObject reply = server.store.find("comments", "parent_id", "80");
        assertEquals("不多[微笑]", reply.get("content").getAsString());
        // With one picture, annex is a single upload key, and the server has stored that upload.
        assertTrue(server.store.uploads.containsKey(reply.get("annex").getAsString()));
    }
}
