/*
 * Lets the user pick an industry category from a server-supplied list and returns the choice to
 * the calling activity. onCreate registers with the event bus and then asks TradeManager for data.
 * The list arrives later as an E_TRADE_LIST CareEvent on the main thread, where onEventMainThread
 * stores it in mDatas and builds the adapter. Tapping a row returns that TradeBean and closes the
 * screen, the title's left button closes without data, and onDestroy unregisters from the bus.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonia.adapter.quickadapter.QuickTradeAdapter;
import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.TradeManager;
import com.ralvonia.entity.JsonBean.TradeBean;
import com.ralvonia.tools.eventbus.CareEvent;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @action 行业类别选择
 */
public class JobClassActivity extends Activity {

    private ListView label_listview;
    private QuickTradeAdapter labelAdapter;
    private List<TradeBean> mDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before initData means the subscriber is already in place when the list event
        // is posted.
        EventBusUtil.register(this);
        setContentView(R.layout.activity_label);
        initView();
        initData();
        initTitle();

    }

    private void initData() {
        TradeManager.getInstance().requestData();

    }

    public void initView() {

        label_listview = (ListView) findViewById(R.id.label_listview);
        label_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                labelAdapter.setSelectPosition(position);
                labelAdapter.notifyDataSetChanged();
                Intent intent = new Intent();
                // The caller reads the choice under the key "resultTrade"; passing the bean this
                // way requires TradeBean to be Serializable or Parcelable.
                intent.putExtra("resultTrade", mDatas.get(position));
                // The selection comes back under RESULT_CANCELED, the same code as a plain back
                // press, so the caller tells them apart only by whether the data intent is
                // non-null.
                JobClassActivity.this.setResult(RESULT_CANCELED, intent);
                finish();
            }
        });
    }

    public void initTitle() {
        findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.tv_title)).setText("行业类别");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CareEvent e) {
        switch (e.what) {
            case EventConstant.E_TRADE_LIST:
                if (e.paramObj != null) {
                    // The cast is unchecked, so a list with other element types would fail only
                    // later, when items of mDatas are read.
                    mDatas = (List<TradeBean>) e.paramObj;
                    labelAdapter = new QuickTradeAdapter(JobClassActivity.this, R.layout.item_label, mDatas);
                    label_listview.setAdapter(labelAdapter);
                }

                break;
            default:
                break;

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

}
