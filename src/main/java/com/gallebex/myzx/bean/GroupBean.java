/*
 * Read-only pair of strings: a group name and a group icon value.
 */
package com.gallebex.myzx.bean;

public class GroupBean {
    private String group_name;
    private String group_ico;

    public String getGroup_name() {
        return group_name;
    }

    public String getGroup_ico() {
        return group_ico;
    }
}
