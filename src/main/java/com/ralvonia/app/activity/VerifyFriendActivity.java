/*
 * Friend request screen: it shows the target user's name and sends an apply request when the
 * toolbar button is tapped. The target comes in the intent under USER. sendRequest pairs the
 * stored current user's code with the target's code and state "1", runs the call on a new thread
 * and handles the Boolean reply on the main thread. A true reply toasts and closes the screen,
 * while false or a network error only toasts.
 */
package com.ralvonia.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.SearchUserInfoModel;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.view.MessageBox;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类名：VerifyFriendActivity<br/>
 * 描述：好友验证<br/>
 */

public class VerifyFriendActivity extends BaseToolActivity {

    /**
     * 要加为好友的用户(SearchUserInfoModel), AddFriendActivity 传入
     */
    public static final String USER = "user";
    /**
     * 好友关系操作的状态: 申请加为好友
     */
    private static final String STATE_APPLY = "1";

    /**
     * Read in onCreate before initView, which shows its name.
     */
    private SearchUserInfoModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifyfriend);

        user = (SearchUserInfoModel) getIntent().getSerializableExtra(USER);
        initView();
    }

    @Override
    public void initView() {
        super.initView();

        setTitle("好友验证");
        setButtonText("发送");
        ((TextView) findViewById(R.id.tv_verify_name)).setText(user.getC_Userinfo_name());
        public_toolbar_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendRequest();
            }
        });
    }

    /**
     * 发送好友申请 /C_Userinfo/FriendsOption/{currentuser}/{frienduser}/{state}
     */
    private void sendRequest() {
        // The sender's code comes from the stored login, so a user must be saved before this runs.
        String current = UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code();
        HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson())
                .friendsOption(current, user.getC_Userinfo_code(), STATE_APPLY)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        MessageBox.shortToast("网络连接失败");
                    }

                    @Override
                    public void onNext(Boolean ok) {
                        // Only true closes the screen; false keeps it open so the request can be
                        // sent again.
                        if (ok) {
                            MessageBox.shortToast("好友申请已发送");
                            finish();
                        } else {
                            MessageBox.shortToast("发送失败");
                        }
                    }
                });
    }
}
