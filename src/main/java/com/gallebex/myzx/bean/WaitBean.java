/*
 * Holds a single string, data, with a getter and no setter.
 */
package com.gallebex.myzx.bean;

public class WaitBean {
    private String data;

    public String getData() {
        return data;
    }
}
