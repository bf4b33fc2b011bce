/*
 * Wraps a single payInfo string, returned unchanged by its getter.
 */
package com.gallebex.myzx.bean;

public class PayInfo {
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }
}
