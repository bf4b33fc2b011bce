/*
 * Holds one video record with its goods and author details and a set of engagement counts. Every
 * count and flag except type and is_my_favorite has a setter, so a caller can update this copy
 * after a local action. Nothing ties related counts together: changing my_like_count leaves
 * like_count as it was, so both must be set.
 */
package com.gallebex.myzx.bean;

public class VideoBean {
    private String id;
    private String user_id;
    /**
     * video_url, cover_img and photo are plain strings, returned unchanged.
     */
    private String video_url;
    private String goods_id;
    private String goods_name;
    private String cover_img;
    private String position;
    private String nickname;
    private String head_img;
    private String title;
    private String photo;
    /**
     * brokerage is a String while price is a double.
     */
    private String brokerage;
    private double price;
    /**
     * type and is_my_favorite have no setters, so they keep the supplied value, or 0 when absent.
     */
    private int type;
    private int is_my_favorite;
    /**
     * Each my_ count is stored apart from the total beside it. Recording a like means setting
     * my_like_count from 0 to 1 and like_count from, say, 40 to 41.
     */
    private int my_like_count;
    private int like_count;
    private int my_collection_count;
    private int collection_count;
    /**
     * comment_count and share_count are ints with no bound enforced here; a decrement below 0 is
     * kept.
     */
    private int comment_count;
    private int share_count;
    /**
     * is_attention starts at 0 and changes only through its setter or the source data.
     */
    private int is_attention;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideo_url() {
        return video_url;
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

    public String getPosition() {
        return position;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public String getBrokerage() {
        return brokerage;
    }

    public double getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public int getIs_my_favorite() {
        return is_my_favorite;
    }

    public int getMy_like_count() {
        return my_like_count;
    }

    public void setMy_like_count(int my_like_count) {
        this.my_like_count = my_like_count;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }

    public int getMy_collection_count() {
        return my_collection_count;
    }

    public void setMy_collection_count(int my_collection_count) {
        this.my_collection_count = my_collection_count;
    }

    public int getCollection_count() {
        return collection_count;
    }

    public void setCollection_count(int collection_count) {
        this.collection_count = collection_count;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getShare_count() {
        return share_count;
    }

    public void setShare_count(int share_count) {
        this.share_count = share_count;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }
}
