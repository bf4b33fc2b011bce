/*
 * A PayBean row with a key and two selection flags, both false until set. Setting checkAll on one
 * row changes no other row.
 */
package com.gallebex.myzx.bean;

public class CarBean extends PayBean {
    private String a;
    private String key;
    private boolean check;
    private boolean checkAll;

    public String getA() {
        return a;
    }

    public String getKey() {
        return key;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isCheckAll() {
        return checkAll;
    }

    public void setCheckAll(boolean checkAll) {
        this.checkAll = checkAll;
    }
}
