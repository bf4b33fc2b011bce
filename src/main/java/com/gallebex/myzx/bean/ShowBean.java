/*
 * Holds one show record and is Serializable, so it can be handed over whole. Only is_my_like and
 * like_count have setters, so those two can be updated on this copy while every other field stays
 * as supplied.
 */
package com.gallebex.myzx.bean;

import java.io.Serializable;

public class ShowBean implements Serializable {
    private String id;
    /**
     * id and dynamic_id are kept as separate strings; nothing here links them.
     */
    private String dynamic_id;
    private String user_id;
    private String photo;
    private String photo_cover;
    private String title;
    private String add_time;
    private String nickname;
    private String head_img;
    private int type;
    /**
     * is_my_like and like_count are independent ints, and setting one leaves the other unchanged.
     * To reflect a new like, a caller sets both, e.g. 0 to 1 and 12 to 13.
     */
    private int is_my_like;
    private int like_count;

    public String getId() {
        return id;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPhoto_cover() {
        return photo_cover;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public int getType() {
        return type;
    }

    public int getIs_my_like() {
        return is_my_like;
    }

    public void setIs_my_like(int is_my_like) {
        this.is_my_like = is_my_like;
    }

    public int getLike_count() {
        return like_count;
    }

    public void setLike_count(int like_count) {
        this.like_count = like_count;
    }
}
