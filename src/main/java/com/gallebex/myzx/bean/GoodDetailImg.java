/*
 * Wraps a single image URL string, read back through its only getter.
 */
package com.gallebex.myzx.bean;

public class GoodDetailImg {
    private String img_url;

    public String getImg_url() {
        return img_url;
    }
}
