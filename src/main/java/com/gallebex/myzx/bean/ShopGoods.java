/*
 * Holds one shop goods item. The setters on id, goods_name, cover_img, brokerage and price let a
 * caller build or adjust an item by hand, while company, brand and image size stay as supplied.
 */
package com.gallebex.myzx.bean;

public class ShopGoods {
    /**
     * Both goods_id and id are kept. They are separate fields, and nothing here keeps them equal.
     */
    private String goods_id;
    private String company;
    private String user_id;
    private String brand_name;
    private String english_name;
    private String id;
    private String goods_name;
    private String cover_img;
    private String brokerage;
    /**
     * price is a double but brokerage is a String, and setBrokerage stores any text it is given.
     */
    private double price;
    /**
     * Image size is held as ints, both 0 until assigned. A caller computing an aspect ratio such
     * as 300/400 = 0.75 must first guard against a height of 0. It must also cast to float or
     * double, since int division gives 0.
     */
    private int img_width;
    private int img_height;

    public String getGoods_id() {
        return goods_id;
    }

    public String getCompany() {
        return company;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public void setBrokerage(String brokerage) {
        this.brokerage = brokerage;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getImg_width() {
        return img_width;
    }

    public int getImg_height() {
        return img_height;
    }
}
