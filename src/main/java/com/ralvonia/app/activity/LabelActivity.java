/*
 * Shows the user's personal labels as a toggle list, lets the user create new ones, and uploads
 * the whole list when leaving. initData fetches the stored user's labels into mDatas and a fresh
 * adapter. Row taps flip each label's used flag in place and set isModify. The create header opens
 * CreateLabelActivity, and an E_CREATE_LABEL event reloads the list. postLabel posts all of mDatas
 * as JSON and closes the screen only when the server answers "true".
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.adapter.quickadapter.QuickLabelAdapter;
import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserLabelBean;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.http.okhttp.MyOkHttpUtils;
import com.ralvonia.tools.GsonTools;
import com.ralvonia.tools.eventbus.CareEvent;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.ActivityManagers;
import com.ralvonia.view.MessageBox;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 个人标签
 */
public class LabelActivity extends Activity {

    private ListView label_listview;
    private View item_create_label;
    private TextView tv_create_label;
    private QuickLabelAdapter labelAdapter;
    /**
     * Filled only from the server response in initData; row taps change its items in place, and
     * postLabel sends it back whole.
     */
    private List<UserLabelBean> mDatas;
    /**
     * Set by any row tap and never reset; it decides only whether the back key triggers an upload.
     */
    private boolean isModify;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        EventBusUtil.register(this);
        initView();
        initTitle();
        initData();

    }

    private void initView() {
        item_create_label = View.inflate(this, R.layout.item_create_label, null);
        tv_create_label = (TextView) item_create_label.findViewById(R.id.tv_create_label);
        tv_create_label.setText("创建标签");
        item_create_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到创建标签
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("title", "创建标签");
                bundle.putString("content", "我是新标签");
                // Started with request code 1, but this class has no onActivityResult; the list is
                // refreshed by the E_CREATE_LABEL event instead.
                ActivityManagers.startActivityForResult(LabelActivity.this, CreateLabelActivity.class, bundle, 1);
            }
        });
        label_listview = (ListView) findViewById(R.id.label_listview);
        label_listview.addHeaderView(item_create_label);
        label_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isModify = true;
                // 列表带一个头部视图，位置需减一
                position -= 1;
                UserLabelBean labelBean = mDatas.get(position);
                // Tapping the same row twice flips the flag back, yet isModify stays true, so the
                // back key still uploads.
                labelBean.setC_User_Label_isUsed(!labelBean.isC_User_Label_isUsed());
                labelAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initData() {
        //请求数据
        String userLabelUrl = RalvoNiaHelper.GetUserLabelUrl + "/1/" + UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code();
        OkHttpUtils.get().
                url(userLabelUrl).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure is only logged, and mDatas keeps its previous value,
                        // which is null on the first load.
                        KLog.d(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        KLog.json(response);
                        try {
                            // Each successful load replaces mDatas and the adapter, so toggles not
                            // yet uploaded give way to the server's copy.
                            mDatas = new Gson().fromJson(response, new TypeToken<List<UserLabelBean>>() {
                            }.getType());

                            //使用自己的适配器
                            labelAdapter = new QuickLabelAdapter(LabelActivity.this, R.layout.item_label, mDatas);
                            label_listview.setAdapter(labelAdapter);
                        } catch (Exception e) {
                            KLog.d(e.toString());
                            MessageBox.ShowToast("出现未知错误！");
                        }

                    }
                });

    }

    public void initTitle() {
        findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击返回事件，上传标签
                postLabel();
            }
        });
        findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("我的标签");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CareEvent e) {
        switch (e.what) {
            case EventConstant.E_CREATE_LABEL:
                initData();
                break;
            default:
                break;

        }

    }


    /**
     * 监听返回键，标签有修改时上传标签
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && isModify) {
            //上传标签
            postLabel();
            // A modified back press bypasses the superclass, so the screen stays open until
            // postLabel gets "true" and calls finish; on "false" or an error it remains open.
            isReturn = false;
        } else {
            isReturn = super.onKeyDown(keyCode, event);
        }

        return isReturn;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    private void postLabel() {
        // Every label is sent, not only the toggled ones, each with its current used flag.
        String dataJson = GsonTools.createGsonString(mDatas);
        KLog.d(dataJson);
        String url = RalvoNiaHelper.SelectLabelUrl;
        KLog.d(url);
        MyOkHttpUtils.postJson()
                .url(url)
                .content(dataJson)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        KLog.d("onError:" + e.toString());
                        MessageBox.ShowToast("网络连接异常");
                    }

                    @Override
                    public void onResponse(String response) {
                        // The body is compared as plain text: only exactly "true" closes the
                        // screen, "false" is only logged, and anything else shows a generic error
                        // toast.
                        if (response.equals("true")) {
                            //标签上传成功
                            KLog.d("上传标签成功");
                            MessageBox.ShowToast("保存成功！");
                            LabelActivity.this.finish();
                        } else if (response.equals("false")) {
                            //标签上传失败
                            KLog.d("上传标签失败");
                        } else {
                            //返回错误信息
                            MessageBox.ShowToast("出现未知错误！");
                        }
                    }
                });
    }

}
