/*
 * Holds the fields of one payment line and is the parent of CarBean and GoodsInventory, which add
 * their own fields on top. Most values are read-only. amount, number, note, addressId and the
 * three buyer fields can be set by the caller before the bean is used. Money and quantity are
 * strings, except price, which is a double.
 */
package com.gallebex.myzx.bean;

public class PayBean {
    /**
     * amount and number are strings, so their setters accept any text; the caller must format
     * numbers, e.g. a quantity of 2 as "2".
     */
    private String amount;
    private String brokerage;
    private String number;
    private String freight;
    private String title;
    private String thumb;
    private String company;
    private String company_thumb;
    private String goods_attr_id;
    private String goods_id;
    private String shop_user_id;
    private String extra_money;
    private double price;
    /**
     * note, addressId and the buyer fields start null and are filled only through their setters or
     * by the source data.
     */
    private String note;
    private String addressId;
    private String buyer_name;
    private String buyer_address;
    private String buyer_mobile;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getFreight() {
        return freight;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getCompany() {
        return company;
    }

    public String getCompany_thumb() {
        return company_thumb;
    }

    public String getGoods_attr_id() {
        return goods_attr_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getShop_user_id() {
        return shop_user_id;
    }

    public String getExtra_money() {
        return extra_money;
    }

    public double getPrice() {
        return price;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    /**
     * The buyer fields have setters but no getters in this class, so once set they can be read
     * back only by reflection, such as a serializer walking the fields.
     */
    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public void setBuyer_address(String buyer_address) {
        this.buyer_address = buyer_address;
    }

    public void setBuyer_mobile(String buyer_mobile) {
        this.buyer_mobile = buyer_mobile;
    }
}
