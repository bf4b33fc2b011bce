/*
 * Changes the store's rows in place, so later calls see the changes until the server stops; in
 * this class an order's status changes only through the transitions guarded by order(...), and
 * paying leaves it at 0.
 */
package com.gallebex.myzx.server;

import com.gallebex.myzx.server.MyzxServer.ApiError;
import com.gallebex.myzx.server.MyzxServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Part of the server stand-in: catalogue, wish list, cart, orders and addresses. */
public class ShopApi {
    private static final String[] ORDER_TEXTS = {"pay_time", "pay_type", "trade_no", "delivery", "send_no",
            "send_time", "logistics_current_address", "logistics_current_time", "back_logistics_current_address",
            "back_logistics_current_time", "remind_ship_time", "comfirm_time", "back_time", "back_name",
            "back_phone", "back_address", "return_delivery_no", "baosun_time", "baosun_reason",
            "dingjin_back_time", "order_back_time", "cancel_reason", "show_id", "biJiPhoto", "attr1", "attr2", "attr3"};
    private final Store store;

    /**
     * Seed orders are completed here, once, with the same fields that waitPay adds to new ones.
     */
    ShopApi(Store store) {
        this.store = store;
        for (JsonObject order : store.table("orders")) {
            fillOrder(order);
        }
    }

    private static String s(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static ApiError error(String msg) {
        return new ApiError(MyzxServer.CODE_ERROR, msg);
    }

    private JsonObject shopGoods(JsonObject goods) {
        JsonObject shop = store.need("shops", "user_id", s(goods, "shop_user_id"), "店铺不存在");
        JsonObject brand = store.need("brands", "id", s(goods, "brand_id"), "品牌不存在");
        JsonObject out = new JsonObject();
        out.addProperty("id", s(goods, "id"));
        out.addProperty("goods_id", s(goods, "id"));
        out.addProperty("goods_name", s(goods, "goods_name"));
        out.addProperty("cover_img", s(goods, "cover_img"));
        out.add("price", goods.get("price"));
        out.addProperty("brokerage", s(goods, "brokerage"));
        out.addProperty("company", s(shop, "company"));
        out.addProperty("user_id", s(shop, "user_id"));
        out.addProperty("brand_name", s(brand, "china_name"));
        out.addProperty("english_name", s(brand, "english_name"));
        out.add("img_width", goods.get("img_width"));
        out.add("img_height", goods.get("img_height"));
        return out;
    }

    private List<JsonObject> shopGoods(List<JsonObject> goodsList) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject goods : goodsList) {
            out.add(shopGoods(goods));
        }
        return out;
    }

    public Object getClassList(Call call) {
        String parent = call.get("class_id");
        return store.where("classes", "parent_id", parent.isEmpty() ? "0" : parent);
    }

    public Object getCarouselMap(Call call) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject banner : store.where("banners", "place", call.get("type"))) {
            if (call.get("class_id").isEmpty() || s(banner, "class_id").equals(call.get("class_id"))) {
                out.add(banner);
            }
        }
        return out;
    }

    public Object getHomeGoodsList(Call call) {
        List<JsonObject> containers = new ArrayList<>();
        String parent = call.get("class_id").isEmpty() ? "0" : call.get("class_id");
        for (JsonObject child : store.where("classes", "parent_id", parent)) {
            List<JsonObject> goods = store.where("goods", "class_id", s(child, "id"));
            for (JsonObject grandchild : store.where("classes", "parent_id", s(child, "id"))) {
                goods.addAll(store.where("goods", "class_id", s(grandchild, "id")));
            }
            if (!goods.isEmpty()) {
                JsonObject container = new JsonObject();
                container.addProperty("class_id", s(child, "id"));
                container.addProperty("title", s(child, "class_name"));
                JsonArray list = new JsonArray();
                for (JsonObject item : shopGoods(goods)) {
                    list.add(item);
                }
                container.add("list", list);
                containers.add(container);
            }
        }
        return call.page(containers);
    }

    public Object getBrandToGoodsList(Call call) {
        return call.page(shopGoods(store.where("goods", "brand_id", call.get("brand_id"))));
    }

    public Object getSeriesList(Call call) {
        List<JsonObject> series = store.where("series", "brand_id", call.get("brand_id"));
        JsonObject out = new JsonObject();
        out.addProperty("count", series.size());
        out.add("list", call.page(series));
        return out;
    }

    public Object getGoodsSeriesList(Call call) {
        JsonObject series = store.find("series", "id", call.get("series_id"));
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject goods : store.where("goods", "series_id", call.get("series_id"))) {
            if (!s(goods, "id").equals(call.get("goods_id"))) {
                others.add(goods);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("series_name", series == null ? "" : s(series, "china_name"));
        out.add("list", call.page(shopGoods(others)));
        return out;
    }

    public Object getGoodsInfo(Call call) {
        JsonObject goods = store.need("goods", "id", call.get("goods_id"), "商品不存在");
        JsonObject shop = store.need("shops", "user_id", s(goods, "shop_user_id"), "店铺不存在");
        JsonObject series = store.need("series", "id", s(goods, "series_id"), "系列不存在");
        JsonObject out = goods.deepCopy();
        out.addProperty("user_id", s(shop, "user_id"));
        out.addProperty("company", s(shop, "company"));
        out.addProperty("china_name", s(series, "china_name"));
        out.addProperty("english_name", s(series, "english_name"));
        out.addProperty("img_url", s(series, "img_url"));
        out.addProperty("favorite_status", favorite(call.viewerId(), s(goods, "id")) == null ? 0 : 1);
        JsonArray shows = new JsonArray();
        for (JsonObject post : store.where("dynamics", "goods_id", s(goods, "id"))) {
            if (s(post, "type").equals("1")) {
                JsonObject show = new JsonObject();
                show.addProperty("id", s(post, "id"));
                show.addProperty("photo", s(post, "photo"));
                shows.add(show);
            }
        }
        out.add("show_photo", shows);
        return out;
    }

    public Object searchGoods(Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : store.table("goods")) {
            JsonObject brand = store.need("brands", "id", s(goods, "brand_id"), "品牌不存在");
            String text = s(goods, "goods_name") + " " + s(brand, "china_name") + " " + s(brand, "english_name");
            if (text.toLowerCase().contains(call.get("keyword").toLowerCase())) {
                found.add(goods);
            }
        }
        return call.page(shopGoods(found));
    }

    /** Goods of a class, or of every sub-class of it. */
    public Object getClassToGoodsList(Call call) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : store.table("goods")) {
            JsonObject goodsClass = store.find("classes", "id", s(goods, "class_id"));
            if (s(goods, "class_id").equals(call.get("class_id"))
                    || goodsClass != null && s(goodsClass, "parent_id").equals(call.get("class_id"))) {
                found.add(goods);
            }
        }
        return call.page(shopGoods(found));
    }

    public Object shopGoods(Call call) {
        return call.page(shopGoods(store.where("goods", "shop_user_id", call.get("user_id"))));
    }

    /** A series' goods with the brand the series belongs to and how many series that brand has. */
    public Object getSeriesToGoodsList(Call call) {
        JsonObject series = store.need("series", "id", call.get("series_id"), "系列不存在");
        JsonObject brand = store.need("brands", "id", s(series, "brand_id"), "品牌不存在");
        JsonObject out = new JsonObject();
        out.addProperty("brand_id", s(brand, "id"));
        out.addProperty("brand_china_name", s(brand, "china_name"));
        out.addProperty("brand_english_name", s(brand, "english_name"));
        out.addProperty("brand_img", s(brand, "img_url"));
        out.addProperty("series_num", store.where("series", "brand_id", s(brand, "id")).size());
        out.add("list", call.page(shopGoods(store.where("goods", "series_id", s(series, "id")))));
        return out;
    }

    /** The goods' attributes, each as the order line it makes with one piece, with its stock. */
    public Object getGoodsInventory(Call call) {
        JsonObject goods = store.need("goods", "id", call.get("goods_id"), "商品不存在");
        JsonObject shop = store.need("shops", "user_id", s(goods, "shop_user_id"), "店铺不存在");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject attr : store.where("goods_attrs", "goods_id", s(goods, "id"))) {
            JsonObject line = new JsonObject();
            line.addProperty("goods_attr_id", s(attr, "id"));
            line.addProperty("attr_name", s(attr, "attr_name"));
            line.add("stock", attr.get("stock"));
            line.addProperty("goods_id", s(goods, "id"));
            line.addProperty("title", s(goods, "goods_name"));
            line.addProperty("thumb", s(goods, "cover_img"));
            line.addProperty("shop_user_id", s(shop, "user_id"));
            line.addProperty("company", s(shop, "company"));
            line.addProperty("company_thumb", s(shop, "company_thumb"));
            line.add("price", goods.get("price"));
            line.addProperty("amount", s(goods, "price"));
            line.addProperty("brokerage", s(goods, "brokerage"));
            line.addProperty("freight", s(goods, "freight"));
            // Extra money is fixed at 0 and each line is for one piece, so amount equals the unit
            // price.
            line.addProperty("extra_money", "0");
            line.addProperty("number", "1");
            out.add(line);
        }
        return out;
    }

    private JsonObject favorite(String userId, String goodsId) {
        for (JsonObject row : store.where("favorites", "user_id", userId)) {
            if (s(row, "goods_id").equals(goodsId)) {
                return row;
            }
        }
        return null;
    }

    /** Toggles the goods on the caller's wish list; with keep=1 it stays on (moved from the cart). */
    public Object addFavorite(Call call) {
        String userId = call.userId();
        store.need("goods", "id", call.get("goods_id"), "商品不存在");
        JsonObject row = favorite(userId, call.get("goods_id"));
        boolean keep = "1".equals(call.get("keep"));
        JsonObject out = new JsonObject();
        out.addProperty("favorite_status", row == null || keep ? 1 : 0);
        if (row != null && !keep) {
            store.table("favorites").remove(row);
        } else if (row == null) {
            row = new JsonObject();
            row.addProperty("user_id", userId);
            row.addProperty("goods_id", call.get("goods_id"));
            store.table("favorites").add(0, row);
        }
        return out;
    }

    public Object wishOrder(Call call) {
        List<JsonObject> goods = new ArrayList<>();
        for (JsonObject row : store.where("favorites", "user_id", call.userId())) {
            goods.add(store.find("goods", "id", s(row, "goods_id")));
        }
        return call.page(shopGoods(goods));
    }

    public Object addCart(Call call) {
        String userId = call.userId();
        store.need("goods", "id", call.get("goods_id"), "商品不存在");
        int number = call.getInt("number", 1);
        // Stock and the attribute id are not checked; if the same goods and attribute are already
        // in the cart, that row just gains the number, which may be negative because it is not
        // clamped.
        for (JsonObject row : store.where("cart", "user_id", userId)) {
            if (s(row, "goods_id").equals(call.get("goods_id")) && s(row, "goods_attr_id").equals(call.get("goods_attr_id"))) {
                row.addProperty("number", row.get("number").getAsInt() + number);
                return "";
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("a", store.nextId());
        row.addProperty("user_id", userId);
        row.addProperty("goods_id", call.get("goods_id"));
        row.addProperty("goods_attr_id", call.get("goods_attr_id"));
        row.addProperty("number", number);
        store.table("cart").add(row);
        return "";
    }

    public Object delCart(Call call) {
        List<String> ids = Arrays.asList(call.get("ids").split(","));
        for (JsonObject row : store.where("cart", "user_id", call.userId())) {
            if (ids.contains(s(row, "a"))) {
                store.table("cart").remove(row);
            }
        }
        return "";
    }

    public Object showCart(Call call) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject row : store.where("cart", "user_id", call.userId())) {
            JsonObject goods = store.need("goods", "id", s(row, "goods_id"), "商品不存在");
            JsonObject shop = store.need("shops", "user_id", s(goods, "shop_user_id"), "店铺不存在");
            int number = row.get("number").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("a", s(row, "a"));
            item.addProperty("key", s(shop, "user_id"));
            item.addProperty("company", s(shop, "company"));
            item.addProperty("company_thumb", s(shop, "company_thumb"));
            item.addProperty("title", s(goods, "goods_name"));
            item.addProperty("thumb", s(goods, "cover_img"));
            item.addProperty("goods_id", s(goods, "id"));
            item.addProperty("goods_attr_id", s(row, "goods_attr_id"));
            item.addProperty("shop_user_id", s(shop, "user_id"));
            item.addProperty("number", String.valueOf(number));
            item.add("price", goods.get("price"));
            // Amount is price times number, e.g. price 12.5 and number 3 give "37.5"; freight and
            // brokerage are listed but not added, unlike in fillOrder.
            item.addProperty("amount", String.valueOf(goods.get("price").getAsDouble() * number));
            item.addProperty("brokerage", s(goods, "brokerage"));
            item.addProperty("freight", s(goods, "freight"));
            item.addProperty("extra_money", "0");
            if (!groups.containsKey(s(shop, "user_id"))) {
                groups.put(s(shop, "user_id"), new JsonArray());
            }
            groups.get(s(shop, "user_id")).add(item);
        }
        return groups;
    }

    /** Completes an order row from its goods, shop and address. */
    private void fillOrder(JsonObject order) {
        JsonObject goods = store.need("goods", "id", s(order, "goods_id"), "商品不存在");
        JsonObject shop = store.need("shops", "user_id", s(goods, "shop_user_id"), "店铺不存在");
        JsonObject address = store.need("addresses", "id", s(order, "address_id"), "请选择收货地址");
        int number = order.get("number").getAsInt();
        double price = goods.get("price").getAsDouble();
        for (String key : ORDER_TEXTS) {
            if (!order.has(key)) {
                order.addProperty(key, "");
            }
        }
        order.addProperty("goods_name", s(goods, "goods_name"));
        order.addProperty("cover_img", s(goods, "cover_img"));
        order.addProperty("company", s(shop, "company"));
        order.addProperty("shop_img", s(shop, "company_thumb"));
        order.addProperty("price", price);
        order.addProperty("brokerage", s(goods, "brokerage"));
        order.addProperty("freight", s(goods, "freight"));
        boolean vip = store.need("users", "userId", s(order, "user_id"), "用户不存在").get("vip").getAsInt() != 0;
        // Freight is added once and brokerage per piece for non-VIP buyers: price 100, number 2,
        // freight 10 and brokerage 5 give 220, or 210 for a VIP; freight and brokerage must parse
        // as numbers.
        order.addProperty("amount", price * number + Double.parseDouble(s(goods, "freight"))
                + (vip ? 0 : Double.parseDouble(s(goods, "brokerage")) * number));
        // Discount, refund and goods status are reset to fixed values each time an order is
        // filled.
        order.addProperty("discount", 0);
        order.addProperty("return_money", 0);
        order.addProperty("goods_status", 1);
        order.addProperty("buyer_name", s(address, "real_name"));
        order.addProperty("buyer_phone", s(address, "phone"));
        order.addProperty("buyer_address", s(address, "address"));
    }

    public Object waitPay(Call call) {
        String userId = call.userId();
        JsonObject address = store.find("addresses", "id", call.get("address_id"));
        if (address == null || !s(address, "user_id").equals(userId)) {
            throw error("请选择收货地址");
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_number", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + store.nextId());
        order.addProperty("user_id", userId);
        order.addProperty("goods_id", call.get("goods_id"));
        order.addProperty("goods_attr_id", call.get("goods_attr_id"));
        order.addProperty("address_id", call.get("address_id"));
        order.addProperty("number", Math.max(call.getInt("number", 1), 1));
        order.addProperty("note", call.get("note"));
        order.addProperty("extra_money", call.get("extra_money"));
        order.addProperty("attr1", call.get("attr1"));
        order.addProperty("attr2", call.get("attr2"));
        order.addProperty("attr3", call.get("attr3"));
        order.addProperty("add_time", now());
        order.addProperty("status", 0);
        // Stock is neither checked nor lowered, and goods_attr_id is stored without being looked
        // up.
        fillOrder(order);
        store.table("orders").add(order);
        // Placing the order removes every cart row for the same goods and attribute, whatever its
        // number.
        for (JsonObject row : store.where("cart", "user_id", userId)) {
            if (s(row, "goods_id").equals(call.get("goods_id")) && s(row, "goods_attr_id").equals(call.get("goods_attr_id"))) {
                store.table("cart").remove(row);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("data", s(order, "order_number"));
        return out;
    }

    /** The caller's order named in the call; its status must be one of {@code allowed}. */
    private JsonObject order(Call call, int... allowed) {
        JsonObject order = store.find("orders", "order_number", call.get("order_number"));
        if (order == null || !s(order, "user_id").equals(call.userId())) {
            throw error("订单不存在");
        }
        for (int status : allowed) {
            if (order.get("status").getAsInt() == status) {
                return order;
            }
        }
        throw error("订单状态已改变");
    }

    public Object orderInfo(Call call) {
        return order(call, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
    }

    public Object pay(Call call) {
        JsonObject order = order(call, 0);
        String number = s(order, "order_number");
        JsonObject out = new JsonObject();
        out.addProperty("payInfo", payInfo(call.get("pay_type"), number, order.get("amount").getAsDouble(), call.get("body")));
        order.addProperty("pay_type", call.get("pay_type"));
        order.addProperty("trade_no", "T" + number);
        return out;
    }

    /** What the pay SDK gets: an Alipay order string (type "1") or WeChat's pay request (type "2"). */
    private static String payInfo(String payType, String number, double amount, String body) {
        // The Alipay string carries a fixed app id and no sign, and the WeChat request carries a
        // fixed partner and sign, so neither pay SDK can complete a real payment with them; the
        // amount prints as a Java double, so 220 becomes 220.0.
        if ("1".equals(payType)) {
            return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + number
                    + "&total_amount=" + amount + "&subject=" + body;
        } else if ("2".equals(payType)) {
            JsonObject req = new JsonObject();
            req.addProperty("appid", "YOUR_WX_APP_ID");
            req.addProperty("partnerid", "stand-in");
            req.addProperty("prepayid", "wx" + number);
            req.addProperty("package", "Sign=WXPay");
            req.addProperty("noncestr", number);
            req.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            req.addProperty("sign", "stand-in");
            return req.toString();
        }
        throw error("不支持的支付方式");
    }

    public Object vipPay(Call call) {
        // user() is called only to reject a caller without a valid token; paying does not set the
        // caller's vip flag, and the price comes from the first row of the vip table.
        call.user();
        JsonObject vip = store.table("vip").get(0);
        JsonObject out = new JsonObject();
        out.addProperty("payInfo", payInfo(call.get("pay_type"), "VIP" + store.nextId(), vip.get("price").getAsDouble(), s(vip, "name")));
        return out;
    }

    public Object getMyOrder(Call call) {
        List<JsonObject> orders = store.where("orders", "user_id", call.userId());
        Collections.reverse(orders);
        return orders;
    }

    /** The steps of the shipment (type "0") or of the return (type "1"), newest first. */
    public Object logisticsDetails(Call call) {
        JsonObject order = order(call, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
        JsonArray steps = new JsonArray();
        // Steps with an empty time are dropped, so an order that has not shipped gives an empty
        // list.
        if ("1".equals(call.get("type"))) {
            step(steps, s(order, "back_logistics_current_address"), s(order, "back_logistics_current_time"));
            step(steps, "道具已寄回，快递单号 " + s(order, "return_delivery_no"), s(order, "back_time"));
        } else {
            step(steps, "已签收", s(order, "comfirm_time"));
            step(steps, s(order, "logistics_current_address"), s(order, "logistics_current_time"));
            step(steps, "商家已发货，快递单号 " + s(order, "send_no"), s(order, "send_time"));
        }
        JsonObject out = new JsonObject();
        out.add("data", steps);
        return out;
    }

    private static void step(JsonArray steps, String context, String time) {
        if (!time.isEmpty()) {
            JsonObject step = new JsonObject();
            step.addProperty("context", context);
            step.addProperty("time", time);
            steps.add(step);
        }
    }

    public Object returnGoods(Call call) {
        if (call.get("return_delivery_no").isEmpty()) {
            throw error("请输入快递单号");
        }
        // Only status 5 can move to 6 with a return number; the return's logistics fields stay
        // empty unless the seed data sets them.
        JsonObject order = order(call, 5);
        order.addProperty("status", 6);
        order.addProperty("return_delivery_no", call.get("return_delivery_no"));
        order.addProperty("back_time", now());
        return "";
    }

    public Object remindPayYongJin(Call call) {
        order(call, 7).addProperty("remind_pay_time", now());
        return "";
    }

    public Object cancelOrder(Call call) {
        JsonObject order = order(call, 0);
        order.addProperty("status", 8);
        order.addProperty("cancel_reason", call.get("reason"));
        return "";
    }

    public Object requestRefund(Call call) {
        JsonObject order = order(call, 2);
        order.addProperty("status", 9);
        order.addProperty("cancel_reason", call.get("reason"));
        order.addProperty("order_back_time", now());
        order.add("return_money", order.get("amount"));
        return "";
    }

    public Object remindShip(Call call) {
        order(call, 2).addProperty("remind_ship_time", now());
        return "";
    }

    public Object receipt(Call call) {
        JsonObject order = order(call, 3);
        order.addProperty("status", 4);
        order.addProperty("comfirm_time", now());
        return "";
    }

    public Object damagedGoods(Call call) {
        JsonObject order = order(call, 5);
        order.addProperty("status", 10);
        order.addProperty("baosun_time", now());
        order.addProperty("baosun_reason", call.get("reason"));
        return "";
    }

    public Object delOrder(Call call) {
        // Only orders in status 1, 8, 9 or 10 can be deleted, and the row is removed for good.
        store.table("orders").remove(order(call, 1, 8, 9, 10));
        return "";
    }

    private JsonObject address(Call call) {
        JsonObject address = store.find("addresses", "id", call.get("id"));
        if (address == null || !s(address, "user_id").equals(call.userId())) {
            throw error("地址不存在");
        }
        return address;
    }

    private void setDefault(JsonObject address, String isDefault) {
        // Choosing a new default first clears default on all of the owner's addresses, so the
        // chosen one becomes the only default; passing anything but 1 just clears this one.
        if ("1".equals(isDefault)) {
            for (JsonObject row : store.where("addresses", "user_id", s(address, "user_id"))) {
                row.addProperty("default", "0");
            }
        }
        address.addProperty("default", "1".equals(isDefault) ? "1" : "0");
    }

    private void fillAddress(JsonObject address, Call call) {
        if (call.get("real_name").isEmpty() || call.get("phone").isEmpty() || call.get("address").isEmpty()) {
            throw error("请填写完整的收货信息");
        }
        address.addProperty("real_name", call.get("real_name"));
        address.addProperty("phone", call.get("phone"));
        // A missing areaid becomes 0, and a non-numeric one fails to parse and ends as a server
        // error.
        address.addProperty("areaid", call.getInt("areaid", 0));
        address.addProperty("address", call.get("address"));
    }

    public Object getAddress(Call call) {
        return store.where("addresses", "user_id", call.userId());
    }

    public Object addAddress(Call call) {
        JsonObject address = new JsonObject();
        address.addProperty("id", store.nextId());
        address.addProperty("user_id", call.userId());
        fillAddress(address, call);
        setDefault(address, call.get("default"));
        store.table("addresses").add(address);
        return address;
    }

    public Object updateAddress(Call call) {
        // Only name, phone, area and address change; default is left as it was.
        fillAddress(address(call), call);
        return "";
    }

    public Object setAddressDefault(Call call) {
        setDefault(address(call), call.get("default"));
        return "";
    }

    public Object delAddress(Call call) {
        store.table("addresses").remove(address(call));
        return "";
    }
}
