/*
 * Lets the user type a new label and submit it to the server as JSON. onCreate calls initParam,
 * which reads the category, the prefilled text and the title from the intent, then sets up the
 * text field and the title bar; create only runs when the right title button is tapped. On a
 * "true" reply the typed text goes back to the caller with result code 1, an event matching the
 * category is posted and the screen closes. Any other reply leaves the screen open with a toast.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserLabelBean;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.http.okhttp.MyOkHttpUtils;
import com.ralvonia.tools.NullUtils;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.MessageBox;
import com.socks.library.KLog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CreateLabelActivity extends Activity {
    private EditText et_new_label;
    private int type; //标签分类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_label);
        initParam();
    }

    private void initParam() {
        String content;
        String title;
        Intent intent = getIntent();
        // With no intent, neither the field nor the buttons are set up, so the screen has no
        // working back or create action.
        if (intent != null) {
            // A missing extra falls back to category 1, the case that posts E_CREATE_LABEL.
            type = intent.getIntExtra("type", 1);
            content = intent.getStringExtra("content");
            title = intent.getStringExtra("title");
            initView(content);
            initTitle(title);
        }
    }

    public void initView(String content) {
        et_new_label = (EditText) findViewById(R.id.et_new_label);
        et_new_label.setText(content);
    }

    public void initTitle(String title) {
        // 返回按钮
        findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 创建按钮
        findViewById(R.id.layout_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen closes, handing back the typed text, only once the server created it.
                create();
            }
        });
        // 标题
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
    }

    private void create() {
        UserLabelBean userLabel = new UserLabelBean();
        // Captured once as final so the success callback returns exactly the text that was sent,
        // even if the field changes while the request is in flight; empty text is still sent.
        final String content = et_new_label.getText().toString();
        userLabel.setC_User_Label_content(content);
        String userinfoCode = UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code();
        // The user code comes from the user stored by UserManager, and NullUtils.t is applied
        // before it goes into the JSON.
        userLabel.setC_Userinfo_code(NullUtils.t(userinfoCode));
        userLabel.setC_User_Label_cate(type);
        // New labels are always sent as not yet in use.
        userLabel.setC_User_Label_isUsed(false);
        String userLabelJson = new Gson().toJson(userLabel);
        KLog.d(userLabelJson);
        String url = RalvoNiaHelper.CreateLabelUrl;
        KLog.d(url);
        MyOkHttpUtils.postJson()
                .url(url)
                .content(userLabelJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        KLog.d("onError:" + e.toString());
                        MessageBox.ShowToast("网络连接异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        KLog.d(response);
                        // The body must equal "true" or "false" exactly; anything else, including
                        // surrounding whitespace or quotes, falls through to the unknown-error
                        // toast.
                        if (response.equals("true")) {
                            setResult(1, new Intent().putExtra("resultStr", content));
                            // Only categories 1 and 2 post an event; any other category still
                            // returns the result and closes.
                            switch (type) {
                                case 1:
                                    EventBusUtil.post(EventConstant.E_CREATE_LABEL, null);
                                    break;
                                case 2:
                                    EventBusUtil.post(EventConstant.E_CREATE_INTEREST, null);
                                    break;
                            }
                            finish();
                        } else if (response.equals("false")) {
                            MessageBox.ShowToast("创建失败！");
                        } else {
                            MessageBox.ShowToast("出现未知错误");
                        }
                    }
                });
    }
}
