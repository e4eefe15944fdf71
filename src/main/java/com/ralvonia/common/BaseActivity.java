/*
 * Activity base that adds no behavior beyond the platform's and holds shared constants: a
 * default-image marker and a request/result code pair.
 */
package com.ralvonia.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * 公共基类
 */
public class BaseActivity extends Activity {

    public static String DEFAULTIMAGE = "defaultimage";

    public static int DATA_REQUESTCODE = 1;
    public static int DATA_RESULTCODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
