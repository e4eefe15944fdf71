// Stand-in for SVProgressHUD (com.bigkoo.svprogresshud), which no registry serves: a small dialog with a text,
// an optional progress bar, and for info, success and error a short life of its own.
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {
    public enum SVProgressHUDMaskType { None, Clear, Black, Gradient, ClearCancel, BlackCancel, GradientCancel }

    private static final long DISMISS_DELAY = 1000;
    private final Context context;
    private final TextView textView;
    private final ProgressBar progressBar;
    private Dialog dialog;

    public SVProgressHUD(Context context) {
        this.context = context;
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
    }

    public void showInfoWithStatus(String status) {
        showTimed(status);
    }

    public void showSuccessWithStatus(String status) {
        showTimed(status);
    }

    public void showErrorWithStatus(String status) {
        showTimed(status);
    }

    public void showWithProgress(String status, SVProgressHUDMaskType maskType) {
        progressBar.setVisibility(android.view.View.VISIBLE);
        show(status, maskType == SVProgressHUDMaskType.BlackCancel || maskType == SVProgressHUDMaskType.ClearCancel
                || maskType == SVProgressHUDMaskType.GradientCancel);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    private void showTimed(String status) {
        progressBar.setVisibility(android.view.View.GONE);
        show(status, true);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, DISMISS_DELAY);
    }

    private void show(String status, boolean cancelable) {
        textView.setText(status);
        if (dialog == null) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(40, 30, 40, 30);
            box.setBackgroundColor(0xCC000000);
            box.addView(textView);
            box.addView(progressBar);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        dialog.setCancelable(cancelable);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
