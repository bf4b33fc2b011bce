package com.gallebex.myzx.bean;

public class Friend {
    private String nickname;
    private String head_img;
    private boolean check;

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
