/*
 * Holds four strings, id, china_name, english_name and img_url, each with a getter and no setter.
 */
package com.gallebex.myzx.bean;

public class XiLie {
    private String id;
    private String china_name;
    private String english_name;
    private String img_url;

    public String getId() {
        return id;
    }

    public String getChina_name() {
        return china_name;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getImg_url() {
        return img_url;
    }
}
