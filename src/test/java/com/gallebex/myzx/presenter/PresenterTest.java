/*
 * Drives each presenter against the server from JobTest, which also provides waitFor. Every
 * presenter reports to one recording View, and answer() waits until that View has been told the
 * request finished. Tests seed or inspect server.store directly, for example login codes, tokens
 * and uploads. Login stores the user in AMTApplication so later requests carry its token. Session
 * events posted on RxBus are checked through a registered Session subscriber.
 */
package com.gallebex.myzx.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gallebex.myzx.app.AMTApplication;
import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.AddressBean;
import com.gallebex.myzx.bean.CarBean;
import com.gallebex.myzx.bean.MyOrder;
import com.gallebex.myzx.bean.PayInfo;
import com.gallebex.myzx.bean.ShopGoods;
import com.gallebex.myzx.bean.UserInfo;
import com.gallebex.myzx.bean.WaitBean;
import com.gallebex.myzx.constants.AppConstants;
import com.gallebex.myzx.data.manager.CategoryDataManager;
import com.gallebex.myzx.database.manager.CityDataManager;
import com.gallebex.myzx.rxbus.EventThread;
import com.gallebex.myzx.rxbus.RxBus;
import com.gallebex.myzx.rxbus.RxSubscribe;
import com.gallebex.myzx.ui.activity.JobTest;
import com.gallebex.myzx.util.SpUtils;

import com.google.gson.Gson;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PresenterTest extends JobTest {
    /**
     * One View is shared by every presenter in a test, so each answer overwrites what the previous
     * one left.
     */
    private final View view = new View();

    /** Records the last answer a presenter gave. */
    static class View implements MessageView {
        boolean finished;
        Object data;
        String code;
        String msg;

        @Override
        public void showMessage(String tag) {
            finished = true;
        }

        @Override
        public void showWarning(String tag) {
            finished = false;
            data = null;
            code = null;
        }

        @Override
        public void showConfirmDialog(String tag, String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        @Override
        public void showData(String tag, Object data) {
            this.data = data;
        }
    }

    /** Receives the session events the network layer posts. */
    public static class Session {
        String event;

        @RxSubscribe(code = 5, observeOnThread = EventThread.MAIN)
        public void tokenFailed(String message) {
            event = "5:" + message;
        }

        @RxSubscribe(code = 3, observeOnThread = EventThread.MAIN)
        public void forcedOff(String message) {
            event = "3:" + message;
        }
    }

    /** Runs the main looper until the view has its answer; returns the data on success. */
    private <T> T answer() throws Exception {
        // The cast is unchecked: a reply of the wrong type fails with a ClassCastException where
        // the caller assigns it.
        waitFor(() -> view.finished);
        return (T) view.data;
    }

    private UserInfo login() throws Exception {
        // Seeds the server with the verification code for this mobile so the login below is
        // accepted.
        server.store.codes.put("13800000001", "2468");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000001");
        params.put("code", "2468");
        new LoginPresenter("login", view).login(params);
        UserInfo user = answer();
        // The logged-in user is stored so later presenters send its token.
        AMTApplication.setUserInfo(user);
        return user;
    }

    @Test
    public void loginWithTheRightCode() throws Exception {
        UserInfo user = login();
        assertEquals("1", user.getUserId());
        // The server's token table maps the issued token to user id "1".
        assertEquals("1", server.store.tokens.get(user.getToken()));
    }

    @Test
    public void loginWithAWrongCode() throws Exception {
        server.store.codes.put("13800000001", "2468");
        Map<String, String> params = new HashMap<>();
        params.put("mobile", "13800000001");
        params.put("code", "1111");
        new LoginPresenter("login", view).login(params);
        // A wrong code yields no data and an error with code "0" and the server's message.
        assertNull(answer());
        assertEquals("0", view.code);
        assertEquals("验证码错误", view.msg);
    }

    @Test
    public void thirdPartyLoginWithoutPhone() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("type", "3");
        params.put("openid", "unknown");
        new LoginPresenter("login", view).login(params);
        answer();
        // An unknown third-party openid is answered with code "3001" instead of a user.
        assertEquals("3001", view.code);
    }

    @Test
    public void addressAddedMadeDefaultUpdatedAndDeleted() throws Exception {
        login();
        new AddAddressPresenter("AddAddress", view).addAddress("王五", "13800000009", "201", "浙江省杭州市西湖路2号", "0");
        AddressBean added = answer();
        // The trailing "0" adds the address as non-default; the area id sent as "201" comes back
        // as the int 201.
        assertEquals("0", added.getDefaultX());
        assertEquals(201, added.getAreaid());

        new SetDefaultAddressPresenter("SetAddressDefaultPresenter", view).setDefault(added.getId(), "1");
        answer();
        new UpdateAddressPresenter("UpdateAddress", view).updateAddress(added.getId(), "王五", "13800000009", "202", "浙江省宁波市海港路3号");
        answer();
        new AddressPresenter("getAddressTag", view).getAddressList();
        List<AddressBean> addresses = answer();
        // Two entries means one address already existed on the server. The added one is second,
        // now default "1", with the updated address and area 202.
        assertEquals(2, addresses.size());
        assertEquals("0", addresses.get(0).getDefaultX());
        assertEquals("1", addresses.get(1).getDefaultX());
        assertEquals("浙江省宁波市海港路3号", addresses.get(1).getAddress());
        assertEquals(202, addresses.get(1).getAreaid());

        new DeleteAddressPresenter("DelAddressPresenter", view).deleteAddress(added.getId());
        answer();
        new AddressPresenter("getAddressTag", view).getAddressList();
        // After deleting, only the address that was already there remains.
        assertEquals(1, ((List<?>) answer()).size());
    }

    @Test
    public void cartItemBecomesAnOrderThatIsCancelled() throws Exception {
        login();
        new CarListPresenter("ShowCar", view).getCarList("1", "1");
        Map<String, List<CarBean>> cart = answer();
        // The cart is keyed by the strings "101" and "102" in that order, one list per key.
        assertEquals("[101, 102]", cart.keySet().toString());
        CarBean item = cart.get("101").get(0);
        assertEquals("1200.0", item.getAmount());

        new WaitPayPresenter("WaitPayPresenter", view).createOrder(item.getGoods_attr_id(), item.getGoods_id(), item.getShop_user_id(),
                item.getNumber(), "", item.getFreight(), "1", "", "", "", item.getExtra_money());
        // The created order's number is the data string of the WaitBean.
        String orderNumber = ((WaitBean) answer()).getData();

        new PayPresenter("PayPresenter", view).requestPayInfo(orderNumber, "2", item.getTitle());
        PayInfo payInfo = answer();
        // The pay payload must contain a prepayid built from "wx" and the order number.
        assertTrue(payInfo.getPayInfo().contains("\"prepayid\":\"wx" + orderNumber + "\""));

        new CancelOrderPresenter("CancelOrderPresenter", view).cancelOrder(orderNumber, "不想要了");
        answer();
        new OrderInfoPresenter("OrderInfoPresenter", view).getOrderInfo(orderNumber);
        MyOrder order = answer();
        // A cancelled order reads status 8 with the given reason. Pay type "2" is the value sent
        // to requestPayInfo, and the amount is 1200 + 10 + 30 = 1240.
        assertEquals(8, order.getStatus());
        assertEquals("不想要了", order.getCancel_reason());
        assertEquals("2", order.getPay_type());
        assertEquals(1200 + 10 + 30, order.getAmount(), 0.001);

        new CarListPresenter("ShowCar", view).getCarList("1", "1");
        // Key "101" is gone, so turning the item into an order removed it from the cart.
        assertEquals("[102]", ((Map<?, ?>) answer()).keySet().toString());
    }

    @Test
    public void paidOrderRefundedAndShippedOrderReceived() throws Exception {
        login();
        new RefundPresenter("RequestRefundTag", view).requestRefund("202601050001", "尺码不合适");
        answer();
        new ConfirmReceiptPresenter("ReceiptTag", view).confirmReceipt("202601030001");
        answer();
        new OrderInfoPresenter("OrderInfoPresenter", view).getOrderInfo("202601050001");
        // The refunded order reads status 9, and the order whose receipt was confirmed reads
        // status 4 with a confirm time set.
        assertEquals(9, ((MyOrder) answer()).getStatus());
        new OrderInfoPresenter("OrderInfoPresenter", view).getOrderInfo("202601030001");
        MyOrder received = answer();
        assertEquals(4, received.getStatus());
        assertTrue(!received.getComfirm_time().isEmpty());
    }

    @Test
    public void errorReplyReachesTheDialogWithCodeAndMessage() throws Exception {
        login();
        new CancelOrderPresenter("CancelOrderPresenter", view).cancelOrder("202601030001", "");
        // Cancelling an order that can no longer be cancelled returns no data, code "0" and the
        // server's message.
        assertNull(answer());
        assertEquals("0", view.code);
        assertEquals("订单状态已改变", view.msg);
    }

    @Test
    public void wishToggledTwice() throws Exception {
        login();
        Map<String, String> page = new HashMap<>();
        page.put("page", "1");
        page.put("size", "10");
        new FavoritePresenter("AddFavoritePresenter", view).addFavorite("5");
        // Each addFavorite call toggles: the first adds goods 5 to the wish list, the second
        // removes it and leaves the list empty.
        answer();
        new WishOrderPresenter("WishOrderPresenter", view).getWishList(page);
        List<ShopGoods> wishes = answer();
        assertEquals("5", wishes.get(0).getGoods_id());
        new FavoritePresenter("AddFavoritePresenter", view).addFavorite("5");
        answer();
        new WishOrderPresenter("WishOrderPresenter", view).getWishList(page);
        assertEquals(0, ((List<?>) answer()).size());
    }

    @Test
    public void pagingEndsWithAShortPage() throws Exception {
        // With page size 3, page 1 returns 3 items and page 2 only 1, so ids 1 to 4 come back in
        // order.
        new BrandGoodsPresenter("GetBrandToGoodsListPresenter", view).getGoodsList(1, 3, "1");
        List<ShopGoods> list = answer();
        new BrandGoodsPresenter("GetBrandToGoodsListPresenter", view).getGoodsList(2, 3, "1");
        List<ShopGoods> next = answer();
        list.addAll(next);
        assertEquals(1, next.size());
        assertEquals("[1, 2, 3, 4]", ids(list));
    }

    /**
     * Formats the ids the way List.toString would, e.g. "[1, 2, 3, 4]".
     */
    private static String ids(List<ShopGoods> list) {
        StringBuilder ids = new StringBuilder();
        for (ShopGoods goods : list) {
            ids.append(ids.length() == 0 ? "" : ", ").append(goods.getId());
        }
        return "[" + ids + "]";
    }

    @Test
    public void invalidTokenPostsRxBus5() throws Exception {
        Session session = new Session();
        RxBus.getDefault().register(session);
        // A user holding only the token "expired" is sent, so the server rejects the request.
        AMTApplication.setUserInfo(new Gson().fromJson("{\"token\":\"expired\"}", UserInfo.class));
        new AddressPresenter("getAddressTag", view).getAddressList();
        answer();
        // The bus event is delivered on MAIN and can arrive after the View's answer, so it is
        // awaited separately.
        waitFor(() -> session.event != null);
        RxBus.getDefault().unregister(session);
        assertEquals(BasePresenter.CODE_TOKEN_INVALID, view.code);
        assertEquals("5:登录已失效，请重新登录", session.event);
    }

    @Test
    public void loginElsewherePostsRxBus3() throws Exception {
        Session session = new Session();
        RxBus.getDefault().register(session);
        login();
        // Logging user 1 in again on the server leaves the app holding the earlier token, which is
        // then answered with CODE_FORCED_OFF and bus code 3.
        server.store.login("1");
        new AddressPresenter("getAddressTag", view).getAddressList();
        answer();
        waitFor(() -> session.event != null);
        RxBus.getDefault().unregister(session);
        assertEquals(BasePresenter.CODE_FORCED_OFF, view.code);
        assertTrue(session.event.startsWith("3:"));
    }

    @Test
    public void unreachableServerGivesTheFailureCode() throws Exception {
        // With the server stopped, the request cannot connect and the View gets
        // ERROR_CODE_FAILURE.
        server.stop();
        new UpdatePresenter("versionUpdate", view).getVersion();
        answer();
        assertEquals(AppConstants.ERROR_CODE_FAILURE, view.code);
    }

    @Test
    public void citiesAndCategoriesAreStored() throws Exception {
        new CityPresenter("city", view).getCityList();
        answer();
        assertTrue(CityDataManager.getInstance().hasData(new String[]{"0"}));
        // Groups are joined with "|": the top-level entries first, then one group per top-level
        // entry in that order.
        assertEquals("[广东省, 浙江省]|[广州市, 深圳市]|[杭州市, 宁波市]", cityNames());

        new GoodPresenter("goodClass", view).getGoodClass();
        answer();
        assertEquals("包袋", CategoryDataManager.getInstance().getGoodsList().get(0).getGoodsName());
        assertEquals(3, CategoryDataManager.getInstance().getGoodsList().size());
        // A successful category load also sets the KEY_GET_GOOD_SUCCESS flag in SpUtils.
        assertEquals(true, SpUtils.get("KEY_GET_GOOD_SUCCESS", false));
    }

    private static String cityNames() {
        StringBuilder names = new StringBuilder();
        for (List<com.gallebex.myzx.bean.City> group : CityDataManager.getInstance().getCityGroups()) {
            StringBuilder line = new StringBuilder();
            for (com.gallebex.myzx.bean.City city : group) {
                line.append(line.length() == 0 ? "" : ", ").append(city.getCityName());
            }
            names.append(names.length() == 0 ? "" : "|").append("[").append(line).append("]");
        }
        return names.toString();
    }

    @Test
    public void seriesCountAndSeriesNameAreStored() throws Exception {
        new SeriesListPresenter("GetSeriesListPresenter", view).getSeriesList(1, 10, "1");
        assertEquals(2, ((List<?>) answer()).size());
        // The series count is stored as the string "2", not as an int.
        assertEquals("2", SpUtils.get("KEY_SERIES_NUM", ""));
        new GoodsSeriesListPresenter("GetGoodsSeriesListPresenter", view).load("1", "1", 1, 3);
        List<ShopGoods> others = answer();
        assertEquals("[2, 3]", ids(others));
        // Loading goods of series "1" stores the series name under KEY_SERIES and returns ids 2
        // and 3.
        assertEquals("云纹系列", SpUtils.get("KEY_SERIES", ""));
    }
}
