/*
 * Holds a list of DataBean entries, each a context string with its time string; getData returns
 * the list itself, which stays null if never filled.
 */
package com.gallebex.myzx.bean;

import java.util.List;

public class WuLiuInfo {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public String getTime() {
            return time;
        }
    }
}
