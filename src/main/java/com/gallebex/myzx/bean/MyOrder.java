/*
 * Holds one order record with its goods, buyer, shipping, back and payment details. It is
 * Serializable, so a whole order can be handed between components as one object. There are no
 * setters and no logic: every field is read-only once filled, and each getter returns the stored
 * value unchanged. Any field not present in the source data keeps its Java default, null for
 * strings and 0 for numbers, so callers must allow for both.
 */
package com.gallebex.myzx.bean;

import java.io.Serializable;

public class MyOrder implements Serializable {
    /**
     * Identifiers are all strings, including goods_id and show_id, so they compare as text.
     */
    private String order_number;
    private String goods_id;
    private String goods_name;
    private String cover_img;
    private String company;
    private String shop_img;
    /**
     * All time fields are unparsed strings. Nothing here checks or converts their format, and null
     * means no value was supplied.
     */
    private String add_time;
    private String pay_time;
    private String pay_type;
    private String trade_no;
    private String delivery;
    private String send_no;
    private String send_time;
    /**
     * Buyer name, phone and address are stored as given, with no validation.
     */
    private String buyer_name;
    private String buyer_phone;
    private String buyer_address;
    /**
     * The current logistics address and time are kept apart from the back_logistics pair, which
     * has the same shape.
     */
    private String logistics_current_address;
    private String logistics_current_time;
    private String back_logistics_current_address;
    private String back_logistics_current_time;
    private String remind_ship_time;
    private String comfirm_time;
    private String back_time;
    /**
     * The back_ name, phone and address mirror the buyer fields in shape and are also unvalidated
     * strings.
     */
    private String back_name;
    private String back_phone;
    private String back_address;
    private String return_delivery_no;
    /**
     * These reason and time fields are plain strings that this class never interprets.
     */
    private String baosun_time;
    private String baosun_reason;
    private String dingjin_back_time;
    private String order_back_time;
    private String cancel_reason;
    /**
     * Up to three attribute strings; any of them may be null.
     */
    private String attr1;
    private String attr2;
    private String attr3;
    private String show_id;
    private String biJiPhoto;
    /**
     * brokerage and freight are strings, unlike price, return_money and discount below, so
     * arithmetic over an order must parse them first. A null or non-numeric value breaks that
     * parse.
     */
    private String brokerage;
    private String freight;
    private double price;
    private double return_money;
    private double discount;
    /**
     * amount is a float, not a double like the other money fields. Mixing it with them widens it
     * and can expose float rounding: 0.1f widens to 0.10000000149011612.
     */
    private float amount;
    /**
     * number, status and goods_status are ints that start at 0. Nothing here restricts status
     * values, so 0 may be a real value or a missing one.
     */
    private int number;
    private int status;
    private int goods_status;

    public String getOrder_number() {
        return order_number;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getCompany() {
        return company;
    }

    public String getShop_img() {
        return shop_img;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_type() {
        return pay_type;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public String getDelivery() {
        return delivery;
    }

    public String getSend_no() {
        return send_no;
    }

    public String getSend_time() {
        return send_time;
    }

    public String getBuyer_name() {
        return buyer_name;
    }

    public String getBuyer_phone() {
        return buyer_phone;
    }

    public String getBuyer_address() {
        return buyer_address;
    }

    public String getLogistics_current_address() {
        return logistics_current_address;
    }

    public String getLogistics_current_time() {
        return logistics_current_time;
    }

    public String getBack_logistics_current_address() {
        return back_logistics_current_address;
    }

    public String getBack_logistics_current_time() {
        return back_logistics_current_time;
    }

    public String getRemind_ship_time() {
        return remind_ship_time;
    }

    public String getComfirm_time() {
        return comfirm_time;
    }

    public String getBack_time() {
        return back_time;
    }

    public String getBack_name() {
        return back_name;
    }

    public String getBack_phone() {
        return back_phone;
    }

    public String getBack_address() {
        return back_address;
    }

    public String getReturn_delivery_no() {
        return return_delivery_no;
    }

    public String getBaosun_time() {
        return baosun_time;
    }

    public String getBaosun_reason() {
        return baosun_reason;
    }

    public String getDingjin_back_time() {
        return dingjin_back_time;
    }

    public String getOrder_back_time() {
        return order_back_time;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public String getAttr1() {
        return attr1;
    }

    public String getAttr2() {
        return attr2;
    }

    public String getAttr3() {
        return attr3;
    }

    public String getShow_id() {
        return show_id;
    }

    public String getBiJiPhoto() {
        return biJiPhoto;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public String getFreight() {
        return freight;
    }

    public double getPrice() {
        return price;
    }

    public double getReturn_money() {
        return return_money;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * Returns the float as stored; callers that format it as money must round it explicitly.
     */
    public float getAmount() {
        return amount;
    }

    public int getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }

    public int getGoods_status() {
        return goods_status;
    }
}
