/*
 * Read-only category record with an id, a class name, an image and a check flag that stays false
 * unless the data sets it.
 */
package com.gallebex.myzx.bean;

public class SecondGoods {
    private String id;
    private String class_name;
    private String img_url;
    private boolean check;

    public String getId() {
        return id;
    }

    public String getClass_name() {
        return class_name;
    }

    public String getImg_url() {
        return img_url;
    }

    public boolean isCheck() {
        return check;
    }
}
