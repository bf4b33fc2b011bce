/*
 * Read-only record of one income entry. income_money and add_time are strings, so any sum or sort
 * must parse them first, and a null or malformed value would fail that parse.
 */
package com.gallebex.myzx.bean;

public class Income {
    private String head_img;
    private String nickname;
    private String order_number;
    private String add_time;
    private String income_money;

    public String getHead_img() {
        return head_img;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getIncome_money() {
        return income_money;
    }
}
