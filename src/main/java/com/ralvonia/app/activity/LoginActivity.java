/*
 * Signs a user in with phone number and password, or hands off to QQ, Weibo or WeChat sign-in
 * through Utils and the UMSocialService controller. onCreate wires every button to onClick and
 * opens MainActivity at once when UserManager already records a login. The login button runs
 * validate, then login, which sends the phone number and MD5 password on a background thread. On
 * state 1 it stores the login flag and user bean before opening the main screen. onActivityResult
 * passes social sign-in results to the matching SSO handler, and an E_LOGIN_OUT event closes the
 * activity.
 */
package com.ralvonia.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvonia.app.R;
import com.ralvonia.common.BaseActivity;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.GsonTools;
import com.ralvonia.tools.MyDeserializerObject;
import com.ralvonia.tools.PhoneNumberUtils;
import com.ralvonia.tools.ProgressHUD.ProgressUtil;
import com.ralvonia.tools.Utils;
import com.ralvonia.tools.eventbus.CareEvent;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.ActivityManagers;
import com.ralvonia.view.MessageBox;
import com.socks.library.KLog;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.yuntongxun.kitsdk.utils.TextUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @description: 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private String WEIBOAPPKEY;
    private String QQAPPID;
    private String QQAPPKEY;
    private String WEIXINAPPID;
    private String WEIXINAPPKEY;
    UMSocialService mController;
    TextView loginBtn;
    TextView register;
    TextView forget_pass;
    ImageView qqlogin;
    ImageView weibologin;
    ImageView weixinlogin;
    EditText tel;
    EditText password_edit;
    /**
     * Built in onCreate with MyDeserializerObject registered for UserBean and handed to HttpSet in
     * login, so the login response is parsed through that deserializer.
     */
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);
        setContentView(R.layout.activity_login);
        gson = new GsonBuilder().registerTypeAdapter(UserBean.class, new MyDeserializerObject<UserBean>()).create();

        // The controller must exist before any social login button is tapped, because onClick and
        // onActivityResult both use it.
        mController = UMServiceFactory.getUMSocialService("com.ralvonia.app");
        loginBtn = (TextView) findViewById(R.id.loginBtn);
        register = (TextView) findViewById(R.id.register);
        forget_pass = (TextView) findViewById(R.id.forget_pass);
        qqlogin = (ImageView) findViewById(R.id.qqlogin);
        weibologin = (ImageView) findViewById(R.id.weibologin);
        weixinlogin = (ImageView) findViewById(R.id.weixinlogin);
        tel = (EditText) findViewById(R.id.tel);
        password_edit = (EditText) findViewById(R.id.password_edit);

        forget_pass.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        register.setOnClickListener(this);
        qqlogin.setOnClickListener(this);
        weibologin.setOnClickListener(this);
        weixinlogin.setOnClickListener(this);

        //已登录时直接进入主界面
        if (UserManager.getInstance().isLoginSuccess()) {
            // This call does not finish the login screen; it closes only on an E_LOGIN_OUT event.
            ActivityManagers.startActivity(this, MainActivity.class);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CareEvent careEvent) {
        switch (careEvent.what) {
            case EventConstant.E_LOGIN_OUT:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                ActivityManagers.GoRegisterActivity(this);
                break;
            case R.id.forget_pass:
                ActivityManagers.GoFindPassActivity(this);
                break;
            case R.id.loginBtn:
                // login declares throws Exception, so any failure while building or starting the
                // request is caught here and shown as an unknown-error status rather than
                // crashing.
                try {
                    if (validate()) {
                        login();
                    }
                } catch (Exception e) {
                    KLog.d(e.toString());
                    ProgressUtil.getInstance().status(this, "出现未知错误！");
                }
                break;
            case R.id.qqlogin:
                //QQ登录
                Utils.loginQQ(mController, this);
                break;
            case R.id.weibologin:
                //新浪微博登录
                Utils.loginWEIBO(mController, this);
                break;
            case R.id.weixinlogin:
                //微信登录
                Utils.loginWEIXIN(mController, this);
                break;
        }

    }

    /**
     * 校验电话号码和密码
     *
     * @return 是否通过校验
     */
    private boolean validate() {
        boolean state = false;
        String phoneNumber = tel.getText().toString();
        // An invalid number makes this method return false without showing any toast itself.
        if (PhoneNumberUtils.isPhoneNumber(this, phoneNumber)) {
            //密码
            String password = password_edit.getText().toString();
            if (TextUtil.isEmpty(password)) {
                MessageBox.ShowToast(getResources().getString(R.string.please_input_phone_password));
            } else if (password.length() < 6) {
                MessageBox.ShowToast(getResources().getString(R.string.please_input_phone_password_length));
            } else {
                state = true;
            }
        }
        return state;
    }

    private void login() throws Exception {
        // 获取手机号码
        String tel = this.tel.getText().toString();
        // 获取密码
        String password = password_edit.getText().toString();

        // The phone number and password are used exactly as typed, with no trimming, and only the
        // MD5 digest of the password is passed to getUser.
        Observable<UserBean> observable = HttpSet.httpSet(gson).getUser(tel, Utils.getMD5(password));
        // The request runs on a new thread while callbacks arrive on the main thread, where the
        // toasts and the activity start in onNext must run.
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserBean>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   // Any transport or parsing failure ends here with a network
                                   // toast, and nothing is stored.
                                   MessageBox.shortToast("网络连接异常");
                               }

                               @Override
                               public void onNext(UserBean userBean) {
                                   // State 1 is the only success; the login flag and the user bean
                                   // are both written before GoMainActivity runs.
                                   if (userBean.getState() == 1) {
                                       MessageBox.ShowToast("登录成功！");
                                       KLog.json(GsonTools.createGsonString(userBean));

                                       //登录成功，保存登录信息
                                       UserManager.getInstance().saveLoginSuccess(true);
                                       UserManager.getInstance().saveUserBeanToSp(userBean);
                                       ActivityManagers.GoMainActivity(LoginActivity.this, 2);
                                   } else {
                                       // Any other state is reported as an unknown user name or a
                                       // wrong password.
                                       ProgressUtil.getInstance().status(LoginActivity.this, "用户名不存在或密码错误！");
                                   }
                               }

                           }


                );

    }

    public void setlogin() {
        // 设置QQ登录
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQAPPID,
                QQAPPKEY);
        qqSsoHandler.addToSocialSDK();

        // 设置微博
        mController.getConfig().setSsoHandler(new SinaSsoHandler());

        // 设置微信
        UMWXHandler wxHandler = new UMWXHandler(this, WEIXINAPPID, WEIXINAPPKEY);
        wxHandler.addToSocialSDK();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Social sign-in screens return here; the handler registered for this requestCode
        // completes the authorization, and results with no handler are ignored.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops sending events to a destroyed
        // activity.
        EventBusUtil.unregister(this);
    }
}
