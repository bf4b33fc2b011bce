/*
 * Four public string fields that are read and written directly, with no getters or setters.
 */
package com.gallebex.myzx.bean;

public class ShareInfoBean {
    public String share_img;
    public String share_intr;
    public String share_title;
    public String share_url;
}
