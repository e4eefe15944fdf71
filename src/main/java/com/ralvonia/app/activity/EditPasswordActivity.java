/*
 * Changes the signed-in user's password in two network steps. The Ensure button runs validata over
 * the three text fields, then loads the stored UserBean and puts the MD5 of the new password on
 * it. checkOriginal sends the phone number and the MD5 of the original password to a login call,
 * and only a state of 1 leads on to update, which posts the whole bean as JSON. A successful
 * update shows a success message and sends a delayed message to mHandler, which finishes the
 * activity a second later. userBean is the state that onClick, checkOriginal and update share.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.http.okhttp.MyOkHttpUtils;
import com.ralvonia.tools.GsonTools;
import com.ralvonia.tools.MyDeserializerObject;
import com.ralvonia.tools.ProgressHUD.ProgressUtil;
import com.ralvonia.tools.Utils;
import com.socks.library.KLog;
import com.yuntongxun.kitsdk.utils.TextUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EditPasswordActivity extends Activity implements View.OnClickListener {

    private TextView tv_original_password;
    private TextView tv_new_password;
    private TextView tv_agin_password;
    private UserBean userBean;
    /**
     * Message code that update sends to mHandler and that handleMessage matches in order to finish
     * the screen.
     */
    private final int FINISHCODE = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        initView();
        initTitle();
    }

    private void initTitle() {
        findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_right).setVisibility(View.INVISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改密码");
    }

    private void initView() {
        tv_original_password = (TextView) findViewById(R.id.tv_original_password);
        tv_new_password = (TextView) findViewById(R.id.tv_new_password);
        tv_agin_password = (TextView) findViewById(R.id.tv_agin_password);

        findViewById(R.id.btn_ensure).setOnClickListener(this);
    }

    /**
     * Returns true only when all three fields are filled, the new password differs from the
     * original and the repeat matches the new one. Checks run in the order written, each failure
     * shows its own message, and the first failure stops the rest. Example: original "abc", new
     * "abc", repeat "abd" fails on the equal-to-original check and never reaches the repeat check.
     */
    private boolean validata() {
        String password = tv_original_password.getText().toString();
        if (TextUtil.isEmpty(password)) {
            ProgressUtil.getInstance().failed(this, "请输入原密码！");
            return false;
        }
        String newpassword = tv_new_password.getText().toString();
        if (TextUtil.isEmpty(newpassword)) {
            ProgressUtil.getInstance().failed(this, "请输入新密码！");
            return false;
        }
        String aginPassword = tv_agin_password.getText().toString();
        if (TextUtil.isEmpty(aginPassword)) {
            ProgressUtil.getInstance().failed(this, "请再次输入新密码！");
            return false;
        }
        // Compares the raw typed text, before any hashing.
        if (password.equals(newpassword)) {
            ProgressUtil.getInstance().failed(this, "新密码不能与旧密码一致！");
            return false;
        }
        if (!newpassword.equals(aginPassword)) {
            ProgressUtil.getInstance().failed(this, "两次新密码输入的不一致！");
            return false;
        }

        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ensure:
                if (validata()) {
                    // The bean is reloaded from storage on each press, so each attempt starts from
                    // the stored values.
                    userBean = UserManager.getInstance().getUserBeanFromSp();
                    String newPassword = tv_new_password.getText().toString();
                    // The new hash goes onto the bean before checkOriginal runs, because update
                    // serializes this same bean. The original password is hashed separately inside
                    // checkOriginal.
                    userBean.setC_Userinfo_password(Utils.getMD5(newPassword));
                    checkOriginal();
                }
                break;
        }
    }

    /** The original password must log the user in before the new one is sent. */
    private void checkOriginal() {
        String original = Utils.getMD5(tv_original_password.getText().toString());
        // The request runs on a new thread and its result is delivered on the main thread, so the
        // ProgressUtil messages in the callbacks touch the UI from the main thread.
        HttpSet.httpSet(new GsonBuilder().registerTypeAdapter(UserBean.class, new MyDeserializerObject<UserBean>()).create())
                .getUser(userBean.getC_Userinfo_phone(), original)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtil.getInstance().failed(EditPasswordActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onNext(UserBean user) {
                        // State 1 means the original password was accepted and 3 means no such
                        // user; any other value is reported as a wrong original password.
                        if (user.getState() == 1) {
                            update();
                        } else if (user.getState() == 3) {
                            ProgressUtil.getInstance().failed(EditPasswordActivity.this, "用户不存在!");
                        } else {
                            ProgressUtil.getInstance().failed(EditPasswordActivity.this, "原密码错误!");
                        }
                    }
                });
    }

    private void update() {
        // The request body is the whole bean as loaded from storage, carrying the new password
        // hash.
        String userJson = new Gson().toJson(userBean);
        String url = RalvoNiaHelper.UpdatePassUrl;
        KLog.d(url);
        MyOkHttpUtils
                .postJson()
                .url(url)
                .content(userJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure here is only logged; no message is shown to the user.
                        KLog.d("onError:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        KLog.d(response);
                        try {
                            KLog.d(response);
                            // State 1 succeeds, 2 and 3 show failure messages, and any other state
                            // shows nothing. A parse failure goes to the catch below.
                            UserBean user = GsonTools.changeGsonToBean(response, UserBean.class);
                            if (user.getState() == 1) {
                                // The one-second delay lets the success message be seen before
                                // handleMessage finishes the activity.
                                mHandler.sendEmptyMessageDelayed(FINISHCODE, 1000);
                                ProgressUtil.getInstance().success(EditPasswordActivity.this, "修改密码成功!");
                            } else if (user.getState() == 2) {
                                ProgressUtil.getInstance().failed(EditPasswordActivity.this, "修改密码失败!");
                            } else if (user.getState() == 3) {
                                ProgressUtil.getInstance().failed(EditPasswordActivity.this, "用户不存在!");
                            }
                        } catch (Exception e) {
                            KLog.d(e.toString());
                            ProgressUtil.getInstance().status(EditPasswordActivity.this, "出现未知错误");
                        }
                    }
                });
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it posts to
     * that thread's looper. It handles only FINISHCODE.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FINISHCODE:
                    finish();
                    break;
            }
        }
    };
}
