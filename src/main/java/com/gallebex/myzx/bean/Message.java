/*
 * Read-only message record with an int type and status, and a date held as unparsed text.
 */
package com.gallebex.myzx.bean;

public class Message {
    private int type;
    private int status;
    private String date;
    private String content;

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public String getContent() {
        return content;
    }
}
