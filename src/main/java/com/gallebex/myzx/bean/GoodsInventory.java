/*
 * Extends PayBean with an attribute name and an int stock, which is 0 until assigned, so one
 * object carries both the payment fields and the stock.
 */
package com.gallebex.myzx.bean;

/** One attribute of a goods item, as the order line it makes, with its stock. */
public class GoodsInventory extends PayBean {
    private String attr_name;
    private int stock;

    public String getAttr_name() {
        return attr_name;
    }

    public int getStock() {
        return stock;
    }
}
