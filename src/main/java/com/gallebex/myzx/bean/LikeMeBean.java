/*
 * Read-only record of one like entry. It is shaped like CommentMeBean, but has an int action in
 * place of the comment text.
 */
package com.gallebex.myzx.bean;

public class LikeMeBean {
    private int type;
    private String dynamic_id;
    /**
     * action and type are ints that start at 0; the class keeps no list of allowed values.
     */
    private int action;
    private String nickname;
    private String head_img;
    private String time_tran;
    private String photo_cover;

    public int getType() {
        return type;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public int getAction() {
        return action;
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

    public String getPhoto_cover() {
        return photo_cover;
    }
}
