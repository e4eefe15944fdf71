/*
 * Shows a two-button dialog from R.layout.message_dialog that the back key cannot dismiss, with an
 * optional title, optional HTML-formatted content and an optional input box. The constructor
 * stores the settings. onCreate runs on the first show(), inflates the layout and hands off to
 * iniViews, which fills the views in and wires both buttons to onClick. onClick forwards each
 * press to the one MessageDialogListener. showDialog is a guarded alternative to show() for
 * dialogs tied to an Activity.
 */
package com.ralvonia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.interfaces.MessageDialogListener;

public class MessageDialog extends Dialog implements View.OnClickListener {
    private String title;
    private String content;
    /**
     * Receives clicks from both buttons; it stays null under the shorter constructors unless a
     * caller assigns it.
     */
    public MessageDialogListener mListener;
    private Button mBtnLeft;
    public Button mBtnRight;
    private TextView mTvTitle;
    private TextView mTvContent;
    /**
     * Null until onCreate has run, which happens on the first show().
     */
    public EditText mEtContent;

    private String leftButtonName;
    private String rightButtonName;

    private String etHint;
    
    private boolean isShowEt;

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, boolean flag,
                         OnCancelListener listener) {
        super(context, flag, listener);
    }

    public MessageDialog(Context context, int defStyle) {
        super(context, defStyle);
    }


    /**
     * A null leftButtonName hides the left button, while an empty string keeps it with the
     * layout's default text.
     */
    public MessageDialog(Context context, String title, String content,boolean isShowEt,String etHint,String leftButtonName, String rightButtonName, MessageDialogListener mListener) {
        super(context, R.style.Dialog);
        this.title = title;
        this.content = content;
        this.isShowEt = isShowEt;
        this.etHint = etHint;
        this.leftButtonName = leftButtonName;
        this.rightButtonName = rightButtonName;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.message_dialog);
        // Turns off back-key dismissal, so the dialog stays until code dismisses it, usually from
        // the listener.
        setCancelable(false);
        iniViews();
    }

    private void iniViews() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mEtContent = (EditText) findViewById(R.id.et_content);
        // Null becomes an empty hint so setHint always gets a string.
        mEtContent.setHint(etHint==null?"":etHint);
        mBtnLeft = (Button) findViewById(R.id.btn_left);
        mBtnRight = (Button) findViewById(R.id.btn_right);
        mBtnLeft.setOnClickListener(this);
        mBtnRight.setOnClickListener(this);

        if(title!=null&&title.length()!=0) mTvTitle.setText(title);
        if(content!=null&&content.length()!=0) {
            // Content is parsed as HTML, so tags such as <b> render styled, and a literal < or &
            // must be written as an entity to appear as typed.
            mTvContent.setText(Html.fromHtml(content));
            mTvContent.setVisibility(View.VISIBLE);
        }

        if(isShowEt) mEtContent.setVisibility(View.VISIBLE);

        if(leftButtonName!=null&&leftButtonName.length()!=0) mBtnLeft.setText(leftButtonName);
        if(rightButtonName!=null&&rightButtonName.length()!=0) mBtnRight.setText(rightButtonName);
        // Only null hides the button; the empty-string case above merely keeps the layout's label.
        if (leftButtonName == null) mBtnLeft.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Forwards the raw View, so the listener has to tell the two buttons apart by that View.
        mListener.onClick(v);
    }

    public void showDialog(Activity activity) {
        // Skips show() while the activity is finishing, because adding a window for a closing
        // activity can throw a bad-token error.
        if (!activity.isFinishing()) {
            show();
        }
    }
}
