/*
 * Read-only record of one user. check has no setter, so it stays false unless the source data
 * fills it.
 */
package com.gallebex.myzx.bean;

public class Friend {
    private String user_id;
    private String nickname;
    private String head_img;
    private boolean check;

    public String getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public boolean isCheck() {
        return check;
    }
}
