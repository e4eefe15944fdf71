/*
 * Edits the nickname of the user stored in shared preferences. The field opens with the stored
 * name and the cursor at its end. Saving a non-empty name writes it into the stored bean, posts
 * E_UPDATE_EDITINFO so the profile editor reloads and marks itself modified, and closes the
 * screen, while an empty name only shows a toast.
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
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.MessageBox;
import com.yuntongxun.kitsdk.utils.TextUtil;

public class EditNameActivity extends Activity{

    private EditText et_nickname;
    private UserBean userBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editname);
        et_nickname= (EditText) findViewById(R.id.et_nickname);

        userBean = UserManager.getInstance().getUserBeanFromSp();
        if (userBean!=null){
            et_nickname.setText(userBean.getC_Userinfo_name());
            // Places the cursor after the last character, for example at 5 for a five-character
            // name.
            et_nickname.setSelection(userBean.getC_Userinfo_name().length());
        }

        initTitle();
    }

    public void initTitle(){
        findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickName = et_nickname.getText().toString();
                if (!TextUtil.isEmpty(nickName)){
                    userBean.setC_Userinfo_name(nickName);
                    UserManager.getInstance().saveUserBeanToSp(userBean);
                    // Posted after the local save, so the editor's reload on this event already
                    // reads the new name.
                    EventBusUtil.post(EventConstant.E_UPDATE_EDITINFO, null);
                    finish();
                }else {
                    MessageBox.ShowToast("昵称不能为空！");
                }
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText("昵称");
    }
}
