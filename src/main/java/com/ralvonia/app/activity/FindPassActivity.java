/*
 * Resets a forgotten password in three steps: request an SMS code, verify it, then post the new
 * password. The send-code button asks the SMS SDK for a code, and its callback, run on the UI
 * thread, starts a countdown on mHandler. The confirm button runs validata, which stores a
 * UserBean with the MD5 of the new password, and then submits the code. A successful check calls
 * update, which posts that UserBean as JSON and finishes the activity one second after State 1.
 * validata must succeed before update, since update serializes the user field that validata set.
 */
package com.ralvonia.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.ralvonia.app.R;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.http.okhttp.MyOkHttpUtils;
import com.ralvonia.tools.GsonTools;
import com.ralvonia.tools.PhoneNumberUtils;
import com.ralvonia.tools.ProgressHUD.ProgressUtil;
import com.ralvonia.tools.Utils;
import com.socks.library.KLog;
import com.yuntongxun.kitsdk.utils.TextUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;
import okhttp3.Call;

/**
 * 找回密码：手机号验证短信验证码后，把新密码（MD5）提交到 UpdatePass
 */
public class FindPassActivity extends BaseToolActivity implements View.OnClickListener {

    private EditText tv_phone, tv_code, tv_password, tv_agin_password;
    private Button bt_send_code;
    private EventHandler eventHandler;
    /**
     * Built by validata and read by update, and null until the first valid submit.
     */
    private UserBean user;
    /**
     * whatCode drives the countdown tick, and FINISHCODE closes the screen.
     */
    private final int whatCode = 10000;
    private final int FINISHCODE = 10001;
    /**
     * Seconds left on the resend countdown, reset to 60 when it runs out.
     */
    private int time = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pass);
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // Registered before any button can request a code, so every SDK event of this screen
        // reaches the handler.
        registeSMS();
        initView();
    }

    @Override
    public void initView() {
        setTitle("找回密码");
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_code = (EditText) findViewById(R.id.tv_code);
        tv_password = (EditText) findViewById(R.id.tv_password);
        tv_agin_password = (EditText) findViewById(R.id.tv_agin_password);
        bt_send_code = (Button) findViewById(R.id.bt_send_code);
        bt_send_code.setOnClickListener(this);
        findViewById(R.id.btn_ensure).setOnClickListener(this);
    }

    /**
     * 短信验证回调：验证码发出后开始倒计时，验证通过后提交新密码
     */
    private void registeSMS() {
        eventHandler = new EventHandler() {
            public void afterEvent(final int event, final int result, final Object data) {
                // SDK results are moved to the UI thread because the branches below change views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == SMSSDK.RESULT_COMPLETE) {
                            if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                                // A code was sent, so the countdown starts and keeps the button
                                // disabled.
                                mHandler.sendEmptyMessage(whatCode);
                            } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                                // The code checked out, and only now is the new password posted.
                                update();
                            }
                        } else {
                            // Any failure re-enables the button that was disabled when the code
                            // was requested.
                            bt_send_code.setClickable(true);
                            try {
                                // The failure data is cast to Throwable, and its message is parsed
                                // as JSON. The detail text is shown only when status is above zero
                                // and detail is not empty. A message that is not JSON lands in the
                                // catch and is only logged.
                                JSONObject object = new JSONObject(((Throwable) data).getMessage());
                                String des = object.optString("detail");
                                if (object.optInt("status") > 0 && !TextUtils.isEmpty(des)) {
                                    ProgressUtil.getInstance().failed(FindPassActivity.this, des);
                                }
                            } catch (Exception e) {
                                KLog.d(e.toString());
                            }
                        }
                    }
                });
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case whatCode:
                    // Countdown example: the first tick shows "60s" and sets time to 59, and ticks
                    // follow every second down to "1s", which leaves 0. The next tick resets time
                    // to 60 and restores the button, so the wait lasts 60 ticks.
                    if (time <= 0) {
                        time = 60;
                        // Drops any tick still queued before the button is restored.
                        mHandler.removeMessages(whatCode);
                        bt_send_code.setClickable(true);
                        bt_send_code.setText("获取验证码");
                        return;
                    }
                    bt_send_code.setClickable(false);
                    bt_send_code.setText((time--) + "s");
                    mHandler.sendEmptyMessageDelayed(whatCode, 1000);
                    break;
                case FINISHCODE:
                    // Sent by update one second after a successful change, so the success message
                    // shows before the screen closes.
                    finish();
                    break;
            }
        }
    };

    /**
     * Checks run in order and stop at the first failure: phone format, code present, password
     * present, length at least 6, both entries equal. The user field is built only when all of
     * them pass.
     */
    private boolean validata() {
        String phone = tv_phone.getText().toString();
        if (!PhoneNumberUtils.isPhoneNumber(this, phone)) {
            return false;
        }
        if (TextUtil.isEmpty(tv_code.getText().toString())) {
            ProgressUtil.getInstance().failed(this, getResources().getString(R.string.please_input_phone_codes));
            return false;
        }
        String password = tv_password.getText().toString();
        if (TextUtil.isEmpty(password)) {
            ProgressUtil.getInstance().failed(this, "请输入新密码！");
            return false;
        }
        // Example: "12345" fails with 5 characters, and "123456" passes.
        if (password.length() < 6) {
            ProgressUtil.getInstance().failed(this, getResources().getString(R.string.please_input_phone_password_length));
            return false;
        }
        if (!password.equals(tv_agin_password.getText().toString())) {
            ProgressUtil.getInstance().failed(this, "两次新密码输入的不一致！");
            return false;
        }
        user = new UserBean();
        user.setC_Userinfo_phone(phone);
        // The phone number serves as both the phone and the login id.
        user.setC_Userinfo_loginID(phone);
        // Only the MD5 of the password is put in the bean sent to the server.
        user.setC_Userinfo_password(Utils.getMD5(password));
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send_code:
                String phone = tv_phone.getText().toString();
                if (PhoneNumberUtils.isPhoneNumber(this, phone)) {
                    // The country code 86 is fixed. The button is disabled at once and re-enabled
                    // by the failure callback or by the end of the countdown.
                    SMSSDK.getVerificationCode("86", phone);
                    bt_send_code.setClickable(false);
                }
                break;
            case R.id.btn_ensure:
                if (validata()) {
                    // The code check is asynchronous, and update runs only from the SDK callback
                    // after it succeeds.
                    SMSSDK.submitVerificationCode("86", tv_phone.getText().toString(), tv_code.getText().toString());
                }
                break;
        }
    }

    /**
     * 与修改密码相同：State 1 成功，2 失败，3 用户不存在
     */
    private void update() {
        // Serializes the user built by validata for this submit.
        String userJson = new Gson().toJson(user);
        String url = RalvoNiaHelper.UpdatePassUrl;
        KLog.d(url);
        MyOkHttpUtils.postJson()
                .url(url)
                .content(userJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        KLog.d("onError:" + e.toString());
                        ProgressUtil.getInstance().failed(FindPassActivity.this, "网络连接异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        KLog.d(response);
                        try {
                            UserBean result = GsonTools.changeGsonToBean(response, UserBean.class);
                            // Any other State shows nothing, and a parse failure ends in the catch
                            // below.
                            if (result.getState() == 1) {
                                // Finishing is delayed one second through FINISHCODE so that the
                                // success message can be seen first.
                                mHandler.sendEmptyMessageDelayed(FINISHCODE, 1000);
                                ProgressUtil.getInstance().success(FindPassActivity.this, "修改密码成功!");
                            } else if (result.getState() == 2) {
                                ProgressUtil.getInstance().failed(FindPassActivity.this, "修改密码失败!");
                            } else if (result.getState() == 3) {
                                ProgressUtil.getInstance().failed(FindPassActivity.this, "用户不存在!");
                            }
                        } catch (Exception e) {
                            KLog.d(e.toString());
                            ProgressUtil.getInstance().status(FindPassActivity.this, "出现未知错误");
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown ticks and any pending finish so that none runs after destroy,
        // and the SMS handler is unregistered after it.
        mHandler.removeCallbacksAndMessages(null);
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
