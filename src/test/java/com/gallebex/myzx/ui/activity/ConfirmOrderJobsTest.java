/*
 * Covers the order confirmation screen reached from the cart. It checks totals by shop with
 * freight, rent and the VIP discount, the default, newly added or chosen address, per-item notes,
 * the payment choice, and paying by Alipay or WeChat against the server's "orders" table. Every
 * test reaches the screen through openConfirmOrder, which selects items in the real cart and
 * follows the intent it starts. That way the shared pay beans in AMTApplication are filled by the
 * cart itself. PayTask.setPaid decides whether an Alipay payment succeeds, and the @After method
 * resets it so one test's success does not leak into the next.
 */
package com.gallebex.myzx.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.gallebex.myzx.R;
import com.gallebex.myzx.adapter.PayGoodsAdapter;
import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.bean.PayBean;
import com.gallebex.myzx.rxbus.RxBus;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderJobsTest extends JobTest {
    private ComfirmOrderActivity activity;

    @After
    public void unpaid() {
        PayTask.setPaid(false);
    }

    /** Checks out the first cart item, or all of them, and waits for the address list. */
    private void openConfirmOrder(boolean all) throws Exception {
        CarActivity cart = open(CarActivity.class, null);
        RecyclerView groups = cart.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> groups.getChildCount() == 2);
        if (all) {
            cart.findViewById(R.id.check_all).performClick();
        } else {
            ((RecyclerView) groups.getChildAt(0).findViewById(R.id.good_rv)).getChildAt(0).findViewById(R.id.check_iv).performClick();
        }
        cart.findViewById(R.id.buy_tv).performClick();
        activity = open(ComfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity());
        // The address request may find none, so waiting for either layout covers both cases.
        waitFor(() -> activity.findViewById(R.id.has_address_rl).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.no_address_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void reviewingTheOrderGroupsByShopWithFreightRentAndDefaultAddress() throws Exception {
        // With both items selected, the totals are freight 10, rent 150 and goods 7600, giving
        // 7600 + 10 + 150 = 7760. The default address id is copied into every pay bean, as checked
        // here at index 1.
        openConfirmOrder(true);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.good_rv)).getAdapter().getItemCount());
        assertEquals("¥10.0", text(activity, R.id.yunfei_content));
        assertEquals("¥150.0", text(activity, R.id.order_zujin_content));
        assertEquals("¥7600.0", text(activity, R.id.order_money_content));
        assertEquals("¥7760.0", activity.moneyTv.getText().toString());
        assertEquals("李雅", text(activity, R.id.shouhuo_tv));
        assertEquals("1", AMTApplication.getPayBeans().get(1).getAddressId());
    }

    @Test
    public void aVipPaysNoRent() throws Exception {
        server.store.find("users", "userId", "1").addProperty("vip", 1);
        // Logging in again after setting vip on the stored user makes the screen treat the user as
        // a member.
        login("1");
        openConfirmOrder(true);
        // Rent is shown as -150 and taken off: 7760 - 150 = 7610.
        assertEquals("¥7610.0", activity.moneyTv.getText().toString());
        assertEquals("-¥150.0", text(activity, R.id.vip_zujin_content));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vip_zujin_content).getVisibility());
    }

    @Test
    public void buyingMembershipFromTheAdDropsTheRent() throws Exception {
        openConfirmOrder(true);
        // The VIP row opens an ad dialog whose confirm button starts VipActivity. The first Alipay
        // attempt fails because PayTask is unpaid, leaving vip 0 and the total unchanged.
        activity.findViewById(R.id.vip_rl).performClick();
        dialogView(R.id.dialog_ad_sure).performClick();
        VipActivity vip = open(VipActivity.class, shadowOf(activity).getNextStartedActivity());
        vip.findViewById(R.id.pay_alipay).performClick();
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, AMTApplication.getUserInfo().getVip());
        assertEquals("¥7760.0", activity.moneyTv.getText().toString());

        PayTask.setPaid(true);
        Thread.sleep(600);
        vip.findViewById(R.id.pay_alipay).performClick();
        waitFor(vip::isFinishing);
        assertEquals(1, AMTApplication.getUserInfo().getVip());
        // After a paid membership, the order screen that was already open drops the rent without
        // being reopened.
        assertEquals("¥7610.0", activity.moneyTv.getText().toString());
    }

    @Test
    public void aMemberIsChargedNoRent() throws Exception {
        server.store.find("users", "userId", "1").addProperty("vip", 1);
        login("1");
        JsonObject order = payByAlipay();
        // A member buying only the first item pays 1200 + 10 freight = 1210, and the order amount
        // matches.
        assertEquals("¥1210.0", activity.moneyTv.getText().toString());
        assertEquals(1210.0, order.get("amount").getAsDouble(), 0);
    }

    @Test
    public void addingAnAddressWhenThereIsNone() throws Exception {
        // With no addresses, paying is refused until one is added. The add intent carries isOrder
        // true.
        server.store.table("addresses").clear();
        loadCities();
        openConfirmOrder(false);
        activity.findViewById(R.id.pay_tv).performClick();
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.no_address_ll).performClick();
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertTrue(add.getBooleanExtra("isOrder", false));

        EditAddressActivity edit = open(EditAddressActivity.class, add);
        ((EditText) edit.findViewById(R.id.name_et)).setText("王五");
        ((EditText) edit.findViewById(R.id.phone_et)).setText("13800000009");
        ((EditText) edit.findViewById(R.id.address_et)).setText("天河路9号");
        edit.findViewById(R.id.address_rl).performClick();
        pick(0, 0);
        edit.findViewById(R.id.public_title_right).performClick();
        waitFor(edit::isFinishing);
        // Robolectric does not route results between activities, so the edit screen's result
        // intent is handed to the order screen by hand.
        shadowOf(activity).receiveResult(add, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        assertEquals("王五", text(activity, R.id.shouhuo_tv));
        assertEquals("广东省广州市天河路9号", text(activity, R.id.address_tv));
        assertEquals(View.GONE, activity.findViewById(R.id.no_address_ll).getVisibility());
        JsonObject saved = server.store.table("addresses").get(0);
        // The server id of the new address becomes the pay bean's address id.
        assertEquals(saved.get("id").getAsString(), AMTApplication.getPayBeans().get(0).getAddressId());
    }

    @Test
    public void choosingAnotherAddressFromTheList() throws Exception {
        JsonObject other = server.store.table("addresses").get(0).deepCopy();
        other.addProperty("id", "2");
        other.addProperty("real_name", "赵六");
        other.addProperty("default", "0");
        server.store.table("addresses").add(other);
        openConfirmOrder(false);
        activity.findViewById(R.id.has_address_rl).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), choose.getComponent().getClassName());

        AddressActivity list = open(AddressActivity.class, choose);
        RecyclerView rows = list.findViewById(R.id.public_recyclerview_rv);
        waitFor(() -> rows.getChildCount() == 2);
        // Clicking a whole row, not its edit button, returns that address as a result and finishes
        // the list, because the list was opened for choosing.
        rows.getChildAt(1).performClick();
        assertTrue(list.isFinishing());
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(list).getResultIntent());

        assertEquals("赵六", text(activity, R.id.shouhuo_tv));
        assertEquals("2", AMTApplication.getPayBeans().get(0).getAddressId());
    }

    @Test
    public void aNoteStaysWithItsItemWhenTheRowsAreBoundToOtherItems() throws Exception {
        openConfirmOrder(true);
        RecyclerView items = ((RecyclerView) activity.findViewById(R.id.good_rv)).getChildAt(0).findViewById(R.id.good_rv);
        PayGoodsAdapter goods = (PayGoodsAdapter) items.getAdapter();
        List<PayBean> beans = AMTApplication.getPayBeans();
        // The beans are bound, a note is typed into row 0, and the two beans are then bound in
        // reverse order. Row 0 now shows the second bean's empty note, and typing there must
        // change only that bean. The first note stays with the first bean.
        goods.setList(beans);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) items.getChildAt(0).findViewById(R.id.msg_et)).setText("轻放");
        goods.setList(Arrays.asList(beans.get(1), beans.get(0)));
        shadowOf(Looper.getMainLooper()).idle();
        EditText first = items.getChildAt(0).findViewById(R.id.msg_et);
        assertEquals("", first.getText().toString());
        first.setText("尽快");
        assertEquals("轻放", beans.get(0).getNote());
        assertEquals("尽快", beans.get(1).getNote());
    }

    @Test
    public void choosingThePaymentWayOnThePage() throws Exception {
        openConfirmOrder(false);
        TextView wx = activity.findViewById(R.id.pay_wxpay);
        wx.performClick();
        // The check mark is the right compound drawable, index 2. Picking WeChat checks it and
        // unchecks Alipay.
        assertEquals(R.mipmap.car_check, shadowOf(wx.getCompoundDrawables()[2]).getCreatedFromResId());
        assertEquals(R.mipmap.car_normal, shadowOf(((TextView) activity.findViewById(R.id.pay_alipay)).getCompoundDrawables()[2]).getCreatedFromResId());
    }

    /** Leaves a note, pays by Alipay: the order is created with the note and Alipay is asked. */
    private JsonObject payByAlipay() throws Exception {
        installApp("com.eg.android.AlipayGphone");
        openConfirmOrder(false);
        RecyclerView items = ((RecyclerView) activity.findViewById(R.id.good_rv)).getChildAt(0).findViewById(R.id.good_rv);
        ((EditText) items.getChildAt(0).findViewById(R.id.msg_et)).setText("请周五前送到");
        activity.findViewById(R.id.pay_tv).performClick();
        dialogView(R.id.dialog_pay_zfb).performClick();
        // The seeded table holds two orders, so the new one is at index 2. Waiting for a toast as
        // well ensures the payment result has been reported.
        waitFor(() -> server.store.table("orders").size() == 3 && ShadowToast.getTextOfLatestToast() != null);
        return server.store.table("orders").get(2);
    }

    @Test
    public void payingByAlipayThatIsNotPaidStaysHere() throws Exception {
        JsonObject order = payByAlipay();
        assertEquals("请周五前送到", order.get("note").getAsString());
        // An unpaid Alipay order keeps status 0 and pay type 1, and the screen stays open.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals("1", order.get("pay_type").getAsString());
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void payingByAlipayOpensThePaidScreen() throws Exception {
        PayTask.setPaid(true);
        payByAlipay();
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Intent paid = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaySucActivity.class.getName(), paid.getComponent().getClassName());
        // A non-member pays 1240.0 for the first item: against the member's 1210, that is 30 rent
        // on top of goods and freight.
        assertEquals("1240.0", paid.getStringExtra("money"));
        assertEquals("1", paid.getStringExtra("goodId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payingByWeChatOpensThePaidScreenWhenWeChatAnswersPaid() throws Exception {
        installApp("com.tencent.mm");
        openConfirmOrder(false);
        activity.findViewById(R.id.pay_tv).performClick();
        dialogView(R.id.dialog_pay_wx).performClick();
        // The order is paid by WeChat only after the server gives it a trade number. The WeChat
        // result is then posted on bus code 36 with 0, the screen records pay type 2, and it opens
        // the paid screen.
        waitFor(() -> server.store.table("orders").size() == 3 && !server.store.table("orders").get(2).get("trade_no").getAsString().isEmpty());
        RxBus.getDefault().post(36, 0);
        waitFor(activity::isFinishing);
        assertEquals("2", server.store.table("orders").get(2).get("pay_type").getAsString());
        assertEquals(PaySucActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
