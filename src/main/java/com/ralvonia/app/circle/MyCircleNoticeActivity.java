/*
 * Shows a notice list whose title and detail target depend on the "type" extra: 1 for car circle
 * notices, 2 for river notices, and anything else for the user's reviews. The entries are built in
 * code rather than fetched. Refresh fills ten of them after a 500 ms delay, and load-more only
 * ends its spinner. Tapping an entry opens the matching detail page with an empty post code.
 */
package com.ralvonia.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.ralvonia.adapter.CircleNoticeAdapter;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.carcircle.CircledetailActivity;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.entity.MynoticeEntity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

/**
 * 我的车圈动态通知
 */

public class MyCircleNoticeActivity extends BaseToolActivity implements XRecyclerView.LoadingListener {
    private XRecyclerView swipe_target;
    /**
     * Shared with CircleNoticeAdapter. Refresh clears and refills it, so the list never holds more
     * than ten entries.
     */
    private ArrayList<MynoticeEntity> noticeEntries=new ArrayList<>();
    private CircleNoticeAdapter adapter;
    private Handler handler;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_car_circle);
        initView();
    }

    @Override
    public void initView(){
        super.initView();
        // The handler is created on the UI thread, so the delayed runnables run there and may
        // touch the adapter and XRecyclerView.
        handler=new Handler();
        // Defaults to 1 when the extra is missing; the click listener reads the stored value again
        // later.
        type = getIntent().getIntExtra("type", 1);
        if (type==1){
            setTitle("车友圈动态通知");
        }else if (type==2){
            setTitle("江湖事动态通知");
        }else {
            setTitle("我发布的点评");
        }
        LinearLayoutManager manager=new LinearLayoutManager(this);
        swipe_target=(XRecyclerView) findViewById(R.id.circle_swipe_target);
        swipe_target.setLayoutManager(manager);
        swipe_target.setRefreshProgressStyle(3);
        swipe_target.setLoadingMoreProgressStyle(0);
        swipe_target.setArrowImageView(R.drawable.iconfont_downgrey);
        adapter=new CircleNoticeAdapter(noticeEntries,this);
        swipe_target.setAdapter(adapter);
        // No refresh is started here, so the list stays empty until the user pulls down.
        swipe_target.setLoadingListener(this);
        adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Type 1 and any unlisted type both open the car circle detail page; only type 2
                // opens the river one, which expects "entityCode" instead.
                if (type==1){
                    intent.setClass(MyCircleNoticeActivity.this, com.ralvonia.app.circle.carcircle.CircledetailActivity.class);
                }else if(type==2){
                    intent.setClass(MyCircleNoticeActivity.this, com.ralvonia.app.circle.rivercircle.CircledetailActivity.class);
                }else {
                    intent.setClass(MyCircleNoticeActivity.this, com.ralvonia.app.circle.carcircle.CircledetailActivity.class);
                }
                // Both detail pages read their code from getExtras(), which is null for an intent
                // without extras. The sample notices carry no post code.
                intent.putExtra(type == 2 ? "entityCode" : "carCirclecode", "");
                startActivity(intent);
            }
        });
    }
    @Override
    public void onLoadMore() {
        // The runnable only ends the load, so load-more adds no entries.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipe_target.loadMoreComplete();
            }
        }, 500);
    }

    @Override
    public void onRefresh() {
        // After 500 ms this replaces the list with ten sample entries. For types 1 and 2, entries
        // 0, 4 and 8 get the reply text.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //模拟加载
                noticeEntries.clear();
                for(int i=0;i<10;i++){
                    MynoticeEntity mynoticeEntity=new MynoticeEntity();
                    mynoticeEntity.setImageurl("http://img4.imgtn.bdimg.com/it/u=602066132,2067462986&fm=206&gp=0.jpg");
                    mynoticeEntity.setUsername("张三");
                    if (type==1||type == 2){
                        if (i%4==0){
                            mynoticeEntity.setContent("回复@吴用:哈哈,你真逗，别这么说，容容易让人打死。");
                        }else {
                            mynoticeEntity.setContent("赞了你得车友圈");
                        }

                    }else {
                        // Every entry of the review list, meaning any type but 1 or 2, gets the
                        // same short content.
                        mynoticeEntity.setContent("哈哈");
                    }

                    mynoticeEntity.setTime("03-25  13:12");
                    mynoticeEntity.setCirclecontent("终于知道到两的停靠在二楼的八路汽车，怎么上去的了，好厉害");
                    noticeEntries.add(mynoticeEntity);
                }
                // Refresh always ends here, 500 ms after the pull, with the list fully replaced.
                adapter.notifyDataSetChanged();
                swipe_target.refreshComplete();
            }
        }, 500);
    }
}
