/*
 * Wraps a list of FeedBack. The getter returns the stored list itself, or null if none was
 * assigned.
 */
package com.gallebex.myzx.bean;

import java.util.List;

public class MyFeedBack {
    private List<FeedBack> list;

    public List<FeedBack> getList() {
        return list;
    }
}
