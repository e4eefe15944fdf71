/*
 * Screen showing order entities in an XRecyclerView with pull-to-refresh and load-more support.
 * onCreate inflates the layout and then calls initView. initView finds the list, gives it a linear
 * layout manager, builds the adapter over the activity's list field and registers the activity as
 * the loading listener.
 */
package com.ralvonia.app.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.order.adapter.Orderform_Adapter;
import com.ralvonia.app.order.entity.OrderformEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

public class Orderform_Activity extends BaseToolActivity implements XRecyclerView.LoadingListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderform);
        // initView must run after setContentView, because it looks up the recycler view in the
        // inflated layout.
        initView();
    }

    private Orderform_Adapter adapter;
    private XRecyclerView recyclerView;
    /**
     * The list handed to the adapter in initView; it starts empty, so no rows show at first.
     */
    private ArrayList<OrderformEntity> orderformEntities = new ArrayList<>();
    @Override
    public void initView() {
        super.initView();
        setTitle("订单");
        recyclerView = (XRecyclerView) findViewById(R.id.order_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new Orderform_Adapter(orderformEntities);
        recyclerView.setAdapter(adapter);
        // With this registration the XRecyclerView calls onRefresh on a pull-down and onLoadMore
        // on reaching the end of the list.
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
