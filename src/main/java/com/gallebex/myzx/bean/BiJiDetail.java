/*
 * Holds one BiJi detail record and is Serializable, so it can be passed whole as one object. Most
 * fields are read-only once filled. Only the five int flags and counts have setters, so a caller
 * can update them on this copy without refetching the record. Fields not supplied keep Java
 * defaults: null for strings and 0 for numbers.
 */
package com.gallebex.myzx.bean;

import java.io.Serializable;

public class BiJiDetail implements Serializable {
    private String id;
    private String user_id;
    private String nickname;
    private String head_img;
    private String time_tran;
    private String title;
    private String photo;
    private String goods_id;
    private String series_id;
    private String goods_name;
    private String cover_img;
    /**
     * brokerage is text while price is a double, so the two need different handling before display
     * or arithmetic.
     */
    private String brokerage;
    private double price;
    /**
     * These three int flags start at 0 until assigned. The class imposes no range, so any value
     * set here is kept as it is.
     */
    private int is_attention;
    private int is_like;
    private int is_collect;
    /**
     * The counts are plain ints with no lower bound; a decrement below 0 is not stopped here.
     */
    private int show_like_count;
    private int show_favorite_count;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getTime_tran() {
        return time_tran;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getSeries_id() {
        return series_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getCover_img() {
        return cover_img;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public double getPrice() {
        return price;
    }

    public int getIs_attention() {
        return is_attention;
    }

    /**
     * These setters change only this instance and send the change nowhere, so the caller must keep
     * this copy and its source in step.
     */
    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getShow_like_count() {
        return show_like_count;
    }

    public void setShow_like_count(int show_like_count) {
        this.show_like_count = show_like_count;
    }

    public int getShow_favorite_count() {
        return show_favorite_count;
    }

    public void setShow_favorite_count(int show_favorite_count) {
        this.show_favorite_count = show_favorite_count;
    }
}
