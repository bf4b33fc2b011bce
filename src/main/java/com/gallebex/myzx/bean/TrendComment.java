/*
 * Adds user_id and reply_user_id to ShowComment, inheriting its Serializable status and its
 * settable counts.
 */
package com.gallebex.myzx.bean;

import java.io.Serializable;

public class TrendComment extends ShowComment {
    private String user_id;
    private String reply_user_id;

    public String getUser_id() {
        return user_id;
    }

    public String getReply_user_id() {
        return reply_user_id;
    }
}
