/*
 * Creates an order from the chosen goods, attributes, quantity, note, freight and address, and
 * parses the reply as a WaitBean.
 */
package com.gallebex.myzx.presenter;

import com.gallebex.myzx.base.MessageView;
import com.gallebex.myzx.bean.WaitBean;
import com.gallebex.myzx.constants.ApiKeys;

public class WaitPayPresenter extends BasePresenter {

    public WaitPayPresenter(String tag, MessageView view) {
        super(tag, view);
    }

    public void createOrder(String goodsAttrId, String goodsId, String shopUserId, String number, String note, String freight,
                            String addressId, String attr1, String attr2, String attr3, String extraMoney) {
        // All eleven values are strings sent unchanged; camelCase names map to snake_case keys,
        // e.g. shopUserId to shop_user_id and extraMoney to extra_money.
        request(ApiKeys.WAIT_PAY, params("goods_attr_id", goodsAttrId, "goods_id", goodsId, "shop_user_id", shopUserId, "number", number,
                "note", note, "freight", freight, "address_id", addressId, "attr1", attr1, "attr2", attr2, "attr3", attr3,
                "extra_money", extraMoney), WaitBean.class);
    }
}
