/*
 * Read-only record of one comment entry: an int type, plus the name, image, text, time and cover
 * as strings.
 */
package com.gallebex.myzx.bean;

public class CommentMeBean {
    /**
     * type is an int while dynamic_id is a String, so lookups by dynamic_id compare text.
     */
    private int type;
    private String dynamic_id;
    private String nickname;
    private String head_img;
    private String content;
    private String time_tran;
    private String photo_cover;

    public int getType() {
        return type;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getContent() {
        return content;
    }

    public String getTime_tran() {
        return time_tran;
    }

    public String getPhoto_cover() {
        return photo_cover;
    }
}
