/*
 * Read-only topic record with an int id, which is 0 if unassigned, and a title string.
 */
package com.gallebex.myzx.bean;

public class TopicBean {
    private int id;
    private String topic_title;

    public int getId() {
        return id;
    }

    public String getTopic_title() {
        return topic_title;
    }
}
