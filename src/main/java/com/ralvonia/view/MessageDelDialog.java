/*
 * Builds a two-button confirmation dialog from R.layout.message_del_dialog that the back key
 * cannot dismiss, with an optional title, plain-text content and input box. The long constructor
 * only stores the texts, button names, input flag and listener. onCreate runs on the first show(),
 * inflates the layout and calls iniViews to apply them. Both buttons send their clicks through
 * onClick to one MessageDialogListener.
 */
package com.ralvonia.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.interfaces.MessageDialogListener;

public class MessageDelDialog extends Dialog implements View.OnClickListener {

    //是否显示输入框
    private boolean isShowEt;

    private String title;
    private String content;
    /**
     * The shorter constructors leave this null, so callers who use them must assign it before any
     * button is pressed.
     */
    public MessageDialogListener mListener;
    private Button mBtnLeft;
    public Button mBtnRight;
    private TextView mTvTitle;
    private TextView mTvContent;
    /**
     * Stays null until onCreate runs on the first show(), so read the typed text only after
     * showing the dialog.
     */
    public EditText mEtContent;
    private String etHint;

    private String leftButtonName;
    private String rightButtonName;

    public MessageDelDialog(Context context) {
        super(context);
    }

    public MessageDelDialog(Context context, boolean flag,
                            OnCancelListener listener) {
        super(context, flag, listener);
    }

    public MessageDelDialog(Context context, int defStyle) {
        super(context, defStyle);
    }


    /**
     * Uses the R.style.Dialog theme; a null leftButtonName hides the left button, while an empty
     * one keeps it with the layout's label.
     */
    public MessageDelDialog(Context context, String title, String content, boolean isShowEt, String etHint, String leftButtonName, String rightButtonName, MessageDialogListener listener) {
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
        this.setContentView(R.layout.message_del_dialog);
        setCancelable(false);
        // Must follow setContentView, because findViewById finds nothing until the layout is set.
        iniViews();
    }

    private void iniViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mEtContent.setHint(etHint==null?"":etHint);
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);

        // Null or empty text keeps the layout's own title; content and both button labels below
        // follow the same rule.
        if(title!=null&&title.length()!=0) mTvTitle.setText(title);
        if(content!=null&&content.length()!=0) {
            mTvContent.setText(content);
            mTvContent.setVisibility(View.VISIBLE);
        }
        if(isShowEt) mEtContent.setVisibility(View.VISIBLE);
        if(leftButtonName!=null&&leftButtonName.length()!=0) mBtnLeft.setText(leftButtonName);
        if(rightButtonName!=null&&rightButtonName.length()!=0) mBtnRight.setText(rightButtonName);
        // Checked apart from the label test: null removes the button with GONE so it takes no
        // space, but "" leaves it shown.
        if (leftButtonName == null) mBtnLeft.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Passes the clicked view on unchanged, so the listener must tell the two buttons apart by
        // that View.
        mListener.onClick(v);
    }
}
