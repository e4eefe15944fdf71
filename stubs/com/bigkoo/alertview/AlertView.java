// Stand-in for AlertView (com.bigkoo.alertview), which no registry serves: a dialog in Alert style
// (centred) or ActionSheet style (at the bottom) with a title, a message and one button per entry.
// Destructive buttons come first, then the others, numbered from 0; the cancel button gives -1.
package com.bigkoo.alertview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AlertView {
    public enum Style {ActionSheet, Alert}

    public static final int CANCELPOSITION = -1;

    private final Context context;
    private final String title;
    private final String msg;
    private final String cancel;
    private final String[] destructive;
    private final String[] others;
    private final Style style;
    private final OnItemClickListener onItemClickListener;
    private Dialog dialog;

    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, OnItemClickListener onItemClickListener) {
        this.title = title;
        this.msg = msg;
        this.cancel = cancel;
        this.destructive = destructive;
        this.others = others;
        this.context = context;
        this.style = style;
        this.onItemClickListener = onItemClickListener;
    }

    public void show() {
        if (dialog == null) {
            dialog = build();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * The dialog built here is a plain Dialog without the library's layouts or animations, whereas
     * the real AlertView adds its own view to the activity's content view.
     */
    private Dialog build() {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        box.setPadding(24, 24, 24, 24);
        if (title != null) {
            box.addView(text(title, Color.BLACK, 18));
        }
        if (msg != null) {
            box.addView(text(msg, Color.DKGRAY, 15));
        }
        int position = 0;
        if (destructive != null) {
            for (String item : destructive) {
                box.addView(button(item, Color.RED, position++));
            }
        }
        if (others != null) {
            for (String item : others) {
                box.addView(button(item, Color.rgb(0x33, 0x33, 0x33), position++));
            }
        }
        if (cancel != null) {
            box.addView(button(cancel, Color.GRAY, CANCELPOSITION));
        }
        d.setContentView(box);
        d.setCancelable(true);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (style == Style.ActionSheet) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        return d;
    }

    private TextView text(String s, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 16, 0, 16);
        return tv;
    }

    private TextView button(String s, int color, final int position) {
        TextView tv = text(s, color, 17);
        tv.setClickable(true);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(AlertView.this, position);
                }
            }
        });
        return tv;
    }
}
