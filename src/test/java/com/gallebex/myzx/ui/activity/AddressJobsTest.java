/*
 * Drives the address list and edit screens against the test server's "addresses" table: listing,
 * field-by-field validation when adding, editing, switching the default and deleting. Each test
 * opens the list and opens the edit screen from the intent the list started. It then waits for the
 * server row or the list rows to change rather than assuming the request has finished.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallebex.myzx.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest extends JobTest {
    private AddressActivity list;
    private RecyclerView rows;

    /**
     * City data is loaded before the list opens. Waiting for exactly count laid-out rows means
     * later getChildAt calls find bound rows instead of null.
     */
    private void openList(int count) throws Exception {
        loadCities();
        list = open(AddressActivity.class, null);
        rows = list.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> rows.getChildCount() == count);
    }

    /** Opens the edit screen of address row {@code row}. */
    private EditAddressActivity edit(int row) {
        rows.getChildAt(row).findViewById(R.id.edit_tv).performClick();
        return open(EditAddressActivity.class, shadowOf(list).getNextStartedActivity());
    }

    /**
     * The 600 ms pause separates this click on the title's right button from the previous one. The
     * add test clicks it five times in a row.
     */
    private static void save(EditAddressActivity edit) throws InterruptedException {
        Thread.sleep(600);
        edit.findViewById(R.id.public_title_right).performClick();
    }

    private JsonObject address(int index) {
        return server.store.table("addresses").get(index);
    }

    @Test
    public void listingTheAddresses() throws Exception {
        openList(1);
        assertEquals("李雅", text(list, R.id.tv_name));
        assertEquals("广东省广州市天河路1号", text(list, R.id.tv_address));
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_default).getVisibility());
    }

    @Test
    public void addingAnAddressChecksEveryField() throws Exception {
        openList(1);
        list.findViewById(R.id.public_title_right).performClick();
        EditAddressActivity edit = open(EditAddressActivity.class, shadowOf(list).getNextStartedActivity());
        // Each save reports only the first empty field, in the order name, phone, area, detail
        // address. Filling one field at a time moves the toast to the next one.
        save(edit);
        assertEquals("请输入收货人名字", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.name_et)).setText("王五");
        save(edit);
        assertEquals("请输入收货人手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.phone_et)).setText("13800000009");
        save(edit);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.address_rl).performClick();
        // pick(1, 1) chooses the area that is shown with province and city separated by a space.
        // The saved record joins province, city and detail with no spaces and stores area id 202.
        pick(1, 1);
        assertEquals("浙江省 宁波市", text(edit, R.id.address_tv));
        save(edit);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.address_et)).setText("海港路3号");
        save(edit);
        // The new address appears as a second row on the list screen that was opened earlier, so
        // the list reloads after the edit succeeds.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        assertEquals("浙江省宁波市海港路3号", address(1).get("address").getAsString());
        assertEquals(202, address(1).get("areaid").getAsInt());
    }

    @Test
    public void editingAnAddress() throws Exception {
        openList(1);
        EditAddressActivity edit = edit(0);
        assertEquals("广东省 广州市", text(edit, R.id.address_tv));
        assertEquals("天河路1号", text(edit, R.id.address_et));
        ((EditText) edit.findViewById(R.id.name_et)).setText("李雅雅");
        save(edit);
        waitFor(() -> "李雅雅".equals(text(list, R.id.tv_name)));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Only the name changed, so the stored address string still concatenates the unchanged
        // area and detail.
        assertEquals("广东省广州市天河路1号", address(0).get("address").getAsString());
    }

    @Test
    public void settingTheDefaultAddress() throws Exception {
        // A copy of the first address with id 2 and default 0 gives the list a second, non-default
        // row at index 1.
        JsonObject other = address(0).deepCopy();
        other.addProperty("id", "2");
        other.addProperty("default", "0");
        server.store.table("addresses").add(other);
        openList(2);
        EditAddressActivity edit = edit(1);
        ImageView icon = edit.findViewById(R.id.set_default_iv);
        icon.performClick();
        // Both the server flag and the icon must change. Waiting on both avoids asserting between
        // the request finishing and the icon being redrawn.
        waitFor(() -> "1".equals(address(1).get("default").getAsString())
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.default_pressed);
        // Making the second address the default clears the flag on the first.
        assertEquals("0", address(0).get("default").getAsString());
    }

    @Test
    public void deletingAnAddress() throws Exception {
        openList(1);
        EditAddressActivity edit = edit(0);
        edit.findViewById(R.id.delete_tv).performClick();
        waitFor(edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.store.table("addresses").size());
        // With the only address gone, the list shows its empty view instead of rows.
        waitFor(() -> list.findViewById(R.id.public_empty_view).getVisibility() == View.VISIBLE);
    }
}
