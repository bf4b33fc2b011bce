/*
 * Robolectric tests of the order screens: the order list, PaySucActivity, the logistics screen
 * and, above all, OrderDetailActivity2. openOrder copies a fixture order under NUMBER, sets its
 * status and opens the detail screen, then waits until the screen has loaded it. Each test presses
 * the button that the status offers and checks the new status, both on the screen's order and in
 * the server's store. The statuses cover unpaid (0), to ship (2), shipped (3), received (4), to
 * return (5), returning (6), rent due (7), cancelled (8), refunding (9) and kept (10).
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.gallebex.myzx.R;
import com.gallebex.myzx.bean.MyOrder;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailJobsTest extends JobTest {
    /**
     * This order number differs from the fixture order it is copied from, so both rows can sit in
     * the orders table at once.
     */
    private static final String NUMBER = "202601090001";
    /**
     * The field is set by openOrder and read by next, clickAndWait and the assertions.
     */
    private OrderDetailActivity2 activity;

    @After
    public void unpaid() {
        // setPaid is static, so it is reset after every test to keep a paid result from leaking
        // into the next one.
        PayTask.setPaid(false);
    }

    /** Puts an order of user 1 with this status (and these fields) on the server and opens its detail. */
    private void openOrder(int status, String... fields) throws Exception {
        // deepCopy leaves the fixture order unchanged for other tests. fields are taken as name,
        // value pairs, so an odd count throws at the last name.
        JsonObject order = order("202601030001").deepCopy();
        order.addProperty("order_number", NUMBER);
        order.addProperty("status", status);
        for (int i = 0; i < fields.length; i += 2) {
            order.addProperty(fields[i], fields[i + 1]);
        }
        server.store.table("orders").add(order);
        activity = open(OrderDetailActivity2.class, new Intent().putExtra("ordernumber", NUMBER));
        // The detail screen loads the order from the server, so tests start only after it is set.
        waitFor(() -> activity.order != null);
    }

    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks, then waits until the page shows the order again with the new status. */
    private void clickAndWait(View view, int status) throws Exception {
        view.performClick();
        // This waits on the screen's reloaded order, not on the server row.
        waitFor(() -> activity.order.getStatus() == status);
    }

    @Test
    public void myOrdersListAndOpenAnOrder() throws Exception {
        MyOrderActivity list = open(MyOrderActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.public_recyclerview_rv);
        // User 1 has two orders in the store, and the first row's status text is asserted.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("待收货", text(list, R.id.status_tv));
        rows.getChildAt(0).performClick();
        // Tapping a row passes its order number as ordernumber.
        assertEquals("202601030001", shadowOf(list).getNextStartedActivity().getStringExtra("ordernumber"));
    }

    @Test
    public void copyingTheOrderNumber() throws Exception {
        openOrder(3);
        activity.findViewById(R.id.copy_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(NUMBER, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void payingAnUnpaidOrder() throws Exception {
        // Alipay is treated as installed, and PayTask is set to report a paid result, so the pay
        // flow can complete.
        PayTask.setPaid(true);
        installApp("com.eg.android.AlipayGphone");
        openOrder(0);
        assertEquals("等待付款", activity.titleBar.getTitleTv().getText().toString());
        activity.findViewById(R.id.btn2).performClick();
        dialogView(R.id.dialog_pay_zfb).performClick();
        waitFor(activity::isFinishing);
        // Choosing the Alipay option stores pay_type 1 on the order.
        assertEquals("1", order(NUMBER).get("pay_type").getAsString());
        Intent paid = next();
        assertEquals(PaySucActivity.class.getName(), paid.getComponent().getClassName());
        assertEquals(NUMBER, paid.getStringExtra("ordernumber"));
        // goodId 6 comes from the copied fixture order.
        assertEquals("6", paid.getStringExtra("goodId"));
    }

    @Test
    public void aDiscountedOrdersTotalCountsEveryPiece() throws Exception {
        // The discount and a quantity of 2 are set, and the expected total must count both pieces.
        openOrder(0, "discount", "1", "number", "2");
        assertEquals("需付款:¥ 4200.00", text(activity, R.id.total_money));
    }

    @Test
    public void cancellingWithAReason() throws Exception {
        openOrder(0);
        activity.findViewById(R.id.btn1).performClick();
        pick(1);
        // Cancelling with the reason at index 1 sets status 8 both on the server and on the
        // screen, and stores that reason text.
        waitFor(() -> order(NUMBER).get("status").getAsInt() == 8 && activity.order.getStatus() == 8);
        assertEquals("地址填写错误", order(NUMBER).get("cancel_reason").getAsString());
        assertEquals("已取消", activity.titleBar.getTitleTv().getText().toString());
    }

    @Test
    public void refundingWithAReason() throws Exception {
        openOrder(2);
        activity.findViewById(R.id.btn1).performClick();
        pick(2);
        // For a status 2 order, btn1 asks for a refund instead, reaching status 9 and showing the
        // refund section.
        waitFor(() -> activity.order.getStatus() == 9);
        assertEquals("商品选错了", order(NUMBER).get("cancel_reason").getAsString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.order_back_ll).getVisibility());
    }

    @Test
    public void remindingTheMerchantToShip() throws Exception {
        openOrder(2);
        // For a status 2 order, btn2 sends the ship reminder, which stamps remind_ship_time and
        // shows the reminder block.
        activity.findViewById(R.id.btn2).performClick();
        waitFor(() -> activity.findViewById(R.id.tixing_ll).getVisibility() == View.VISIBLE);
        assertFalse(order(NUMBER).get("remind_ship_time").getAsString().isEmpty());
        assertEquals("已提醒商家发货", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void trackingTheShipment() throws Exception {
        openOrder(3);
        activity.findViewById(R.id.send_wuliu_rl).performClick();
        Intent track = next();
        // type "0" asks the logistics screen for the outbound shipment, and it lists three steps.
        assertEquals("0", track.getStringExtra("type"));
        WuLiuActivity wuliu = open(WuLiuActivity.class, track);
        RecyclerView steps = wuliu.findViewById(R.id.wuliu_rv);
        waitFor(() -> steps.getAdapter().getItemCount() == 3);
        assertEquals("快递单号：SF1000000001", text(wuliu, R.id.wuliu_num_tv));
        assertEquals("广州市天河区派送中", text(wuliu, R.id.wuliu_content_tv));
    }

    @Test
    public void trackingTheReturnShipment() throws Exception {
        // A status 6 order with a return number set gives the back_wuliu row something to track.
        openOrder(6, "return_delivery_no", "SF2000000002", "back_time", "2026-01-10 09:00:00");
        activity.findViewById(R.id.back_wuliu_rl).performClick();
        Intent track = next();
        // type "1" selects the return shipment, which the logistics screen lists in two steps.
        assertEquals("1", track.getStringExtra("type"));
        WuLiuActivity wuliu = open(WuLiuActivity.class, track);
        RecyclerView steps = wuliu.findViewById(R.id.wuliu_rv);
        waitFor(() -> steps.getAdapter().getItemCount() == 2);
        assertEquals("快递单号：SF2000000002", text(wuliu, R.id.wuliu_num_tv));
        assertEquals("道具已寄回，快递单号 SF2000000002", text(wuliu, R.id.wuliu_content_tv));
    }

    @Test
    public void confirmingReceipt() throws Exception {
        openOrder(3);
        activity.findViewById(R.id.btn2).performClick();
        // Confirming receipt moves a status 3 order to 4, and btn2 then offers posting a show.
        clickAndWait(dialogView(R.id.dialog_confirm_sure), 4);
        assertEquals("已确认收货", ShadowToast.getTextOfLatestToast());
        assertEquals("立即秀图", text(activity, R.id.btn2));
    }

    @Test
    public void postingAShow() throws Exception {
        openOrder(4);
        activity.findViewById(R.id.btn2).performClick();
        Intent show = next();
        assertEquals(ReleaseXiuJiActivity.class.getName(), show.getComponent().getClassName());
        // The show editor receives the whole order as a serializable extra.
        assertEquals(NUMBER, ((MyOrder) show.getSerializableExtra("order")).getOrder_number());
    }

    @Test
    public void returningTheItem() throws Exception {
        openOrder(5);
        activity.findViewById(R.id.btn1).performClick();
        // btn1 on a status 5 order opens the return form, driven here with the intent the detail
        // screen started.
        BackToolActivity back = open(BackToolActivity.class, next());
        ((EditText) back.findViewById(R.id.back_num_et)).setText("SF2000000002");
        back.findViewById(R.id.commit_tv).performClick();
        // Submitting a return number finishes the form and moves the still-open detail screen to
        // status 6.
        waitFor(() -> back.isFinishing() && activity.order.getStatus() == 6);
        assertEquals("SF2000000002", order(NUMBER).get("return_delivery_no").getAsString());
    }

    @Test
    public void keepingTheItem() throws Exception {
        openOrder(5);
        activity.findViewById(R.id.btn2).performClick();
        // btn2 on a status 5 order keeps the item after confirmation, giving status 10 and the
        // loss section.
        clickAndWait(dialogView(R.id.dialog_confirm_sure), 10);
        assertEquals("已选择留下", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.baosun_ll).getVisibility());
    }

    @Test
    public void remindingTheMerchantToPayRent() throws Exception {
        openOrder(7);
        activity.findViewById(R.id.btn1).performClick();
        // The test waits for the server stamp and a toast before checking the toast's text.
        waitFor(() -> order(NUMBER).has("remind_pay_time") && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("已提醒商家支付租金", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAnOrder() throws Exception {
        openOrder(8);
        activity.findViewById(R.id.btn1).performClick();
        dialogView(R.id.dialog_confirm_sure).performClick();
        waitFor(activity::isFinishing);
        // Deleting a cancelled order removes its row, so order returns null, and the screen
        // finishes.
        assertTrue(order(NUMBER) == null);
        assertEquals("订单已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyingAgain() throws Exception {
        openOrder(1);
        activity.findViewById(R.id.btn2).performClick();
        Intent goods = next();
        assertEquals(GoodsDetailActivity.class.getName(), goods.getComponent().getClassName());
        // Buying again opens the goods detail for goods 6 from the order.
        assertEquals("6", goods.getStringExtra("itemid"));
    }

    @Test
    public void callingCustomerService() throws Exception {
        openOrder(3);
        activity.findViewById(R.id.inline_kefu).performClick();
        dialogView(R.id.dialog_kefu_phone).performClick();
        // The dial is started from work posted to the main looper, so the test idles it before
        // reading the next started activity.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008000000", dial.getDataString());
    }

    @Test
    public void thePaidScreenShowsTheAmountAndOpensTheOrder() throws Exception {
        PaySucActivity paid = open(PaySucActivity.class, new Intent().putExtra("money", "1240.0")
                .putExtra("goodId", "1").putExtra("ordernumber", NUMBER));
        // The money extra is shown as given, with a currency sign prefixed.
        assertEquals("¥1240.0", text(paid, R.id.money_tv));
        paid.findViewById(R.id.look_tv).performClick();
        Intent order = shadowOf(paid).getNextStartedActivity();
        assertEquals(OrderDetailActivity2.class.getName(), order.getComponent().getClassName());
        assertEquals(NUMBER, order.getStringExtra("ordernumber"));
        // Viewing the order opens its detail screen and finishes the paid screen.
        assertTrue(paid.isFinishing());
    }
}
