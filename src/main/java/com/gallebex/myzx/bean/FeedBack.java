/*
 * Read-only record of one feedback entry. add_time is kept as raw text and never parsed here.
 * reply is null when no value was supplied.
 */
package com.gallebex.myzx.bean;

public class FeedBack {
    private String photo;
    private String content;
    private String reply;
    private String add_time;

    public String getPhoto() {
        return photo;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    public String getAdd_time() {
        return add_time;
    }
}
