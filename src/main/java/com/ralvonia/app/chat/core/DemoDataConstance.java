/*
 * Holds mutable static demo values: a display flag and a sample login user ID.
 */
package com.ralvonia.app.chat.core;

public class DemoDataConstance {

    public static boolean isShowCustom = true;

    /**
     * 示例使用登录用户
     */
    public static String USERID = "10000000000";
}
