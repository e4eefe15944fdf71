/*
 * Loading dialog created only through createDialog, using the custom_progress_dialog layout and
 * the R.style.Dialog theme. setMessage fills the layout's tv_loading_msg and works before or after
 * show, because the content is set in the constructor.
 */
package com.ralvonia.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.ralvonia.app.R;

/**
 * 加载中对话框：转圈加一行提示文字
 */
public class CustomProgressDialog extends Dialog {

    private CustomProgressDialog(Activity activity) {
        super(activity, R.style.Dialog);
        setContentView(R.layout.custom_progress_dialog);
    }

    public static CustomProgressDialog createDialog(Activity activity) {
        return new CustomProgressDialog(activity);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.tv_loading_msg)).setText(message);
    }
}
