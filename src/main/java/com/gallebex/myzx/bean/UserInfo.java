/*
 * Holds one user profile, including a token string. Field names mix camelCase and snake_case, so a
 * mapper that matches keys by field name would need keys in both styles. Setters exist only for
 * userId, nickName, vip and isAttention; the other fields stay as supplied.
 */
package com.gallebex.myzx.bean;

public class UserInfo {
    private String userId;
    private String nickName;
    private String headImg;
    private String mobile;
    private String sign;
    /**
     * token is returned as stored; nothing here checks or clears it.
     */
    private String token;
    /**
     * The int fields start at 0 until assigned, and the class places no bounds on them.
     */
    private int age;
    private int vip;
    private int is_perfect;
    private int is_mutual;
    private int like_count;
    private int fans_count;
    private int attention_count;
    /**
     * isAttention is camelCase and separate from the snake_case is_mutual. Setting it leaves
     * is_mutual and attention_count unchanged.
     */
    private int isAttention;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSign() {
        return sign;
    }

    public String getToken() {
        return token;
    }

    public int getAge() {
        return age;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getIs_perfect() {
        return is_perfect;
    }

    public int getIs_mutual() {
        return is_mutual;
    }

    public int getLike_count() {
        return like_count;
    }

    public int getFans_count() {
        return fans_count;
    }

    public int getAttention_count() {
        return attention_count;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }
}
