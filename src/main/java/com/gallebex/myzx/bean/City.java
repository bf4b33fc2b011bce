/*
 * Read-only city record whose ids are ints, unlike the String ids used by most other beans in this
 * package.
 */
package com.gallebex.myzx.bean;

public class City {
    private int cityId;
    private String cityName;
    private int parentId;

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getParentId() {
        return parentId;
    }
}
