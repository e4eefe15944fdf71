/*
 * Shows the order screen's title bar and a button that posts a UserBean, filled with fixed field
 * values, as JSON to the RegisterOrUpdateUser endpoint. The base URL comes from the
 * ralvonia.server system property, with a built-in default. The reply and any error are only
 * logged.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvonia.app.R;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.tools.DateUtils;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class MyOrderActivity extends Activity {
    private UserBean user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        // Built once in onCreate and reused on every click, so the create time is taken when the
        // screen opens, not when the button is pressed.
        user = new UserBean();
        user.setC_Userinfo_name("demo_user");
        user.setC_Userinfo_createTime(DateUtils.getJsonDateCurrent());
        user.setC_Userinfo_password("PASSWORD_PLACEHOLDER");
        user.setC_Userinfo_phone("13800000000");
        user.setC_Userinfo_sex(true);
        user.setC_Userinfo_trade("d0912fa2-8d8b-48e8-bee0-35f33f74e68d");
        findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("onClick");
                // The body is the Gson serialization of user; nothing in the UI changes on success
                // or failure.
                OkHttpUtils.postString()
                        .url(System.getProperty("ralvonia.server", "http://203.0.113.10:8010") + "/C_Userinfo/RegisterOrUpdateUser")
                        .content(new Gson().toJson(user))
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                KLog.d("onError" + e.toString());
                            }

                            @Override
                            public void onResponse(String response) {
                                KLog.d("onResponse" + response);
                            }
                        });
            }
        });
        initTitle();
    }
    public void initTitle()
    {
        this.findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // INVISIBLE hides the right button but keeps its space, so the title stays where the
        // layout places it.
        this.findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("我的订单");
    }
}
