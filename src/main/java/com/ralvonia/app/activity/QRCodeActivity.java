/*
 * Shows the signed-in user's name and a QR code built from that user's code, taken from
 * UserManager's stored user bean. onCreate sets the layout before initView, because initView looks
 * up views in it. With no stored user it only shows a toast and leaves the views unfilled.
 */
package com.ralvonia.app.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.tools.UIUtil;
import com.ralvonia.view.MessageBox;
import com.ralvonia.zxing.encoding.EncodingHandler;

/**
 * 类名：QRCodeActivity<br/>
 * 描述：我的二维码: 当前用户的用户码<br/>
 */
public class QRCodeActivity extends BaseToolActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("我的二维码");
        UserBean user = UserManager.getInstance().getUserBeanFromSp();
        if (user == null) {
            MessageBox.shortToast("请先登录");
            return;
        }
        ((TextView) findViewById(R.id.tv_qr_name)).setText(user.getC_Userinfo_name());
        // createQRCode gets the user code, and its size is 240 passed through UIUtil.dip2px; a
        // WriterException leaves the image empty and shows a toast instead.
        try {
            ((ImageView) findViewById(R.id.iv_qr_code)).setImageBitmap(
                    EncodingHandler.createQRCode(user.getC_Userinfo_code(), UIUtil.dip2px(this, 240)));
        } catch (WriterException e) {
            MessageBox.shortToast("二维码生成失败");
        }
    }
}
