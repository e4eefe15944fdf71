/*
 * Static helpers that build explicit intents for the app's screens and start them from a caller's
 * context. A screen is started either fire-and-forget or for a result, which comes back to the
 * calling activity's onActivityResult under the given request code. The Go/goTo helpers route
 * through the plain startActivity overload with no extras, except GoMainActivity, which adds the
 * tab index.
 */
package com.ralvonia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ralvonia.app.activity.AddCallInfoActivity;
import com.ralvonia.app.activity.CallScanActivity;
import com.ralvonia.app.activity.EditInforActvity;
import com.ralvonia.app.activity.ExpertActivity;
import com.ralvonia.app.activity.FindPassActivity;
import com.ralvonia.app.activity.LoginActivity;
import com.ralvonia.app.activity.MainActivity;
import com.ralvonia.app.activity.RegisterFirstActivity;
import com.ralvonia.app.activity.SettingActivity;

/**
 * 界面跳转
 */
public class ActivityManagers {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    /**
     * The bundle's entries are copied into the intent as extras, and the started screen reads them
     * through getIntent().getExtras().
     */
    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The request code comes back with the result in activity.onActivityResult, so a caller can
     * tell several pending requests apart.
     */
    public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 打开主界面的第 index 个标签
     */
    public static void GoMainActivity(Activity activity, int index) {
        // The tab travels under the key "index": GoMainActivity(a, 2) starts MainActivity with the
        // int extra index=2.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);
    }

    /**
     * Each Go/goTo helper passes its Activity as a plain Context, so none of them asks for a
     * result.
     */
    public static void GoLoginActivity(Activity activity) {
        startActivity(activity, LoginActivity.class);
    }

    public static void GoRegisterActivity(Activity activity) {
        startActivity(activity, RegisterFirstActivity.class);
    }

    public static void GoFindPassActivity(Activity activity) {
        startActivity(activity, FindPassActivity.class);
    }

    public static void GoAddCallInfoActivity(Activity activity) {
        startActivity(activity, AddCallInfoActivity.class);
    }

    public static void GoCallScanActivity(Activity activity) {
        startActivity(activity, CallScanActivity.class);
    }

    public static void goToPersonalActivity(Activity activity) {
        startActivity(activity, EditInforActvity.class);
    }

    public static void goToExpertActivity(Activity activity) {
        startActivity(activity, ExpertActivity.class);
    }

    public static void goToSettingActivity(Activity activity) {
        startActivity(activity, SettingActivity.class);
    }
}
