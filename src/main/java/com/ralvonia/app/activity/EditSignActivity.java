/*
 * Edits the user's personal signature. onCreate loads the stored UserBean, fills the field with
 * its signature and puts the cursor at the end. The right title button writes a non-empty
 * signature back into the same bean, saves it to storage, posts E_UPDATE_EDITINFO with no payload
 * so listeners can refresh, and closes the screen. An empty field only shows a toast and keeps the
 * screen open.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.tools.NullUtils;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.MessageBox;
import com.yuntongxun.kitsdk.utils.TextUtil;

/**
 * 描述：个性签名
 */
public class EditSignActivity extends Activity {

    private EditText et_personal_name;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysign);
        initTitle();
        et_personal_name = (EditText) findViewById(R.id.et_personal_name);
        userBean = UserManager.getInstance().getUserBeanFromSp();
        // With no stored bean the field stays empty.
        if (userBean != null) {
            // The NullUtils.t result is used for both the text and its length, so the cursor lands
            // after the last character.
            String personalName = NullUtils.t(userBean.getC_Userinfo_sign());
            et_personal_name.setText(personalName);
            et_personal_name.setSelection(personalName.length());
        }
    }

    public void initTitle() {
        findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String personalName = et_personal_name.getText().toString();
                if (!TextUtil.isEmpty(personalName)) {
                    userBean.setC_Userinfo_sign(personalName);
                    UserManager.getInstance().saveUserBeanToSp(userBean);
                    EventBusUtil.post(EventConstant.E_UPDATE_EDITINFO, null);
                    EditSignActivity.this.finish();
                } else {
                    MessageBox.ShowToast("个性签名不能为空！");
                }
            }
        });
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("个性签名");
    }
}
