/*
 * Holds one trend record and is Serializable. Its counts are strings, not ints. Only like_count,
 * comment_count and is_my_like have setters; every other field stays as supplied.
 */
package com.gallebex.myzx.bean;

import java.io.Serializable;

public class Trend implements Serializable {
    private String id;
    private String user_id;
    private String nickname;
    private String head_img;
    private String time_tran;
    private String title;
    private String photo;
    private String position;
    /**
     * position and juli are kept as text and never interpreted here.
     */
    private String juli;
    /**
     * Because the counts are strings, changing one means parse, change and format back, e.g. "12"
     * becomes 12, plus one, then "13". A null or non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String browse_count;
    private String like_count;
    private String comment_count;
    /**
     * is_my_like is an int, even though the counts beside it are strings.
     */
    private int is_my_like;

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

    public String getPosition() {
        return position;
    }

    public String getJuli() {
        return juli;
    }

    public String getBrowse_count() {
        return browse_count;
    }

    public String getLike_count() {
        return like_count;
    }

    public void setLike_count(String like_count) {
        this.like_count = like_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public int getIs_my_like() {
        return is_my_like;
    }

    public void setIs_my_like(int is_my_like) {
        this.is_my_like = is_my_like;
    }
}
