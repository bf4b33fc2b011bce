package com.gallebex.myzx.bean;

public class CommentMeBean {
    private int type;
    private String dynamic_id;

    public int getType() {
        return type;
    }

    public String getDynamic_id() {
        return dynamic_id;
    }
}
