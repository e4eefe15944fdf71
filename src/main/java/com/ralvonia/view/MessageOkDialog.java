/*
 * Shows a one-button notice dialog from R.layout.message_ok_dialog that the back key cannot
 * dismiss. The constructor stores the title, content, button label and listener. onCreate runs on
 * the first show() and applies them in iniViews. The single button's click is passed to the
 * MessageDialogListener. showDialog shows the dialog only while the given activity is not
 * finishing.
 */
package com.ralvonia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.interfaces.MessageDialogListener;

public class MessageOkDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String content;
    /**
     * Left null by the three short constructors, so it must be set before the button is pressed.
     */
    public MessageDialogListener mListener;
    private Button mBtnOk;
    private TextView mTvTitle;
    private TextView mTvContent;
    private String btnName;

    public MessageOkDialog(Context context) {
        super(context);
    }

    public MessageOkDialog(Context context, boolean flag,
                           OnCancelListener listener) {
        super(context, flag, listener);
    }

    public MessageOkDialog(Context context, int defStyle) {
        super(context, defStyle);
    }


    /**
     * Uses the R.style.Dialog theme; null or empty strings fall back to the layout's defaults in
     * iniViews.
     */
    public MessageOkDialog(Context context, String title, String content, String btnName, MessageDialogListener listener) {
        super(context, R.style.Dialog);
        this.title = title;
        this.content = content;
        this.btnName = btnName;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.message_ok_dialog);
        setCancelable(false);
        iniViews();
    }

    private void iniViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        mBtnOk.setOnClickListener(this);
        // The title and content views are only made visible when their text is non-empty, so empty
        // values leave them as the layout has them.
        if(title!=null&&title.length()!=0) {
            mTvTitle.setText(title);
            mTvTitle.setVisibility(View.VISIBLE);
        }
        if(content!=null&&content.length()!=0) {
            mTvContent.setText(content);
            mTvContent.setVisibility(View.VISIBLE);
        }

        // An empty or null btnName keeps the label defined in the layout.
        if(btnName!=null&&btnName.length()!=0) mBtnOk.setText(btnName);
    }

    @Override
    public void onClick(View v) {
        // The one button is the only click source, so the listener gets that button's View each
        // time.
        mListener.onClick(v);
    }

    public void showDialog(Activity activity) {
        // Calling show() for a finishing activity can throw a bad-token error, so the dialog is
        // silently not shown then.
        if (!activity.isFinishing()) {
            show();
        }
    }

}
