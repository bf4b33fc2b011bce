/*
 * Holds one goods detail record plus a list of photo entries, and is Serializable so the whole
 * graph can be passed as one object. Every field is read-only. The list getter hands back the
 * stored list itself, so changes made through it alter this bean.
 */
package com.gallebex.myzx.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetail implements Serializable {
    private String id;
    private String goods_name;
    private String photo;
    private String brokerage;
    private String user_id;
    private String company;
    private String series_id;
    private String china_name;
    private String english_name;
    private String img_url;
    private String content;
    /**
     * price is a double while brokerage stays a String.
     */
    private double price;
    /**
     * Starts at 0 until assigned; nothing here limits its values.
     */
    private int favorite_status;
    /**
     * Null until assigned, so callers must check it before iterating. An empty list and a missing
     * list are different states.
     */
    private List<ShowPhotoBean> show_photo;

    public String getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCompany() {
        return company;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getChina_name() {
        return china_name;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getContent() {
        return content;
    }

    public double getPrice() {
        return price;
    }

    public int getFavorite_status() {
        return favorite_status;
    }

    public List<ShowPhotoBean> getShow_photo() {
        return show_photo;
    }

    /**
     * Must be Serializable too: Java serialization of GoodsDetail writes each list element, and a
     * non-serializable element would fail with NotSerializableException. Because it is static, it
     * holds no reference to an outer instance.
     */
    public static class ShowPhotoBean implements Serializable {
        private String id;
        private String photo;

        public String getId() {
            return id;
        }

        public String getPhoto() {
            return photo;
        }
    }
}
