/*
 * Checks a mobile number and shows a failure message through ProgressUtil when it is blank or
 * badly formed.
 */
package com.ralvonia.tools;

import android.content.Context;

import com.ralvonia.tools.ProgressHUD.ProgressUtil;

/**
 * 手机号码校验，不通过时提示
 */
public class PhoneNumberUtils {

    public static boolean isPhoneNumber(Context context, String phone) {
        if (phone == null || phone.trim().length() == 0) {
            ProgressUtil.getInstance().failed(context, "请输入手机号码");
            return false;
        }
        // Needs eleven digits, a 1 then 3 to 9, e.g. 13812345678; spaces or a +86 prefix fail.
        if (!phone.matches("^1[3-9]\\d{9}$")) {
            ProgressUtil.getInstance().failed(context, "手机号码格式不正确");
            return false;
        }
        return true;
    }
}
