/*
 * Builds the same two-button, non-cancelable dialog as the delete variant, but from
 * R.layout.message_update_dialog, which also holds a skip row with a switch. The constructor
 * stores texts, button names, input flag and listener. onCreate runs on the first show() and calls
 * iniViews, which fills in the text views and wires both buttons to onClick. The skip row and
 * switch are only looked up and exposed through public fields; nothing here changes their
 * visibility or reads their state, so callers handle them after show(). Clicks from both buttons
 * go to one MessageDialogListener.
 */
package com.ralvonia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.control.SwitchButton;
import com.ralvonia.interfaces.MessageDialogListener;

public class MessageUpdateDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String content;
    /**
     * Shared by both buttons; null under the short constructors until a caller assigns it.
     */
    public MessageDialogListener mListener;
    private Button mBtnLeft;
    public Button mBtnRight;
    private TextView mTvTitle;
    private TextView mTvContent;
    /**
     * Like mSbSkip and mLlSkip below, this is null until onCreate has run on the first show().
     */
    public EditText mEtContent;
    private String leftButtonName;
    private String rightButtonName;
    private String etHint;
    private boolean isShowEt;
    /**
     * Exposed so a caller can read whether the skip switch is on after a button press.
     */
    public SwitchButton mSbSkip;
    /**
     * Container for the skip switch, public so callers can show or hide the whole row.
     */
    public LinearLayout mLlSkip;

    public MessageUpdateDialog(Context context) {
        super(context);
    }

    public MessageUpdateDialog(Context context, boolean flag,
                               OnCancelListener listener) {
        super(context, flag, listener);
    }

    public MessageUpdateDialog(Context context, int defStyle) {
        super(context, defStyle);
    }


    /**
     * The argument order here puts etHint before isShowEt in the assignments, but each field gets
     * its own parameter.
     */
    public MessageUpdateDialog(Context context, String title, String content, boolean isShowEt, String etHint, String leftButtonName, String rightButtonName, MessageDialogListener listener) {
        super(context, R.style.Dialog);
        this.title = title;
        this.content = content;
        this.etHint = etHint;
        this.isShowEt = isShowEt;
        this.leftButtonName = leftButtonName;
        this.rightButtonName = rightButtonName;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.message_update_dialog);
        // Disables back-key dismissal, so only code can close the dialog.
        setCancelable(false);
        iniViews();
    }

    private void iniViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mEtContent = (EditText) findViewById(R.id.et_content);
        // Null becomes an empty hint so setHint always gets a string.
        mEtContent.setHint(etHint == null ? "" : etHint);
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        // The cast to SwitchButton below relies on sb_skip in this layout being that custom
        // control; a different view type would throw ClassCastException.
        mLlSkip = (LinearLayout) findViewById(R.id.ll_skip);
        mSbSkip =(SwitchButton) findViewById(R.id.sb_skip);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);

        // Null or empty strings keep the layout's own text for the title, content and button
        // labels.
        if (title != null && title.length() != 0) mTvTitle.setText(title);
        if (content != null && content.length() != 0) {
            mTvContent.setText(content);
            mTvContent.setVisibility(View.VISIBLE);
        }

        if (isShowEt) mEtContent.setVisibility(View.VISIBLE);

        if (leftButtonName != null && leftButtonName.length() != 0)
            mBtnLeft.setText(leftButtonName);
        if (rightButtonName != null && rightButtonName.length() != 0)
            mBtnRight.setText(rightButtonName);
        // null, not "", is what removes the left button, leaving only the right one.
        if (leftButtonName == null) mBtnLeft.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Passes the tapped View straight through; the listener can compare it with mBtnRight to
        // see which button fired.
        mListener.onClick(v);
    }
}
