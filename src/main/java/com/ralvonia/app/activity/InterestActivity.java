/*
 * Lets the user toggle interest labels and save them. onCreate registers with EventBus and builds
 * a list with a Create Interest header row. initData fetches the user's labels of type 2 into
 * mDatas and a new QuickLabelAdapter. Tapping a row flips that label's used flag and marks the
 * screen modified. postLabel sends the whole mDatas list as JSON and finishes the screen only when
 * the server answers "true". An E_CREATE_INTEREST event reloads the list, and onDestroy
 * unregisters from EventBus.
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

public class InterestActivity extends Activity {

    private ListView label_listview;
    private QuickLabelAdapter labelAdapter;
    private List<UserLabelBean> mDatas;
    private View item_create_label;
    private TextView tv_create_label;
    /**
     * Set by the first toggle and never cleared. Hardware Back posts the labels only while it is
     * true.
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
        tv_create_label.setText("创建兴趣");
        item_create_label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Uses the same type value 2 that initData puts in its URL, and passes request
                // code 1 to startActivityForResult.
                bundle.putInt("type", 2);
                bundle.putString("title", "创建兴趣");//标题
                bundle.putString("content", "我是新兴趣");//内容
                ActivityManagers.startActivityForResult(InterestActivity.this, CreateLabelActivity.class, bundle, 1);
            }
        });

        label_listview = (ListView) findViewById(R.id.label_listview);
        label_listview.addHeaderView(item_create_label);
        label_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                isModify = true;
                // Subtracts one for the header row so the position indexes mDatas.
                position -= 1;
                UserLabelBean userLabelBean = mDatas.get(position);
                // Changes the bean inside mDatas directly, so postLabel sends the toggled value
                // with no copy step.
                userLabelBean.setC_User_Label_isUsed(!userLabelBean.isC_User_Label_isUsed());
                labelAdapter.notifyDataSetChanged();
            }
        });

    }

    private void initData() {
        // The URL is GetUserLabelUrl, then "/2", then "/" and the stored user's code.
        String userLabelUrl = RalvoNiaHelper.GetUserLabelUrl + "/2" + "/" + UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code();
        OkHttpUtils.get().url(userLabelUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                KLog.d(e.toString());
            }

            @Override
            public void onResponse(String response) {
                KLog.json(response);
                try {
                    // Each load replaces mDatas and builds a new adapter. Toggles not yet posted
                    // are therefore replaced by the server's list, while isModify stays set.
                    mDatas = new Gson().fromJson(response,
                            new TypeToken<List<UserLabelBean>>() {

                            }.getType());
                    labelAdapter = new QuickLabelAdapter(InterestActivity.this, R.layout.item_label, mDatas);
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
                // The title's back arrow always posts, whether anything changed or not. The screen
                // closes only after a "true" reply.
                postLabel();
            }
        });
        findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的兴趣");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CareEvent careEvent) {
        switch (careEvent.what) {
            case EventConstant.E_CREATE_INTEREST:
                // Reloads the list when the create screen posts this event.
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = false;
        // When labels have changed, Back is not passed to super, so the activity does not finish
        // here. The method returns false, and closing waits for postLabel's "true" reply.
        if (keyCode == KeyEvent.KEYCODE_BACK && isModify) {
            //兴趣更改了
            postLabel();
        } else {
            //兴趣没改
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    private void postLabel() {
        String dataJson = GsonTools.createGsonString(mDatas);
        KLog.d(dataJson);
        String url = RalvoNiaHelper.SelectLabelUrl;
        KLog.d(url);
        MyOkHttpUtils
                .postJson()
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
                        // The reply is matched as plain text. "true" saves and closes, "false" is
                        // only logged and the screen stays open, and anything else shows an
                        // unknown-error toast.
                        if (response.equals("true")) {
                            KLog.d("上传兴趣成功");
                            MessageBox.ShowToast("保存成功！");
                            InterestActivity.this.finish();
                        } else if (response.equals("false")) {
                            KLog.d("上传兴趣失败");
                        } else {
                            MessageBox.ShowToast("出现未知错误！");
                        }

                    }
                });
    }
}
