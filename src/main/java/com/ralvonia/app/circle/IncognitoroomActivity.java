/*
 * Shows a user's anonymous profile card. The layout is bound with data binding and the user guid
 * comes from the launching intent. One background request then fills the bound C_Anonymous
 * variable on the main thread, and the toolbar's navigation button closes the screen.
 */
package com.ralvonia.app.circle;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.circle.rivercircle.entity.C_Anonymous;
import com.ralvonia.app.databinding.Databinding;
import com.ralvonia.http.HttpSet;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.view.MessageBox;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IncognitoroomActivity extends AppCompatActivity {
    private Toolbar public_toolbar;
    private TextView titleText;
    private String userGuid;
    private Databinding databindings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The generated binding is kept so the callback in getFlowerName can set the c_Anonymous
        // variable later.
        databindings = DataBindingUtil.setContentView(this, R.layout.activity_incognitoroom);
        initView();
    }

    public void initView() {
        //初始化标题控件
        public_toolbar = (Toolbar) findViewById(R.id.public_toolbar);
        public_toolbar.setTitle("");
        setSupportActionBar(public_toolbar);
        titleText = (TextView) findViewById(R.id.public_toolbar_text);
        titleText.setText("个人名片");

        // getExtras() is null when the intent carries no extras, so callers must pass a "userGuid"
        // extra or this line throws before any request starts.
        userGuid = getIntent().getExtras().getString("userGuid");
        getFlowerName(userGuid);
        //返回键退出此页面
        public_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void getFlowerName(String userGuid) {
        GsonTool<C_Anonymous> gsonTool = new GsonTool<>();
        Gson gson = gsonTool.getObjectGson();
        // The request is built with 3 and the guid, and the Gson instance from GsonTool is handed
        // to HttpSet to decode the reply.
        Observable<C_Anonymous> observable = HttpSet.httpSet(gson).getc_Anonymous(3,userGuid);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<C_Anonymous>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf keeps a null message from breaking the log call; the user
                        // sees only a toast and the card stays unbound.
                        Log.e("---e--",String.valueOf(e.getMessage()));
                        MessageBox.shortToast("网络连接错误");
                    }

                    @Override
                    public void onNext(C_Anonymous c_anonymous) {
                        // The server path is made absolute before binding by prefixing HEADIMAGE,
                        // so "a.jpg" becomes HEADIMAGE + "a.jpg".
                        c_anonymous.setC_Anonymous_url(RalvoNiaHelper.HEADIMAGE+c_anonymous.getC_Anonymous_url());
                        databindings.setVariable(BR.c_Anonymous,c_anonymous);
                    }
                });
    }
}
