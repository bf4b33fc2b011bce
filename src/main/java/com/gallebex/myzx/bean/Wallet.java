/*
 * Carries one wallet record's status, add_time and amount, all as strings, each read through a
 * getter with no setter.
 */
package com.gallebex.myzx.bean;

public class Wallet {
    private String status;
    private String add_time;
    private String amount;

    public String getStatus() {
        return status;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getAmount() {
        return amount;
    }
}
