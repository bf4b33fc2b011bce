/*
 * Read-only record of one user in a list. Its int type and int is_mutual are 0 until assigned, and
 * nothing here limits their values.
 */
package com.gallebex.myzx.bean;

public class FansBean {
    private String user_id;
    private String nickname;
    private String head_img;
    private int type;
    private int is_mutual;

    public String getUser_id() {
        return user_id;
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

    public int getIs_mutual() {
        return is_mutual;
    }
}
