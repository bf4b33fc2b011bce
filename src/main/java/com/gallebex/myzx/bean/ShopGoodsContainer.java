/*
 * Groups a titled list of ShopGoods under a class_id. getList returns the stored list itself, or
 * null when none was assigned.
 */
package com.gallebex.myzx.bean;

import java.util.List;

public class ShopGoodsContainer {
    private String class_id;
    private String title;
    private List<ShopGoods> list;

    public String getClass_id() {
        return class_id;
    }

    public String getTitle() {
        return title;
    }

    public List<ShopGoods> getList() {
        return list;
    }
}
