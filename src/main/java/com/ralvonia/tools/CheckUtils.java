/*
 * Checks email text against a regular expression; null gives false.
 */
package com.ralvonia.tools;

/**
 * 格式校验
 */
public class CheckUtils {

    public static boolean isEmail(String text) {
        return text != null && text.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }
}
