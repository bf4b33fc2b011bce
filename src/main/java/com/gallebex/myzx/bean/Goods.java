/*
 * Holds a goods id and a goods name. Unlike its neighbours, the fields are camelCase, so a mapper
 * that matches keys by field name looks for goodsId and goodsName.
 */
package com.gallebex.myzx.bean;

public class Goods {
    private String goodsId;
    private String goodsName;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }
}
