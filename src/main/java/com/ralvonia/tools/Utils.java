/*
 * Mixed helpers: an MD5 hex digest, OAuth login starters for three platforms that share one error
 * toast, and text cleanup for phone numbers and URLs.
 */
package com.ralvonia.tools;

import android.app.Activity;

import com.ralvonia.view.MessageBox;
import com.umeng.socialize.controller.UMSocialService;

import java.security.MessageDigest;

/**
 * 常用工具类
 */
public class Utils {

    /**
     * 32位小写MD5
     */
    public static String getMD5(String text) {
        try {
            // Hashes the UTF-8 bytes, so the same text gives the same digest on every device. Any
            // failure, a null text included, is rethrown as IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking turns the byte into 0–255 before formatting; %02x pads, so 10 prints as
                // 0a and the digest is always 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void loginQQ(UMSocialService controller, Activity activity) {
        oauth(controller, activity, "QQ");
    }

    public static void loginWEIBO(UMSocialService controller, Activity activity) {
        oauth(controller, activity, "新浪微博");
    }

    public static void loginWEIXIN(UMSocialService controller, Activity activity) {
        oauth(controller, activity, "微信");
    }

    private static void oauth(UMSocialService controller, Activity activity, String platform) {
        // Only onError is overridden here: a failed verification shows a toast naming the
        // platform.
        controller.doOauthVerify(activity, platform, new UMSocialService.AuthListener() {
            @Override
            public void onError(String platform, String message) {
                MessageBox.ShowToast(platform + "登录不可用");
            }
        });
    }

    /**
     * 只保留号码中的数字
     */
    public static String OnlyKeepNumber(String number) {
        // "+86 138-1234 5678" becomes "8613812345678"; null gives an empty string.
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }

    /**
     * 没有协议头的网址补上 http://
     */
    public static String FormatUrl(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        return url.matches("(?i)^[a-z][a-z0-9+.-]*://.*") ? url : "http://" + url;
    }
}
