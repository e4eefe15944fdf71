/*
 * Drives the first step of phone registration: the user enters a phone number, requests an SMS
 * code, then enters that code and a password, and once the code is verified the screen opens
 * RegisterSecondActivity with a UserBean. Clicks call into SMSSDK, and its results come back
 * through the EventHandler set up in registeSMS. That handler either starts the resend countdown
 * on mHandler or, on failure, posts an EventBus error that onEventMainThread shows. validata must
 * pass before submission, because it fills the user field that the success callback passes on.
 * onDestroy undoes the bus, handler and SDK registrations made in onCreate.
 */
package com.ralvonia.app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ralvonia.app.R;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.tools.PhoneNumberUtils;
import com.ralvonia.tools.ProgressHUD.ProgressUtil;
import com.ralvonia.tools.Utils;
import com.ralvonia.tools.eventbus.CareEvent;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.ActivityManagers;
import com.socks.library.KLog;
import com.yuntongxun.kitsdk.utils.TextUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RegisterFirstActivity extends BaseToolActivity implements View.OnClickListener {

    private TextView tvLogin;
    private EditText tv_code, tv_phone, tv_password;
    private EventHandler eventHandler;
    private Button bt_send_code;
    private CheckBox password_dismiss;
    /**
     * Stays null until validata passes, and is rebuilt on each successful validation; the
     * submit-success callback reads it to hand the entered data to the next screen.
     */
    private UserBean user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        setContentView(R.layout.activity_register_first);
        // The SDK is initialised before the event handler is registered and before any code can be
        // requested.
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        registeSMS();
        initView();
    }

    @Override
    public void initView() {
        setTitle("注册1/2");
        tvLogin = (TextView) findViewById(R.id.login);
        tv_code = (EditText) findViewById(R.id.tv_code);
        tv_phone = (EditText) findViewById(R.id.tv_phone);
        tv_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        tv_password = (EditText) findViewById(R.id.tv_password);
        bt_send_code = (Button) findViewById(R.id.bt_send_code);
        bt_send_code.setOnClickListener(this);
        findViewById(R.id.btn_next_step).setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        password_dismiss = (CheckBox) findViewById(R.id.password_dismiss);
        // A checked box shows the password as plain text and an unchecked box masks it again;
        // afterwards the caret is moved to the end of the text.
        password_dismiss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {// 显示密码
                    tv_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {// 隐藏密码
                    tv_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                tv_password.postInvalidate();
                //切换后将EditText光标置于末尾
                CharSequence charSequence = tv_password.getText();
                // Selection.setSelection needs a Spannable, so other text types are left with
                // their caret untouched.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable) charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CareEvent event) {
        // Only E_COMMITSMS_ERROR and E_LOGIN_OUT do anything here; the numbered cases break
        // without acting.
        switch (event.what) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case EventConstant.E_COMMITSMS_ERROR:
                //提交验证码出现错误
                KLog.d("onEventMainThread 提交验证码出现错误");
                // The payload is shown only when it is a String; instanceof is already false for
                // null.
                if (event.paramObj != null && event.paramObj instanceof String) {
                    ProgressUtil.getInstance().failed(RegisterFirstActivity.this, (String) event.paramObj);
                }

            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            // A logout broadcast closes this screen.
            case EventConstant.E_LOGIN_OUT:
                finish();
                break;
        }
    }

    /**
     * 注册短信验证回调监听
     */
    private void registeSMS() {
        eventHandler = new EventHandler() {

            public void afterEvent(int event, int result, Object data) {
                KLog.d("result:" + result + ",event:" + event);
                if (result == SMSSDK.RESULT_COMPLETE) {
                    //回调完成
                    if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        KLog.d("获取验证码成功");
                        // The first countdown tick runs one second after the code request
                        // succeeds; the countdown keeps the send button disabled.
                        mHandler.sendEmptyMessageDelayed(whatCode, 1000);
                    } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        KLog.d("提交验证码成功");
                        Bundle bundle = new Bundle();
                        // user was set by validata, which had to return true before
                        // submitVerificationCode was called from the next-step click.
                        bundle.putParcelable("userBean", user);
                        ActivityManagers.startActivity(RegisterFirstActivity.this, RegisterSecondActivity.class, bundle);
                    }
                } else {
                    try {
                        KLog.d("提交验证码出现错误");
                        // On failure the send button is re-enabled so the user can retry, since no
                        // countdown was started.
                        bt_send_code.setClickable(true);
                        Throwable throwable = (Throwable) data;
                        throwable.printStackTrace();
                        // The error message is parsed as JSON with status and detail fields; any
                        // exception from the cast or the parse is caught and ignored, which leaves
                        // only the button re-enabled.
                        JSONObject object = new JSONObject(throwable.getMessage());
                        String des = object.optString("detail");//错误描述
                        int status = object.optInt("status");//错误代码
                        // A status of 0 or an empty detail posts nothing, so no error is shown to
                        // the user.
                        if (status > 0 && !TextUtils.isEmpty(des)) {
                            EventBusUtil.post(EventConstant.E_COMMITSMS_ERROR, des);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        SMSSDK.registerEventHandler(eventHandler);
    }

    /**
     * Message id shared by every countdown tick.
     */
    private final int whatCode = 10000;
    private Handler mHandler = new Handler() {
        // Lives inside the handler, so it carries over between countdowns and returns to 60 only
        // when it reaches 0.
        private int time = 60;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case whatCode:
                    if (time <= 0) {
                        // Reset so the next code request counts down from 60 again, and drop a
                        // second countdown started after an error re-enabled the button.
                        time = 60;
                        mHandler.removeMessages(whatCode);
                        KLog.d("handMessage 倒计时完成");
                        bt_send_code.setClickable(true);
                        bt_send_code.setText("获取验证码");
                        return;
                    }
                    KLog.d("handMessage 倒计时开始");
                    bt_send_code.setClickable(false);
                    // Trace: the first tick shows "60s" and leaves time at 59, and later ticks
                    // count down to "1s" with time at 0; the next tick takes the reset branch, so
                    // 60 labels appear one second apart.
                    bt_send_code.setText((time--) + "s");
                    mHandler.sendEmptyMessageDelayed(whatCode, 1000);
                    break;
            }
        }
    };

    /**
     * Checks run in order: phone format, non-empty code, non-empty password, then password length,
     * and the first failure returns false. For example, "abc12" is rejected and "abc123" passes.
     * On success the phone number is used as both phone and login ID, and only the Utils.getMD5
     * result of the password is stored.
     */
    protected boolean validata() {
        String phone = tv_phone.getText().toString();
        if (!PhoneNumberUtils.isPhoneNumber(this, phone)) {
            return false;
        }
        String code = tv_code.getText().toString();
        if (TextUtil.isEmpty(code)) {
            String authCodeToast = getResources().getString(R.string.please_input_phone_codes);
            ProgressUtil.getInstance().failed(this, authCodeToast);
            return false;
        }
        String password = tv_password.getText().toString();
        if (TextUtil.isEmpty(password)) {
            String passwordTost = getResources().getString(R.string.please_input_phone_password);
            ProgressUtil.getInstance().failed(this, passwordTost);
            return false;
        }
        if (password.length() < 6) {
            String passwordTostLength = getResources().getString(R.string.please_input_phone_password_length);
            ProgressUtil.getInstance().failed(this, passwordTostLength);
            return false;
        }
        user = new UserBean();
        user.setC_Userinfo_phone(phone);
        user.setC_Userinfo_loginID(phone);
        user.setC_Userinfo_password(Utils.getMD5(password));
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_send_code:
                String phone = tv_phone.getText().toString();
                // An invalid number sends nothing. A valid one disables the button until the SDK
                // callback either starts the countdown or re-enables it.
                if (PhoneNumberUtils.isPhoneNumber(this, phone)) {
                    KLog.d("phone:" + phone);
                    SMSSDK.getVerificationCode("86", phone);
                    bt_send_code.setClickable(false);
                }
                break;
            case R.id.login:
                ActivityManagers.GoLoginActivity(RegisterFirstActivity.this);
                break;
            case R.id.btn_next_step:
                // The code is submitted only after local validation succeeds; the result arrives
                // asynchronously in afterEvent.
                if (validata()) {
                    SMSSDK.submitVerificationCode("86", tv_phone.getText().toString(), tv_code.getText().toString());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
        // Drops pending countdown ticks so that none of them update the button after the activity
        // is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // Pairs with the registration in registeSMS, so the callback no longer reaches this
        // activity.
        SMSSDK.unregisterEventHandler(eventHandler);
    }


}
