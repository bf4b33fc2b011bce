/*
 * Carries one banner entry as three read-only strings; type and goods_id stay text, so any check
 * on them compares strings.
 */
package com.gallebex.myzx.bean;

public class BannerBean {
    private String img_url;
    private String type;
    private String goods_id;

    public String getImg_url() {
        return img_url;
    }

    public String getType() {
        return type;
    }

    public String getGoods_id() {
        return goods_id;
    }
}
