/*
 * Holds one address record; nothing in the class writes its fields, so they keep whatever values
 * they were filled with.
 */
package com.gallebex.myzx.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddressBean implements Serializable {
    private String id;
    private String real_name;
    private String phone;
    private String address;
    private int areaid;
    /**
     * The JSON key "default" cannot be a Java field name because it is a keyword, so Gson maps it
     * onto defaultX. The value stays a String, not a boolean.
     */
    @SerializedName("default")
    private String defaultX;

    public String getId() {
        return id;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public int getAreaid() {
        return areaid;
    }

    public String getDefaultX() {
        return defaultX;
    }
}
