// Stand-in for the Yuntongxun chat kit's CCPAppManager (com.yuntongxun.kitsdk), which no registry serves:
// keeps the app's context and names cached image files by the MD5 of their address.
package com.yuntongxun.kitsdk.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class CCPAppManager {
    public static final FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
