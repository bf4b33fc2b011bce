package com.gallebex.myzx.bean;

import java.io.Serializable;

/**
 * Holds one comment record and is Serializable; TrendComment extends it with two more ids. Four
 * int counts and flags have setters, so a caller can change them on this copy. The text, author
 * and time fields stay as supplied.
 */
public class ShowComment implements Serializable {
    private String id;
    private String comment_user_id;
    private String nickname;
    private String head_img;
    private String content;
    private String time_tran;
    /**
     * annex is a plain string that is never interpreted here.
     */
    private String annex;
    private int type;
    /**
     * reply_count and comment_like_count are ints with no lower bound enforced; a decrement below
     * 0 is kept.
     */
    private int reply_count;
    private int is_attention;
    /**
     * is_comment_like_count is separate from comment_like_count; updating one does not touch the
     * other.
     */
    private int is_comment_like_count;
    private int comment_like_count;

    public String getId() {
        return id;
    }

    public String getComment_user_id() {
        return comment_user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getContent() {
        return content;
    }

    public String getTime_tran() {
        return time_tran;
    }

    public String getAnnex() {
        return annex;
    }

    public int getType() {
        return type;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public int getIs_comment_like_count() {
        return is_comment_like_count;
    }

    public void setIs_comment_like_count(int is_comment_like_count) {
        this.is_comment_like_count = is_comment_like_count;
    }

    public int getComment_like_count() {
        return comment_like_count;
    }

    public void setComment_like_count(int comment_like_count) {
        this.comment_like_count = comment_like_count;
    }
}
