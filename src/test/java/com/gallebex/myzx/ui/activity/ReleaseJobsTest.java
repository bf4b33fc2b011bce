/*
 * Exercises the two publishing forms, ReleaseTrendActivity and ReleaseXiuJiActivity, against the
 * fake server. Each test fills in the text and posts a picked friend or photos on RxBus, as other
 * screens do. It then taps the title bar's right button and reads what the server stored in its
 * dynamics table. pickedPhoto writes a real small PNG to disk so the upload has a file to read.
 * The show tests also check the order row: a matching status gains the new show's id and status 5,
 * while a mismatched one is refused with a toast and nothing is posted.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.darsh.multipleimageselect.models.Image;
import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.MyOrder;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.rxbus.RxBus;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ReleaseJobsTest extends JobTest {

    /** What PhotoActivity posts for one picked picture. */
    private static ArrayList<Image> pickedPhoto() throws Exception {
        File file = File.createTempFile("picked", ".png");
        // A blank 40×30 RGB image written as PNG, so anything that decodes the picked file
        // succeeds.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(1, file.getName(), file.getPath(), true));
        return images;
    }

    @Test
    public void publishingATrendWithAPhotoAndAFriend() throws Exception {
        ReleaseTrendActivity activity = open(ReleaseTrendActivity.class, new Intent());
        EditText content = activity.findViewById(R.id.release_edit);
        // The trailing space and the cursor at the end place the mention after the text, giving
        // the expected "新到的表 @阿杰".
        content.setText("新到的表 ");
        content.setSelection(content.length());
        // Code 66 carries the picked friend as a UserInfo, and the form appends "@" plus its
        // nickName.
        RxBus.getDefault().post(66, new Gson().fromJson("{\"userId\":\"2\",\"nickName\":\"阿杰\"}", UserInfo.class));
        // Code 68 carries the picked photo list.
        RxBus.getDefault().post(68, pickedPhoto());
        // Submitting before the photo lands in images would post without it.
        waitFor(() -> activity.images.size() == 1);
        activity.findViewById(R.id.public_title_right).performClick();
        waitFor(activity::isFinishing);
        JsonObject post = server.store.table("dynamics").get(0);
        assertEquals("新到的表 @阿杰", post.get("title").getAsString());
        // Type 2 marks a trend post; a show from an order is stored with type 1.
        assertEquals(2, post.get("type").getAsInt());
        // The stored photo is the server's upload path, showing that the file was uploaded before
        // the post.
        assertTrue(post.get("photo").getAsString().startsWith("/img/upload"));
    }

    /** The show form for that order, with its text written and one photo picked. */
    private ReleaseXiuJiActivity showWithAPhoto(JsonObject order) throws Exception {
        // The form reads the order as a MyOrder from the "order" extra.
        Intent intent = new Intent().putExtra("order", new Gson().fromJson(order, MyOrder.class));
        ReleaseXiuJiActivity activity = open(ReleaseXiuJiActivity.class, intent);
        ((EditText) activity.findViewById(R.id.release_edit)).setText("戴了一周");
        RxBus.getDefault().post(68, pickedPhoto());
        waitFor(() -> activity.images.size() == 1);
        return activity;
    }

    @Test
    public void publishingTheShowOfARentedOrder() throws Exception {
        JsonObject order = order("202601030001");
        // The status is set on the row object returned by order(), so the server also sees status
        // 4. That same object later shows show_id and status 5 after publishing.
        order.addProperty("status", 4);
        ReleaseXiuJiActivity activity = showWithAPhoto(order);
        activity.findViewById(R.id.public_title_right).performClick();
        waitFor(activity::isFinishing);
        JsonObject show = server.store.table("dynamics").get(0);
        assertEquals(1, show.get("type").getAsInt());
        // The show carries the order's goods_id, 6 for this order.
        assertEquals("6", show.get("goods_id").getAsString());
        assertEquals(show.get("id").getAsString(), order.get("show_id").getAsString());
        assertEquals(5, order.get("status").getAsInt());
    }

    @Test
    public void aShowForAnOrderWhoseStatusChangedIsNotPosted() throws Exception {
        // deepCopy means only the form's copy says status 4, while the server's row keeps status
        // 3. The mismatch makes the server refuse the show.
        JsonObject order = order("202601030001").deepCopy();
        order.addProperty("status", 4);
        ReleaseXiuJiActivity activity = showWithAPhoto(order);
        // The row count before the tap is taken so the test can prove that no dynamic was added.
        int posts = server.store.table("dynamics").size();
        activity.findViewById(R.id.public_title_right).performClick();
        waitFor(() -> "订单状态已改变".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(posts, server.store.table("dynamics").size());
        assertEquals(3, order("202601030001").get("status").getAsInt());
    }
}
