/*
 * Stand-in for ShareSDK's WeChat platform (not served by any registry here): its name.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";
}
