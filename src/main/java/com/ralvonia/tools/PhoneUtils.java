/*
 * Launches system screens by Intent from a given Context: the dialer, a URL viewer, a mail
 * composer with a fixed subject, and the SMS app. Numbers and URLs pass through Utils helpers
 * before being put in the Uri.
 */
package com.ralvonia.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 常用控件跳转公用类
 */
public class PhoneUtils {
    public static void CallPhone(Context context, String phoneNumber) {

        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Utils.OnlyKeepNumber(phoneNumber))));
    }


    public static void OpenUrl(Context context, String phoneNumber) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.FormatUrl(phoneNumber))));

    }

    public static void SendEmail(Context context, String phoneNumber) {
        if (CheckUtils.isEmail(phoneNumber)) {
            // Nothing happens for text that CheckUtils.isEmail rejects, and any exception from
            // startActivity is caught and dropped.
            try {
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:" + phoneNumber));
                intent.putExtra(Intent.EXTRA_SUBJECT, "尊敬的客户"); // 主题
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public static void SendSMS(Context context, String phoneNumber) {

        //利用系统短信发送
        Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("smsto:" + Utils.OnlyKeepNumber(phoneNumber)));
        intent.putExtra("sms_body", phoneNumber);
        context.startActivity(intent);
    }
}
