package com.gallebex.myzx.bean;

public class FeedBack {
    private String photo;

    public String getPhoto() {
        return photo;
    }
}
