// Stand-in for the Yuntongxun chat kit's TextUtil (com.yuntongxun.kitsdk), which no registry serves.
package com.yuntongxun.kitsdk.utils;

public class TextUtil {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
