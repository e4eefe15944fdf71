/*
 * Lists the signed-in user's own river posts with pull-to-refresh and paged load-more through
 * getDynamics, whose callback runs on the main thread. Refresh sets pager to 1 and replaces the
 * list, while load-more raises pager and appends. EventBus links the screen to others: a
 * DELEMYRIVER event removes the post last opened from here, and a PUBLISHRIVER event reloads page
 * 1.
 */
package com.ralvonia.app.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.rivercircle.CircledetailActivity;
import com.ralvonia.app.circle.rivercircle.PublishcircleActivity;
import com.ralvonia.app.circle.rivercircle.adapter.River_Adapter;
import com.ralvonia.app.circle.rivercircle.entity.DynamicsEntity;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.http.HttpSet;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.MyDeserializerArray;
import com.ralvonia.view.MessageBox;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 江湖事公用页面
 */

public class MyRiverCircleActivity extends BaseToolActivity implements XRecyclerView.LoadingListener {
    private XRecyclerView swipe_target;
    private ArrayList<DynamicsEntity> circlelist=new ArrayList<>();
    private River_Adapter adapter;
    private  int pager=1;
    private Gson gson;
    /**
     * Position of the last clicked post; deleCircle removes the entry at this index.
     */
    private int mark;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity registers before its layout is set and unregisters in onDestroy, so
        // deleCircle can hear events for the activity's whole life.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_car_circle);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void initView() {
        super.initView();
        setTitle("我发布的江湖事");
        // Registers MyDeserializerArray for ArrayList<DynamicsEntity> so HttpSet can decode the
        // list reply with this Gson.
        gson=new GsonBuilder().registerTypeAdapter(new TypeToken<ArrayList<DynamicsEntity>>() {}.getType(),new
                MyDeserializerArray<DynamicsEntity>()).create();
        LinearLayoutManager manager=new LinearLayoutManager(this);
        swipe_target=(XRecyclerView) findViewById(R.id.circle_swipe_target);
        swipe_target.setLayoutManager(manager);
        swipe_target.setRefreshProgressStyle(3);
        swipe_target.setLoadingMoreProgressStyle(0);
        swipe_target.setArrowImageView(R.drawable.iconfont_downgrey);
        adapter=new River_Adapter(circlelist,this);
        swipe_target.setAdapter(adapter);
        swipe_target.setLoadingListener(this);
        // The loading listener is set just above, so this starts the first page load through
        // onRefresh.
        swipe_target.setRefreshing(true);
        adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mark=position;
                Intent intent = new Intent(MyRiverCircleActivity.this, CircledetailActivity.class);
                intent.putExtra("entityCode", circlelist.get(position).getC_Dynamics_code());
                intent.putExtra("type", 5);
                startActivity(intent);
                //item点击事件
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; getDynamics lowers it again if that page fails or
        // is empty, so the next load-more retries the same number, for example going from 4 back
        // to 3.
        pager++;
        getDynamics(pager,2);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        pager=1;
        getDynamics(pager,1);
    }

    //获取当前用户发布的所有江湖事
    public void getDynamics(int page, final int type) {
        // The user code is read from UserManager on each request, so every page is fetched for
        // whoever is signed in at that moment; type 1 means refresh and 2 means load-more.
        Observable<ArrayList<DynamicsEntity>> observable= HttpSet.httpSet(gson).getMyAllRiver(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code(), page);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<DynamicsEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike a successful refresh, a failed one keeps the posts already shown
                        // and only ends the spinner.
                        if (type==1){
                            swipe_target.refreshComplete();
                        }else {
                            swipe_target.loadMoreComplete();
                        }
                        if (type==2){
                            pager--;
                        }
                        MessageBox.shortToast("网络连接异常");
                    }

                    @Override
                    public void onNext(ArrayList<DynamicsEntity> dynamicsEntities) {
                        if(type==1){
                            circlelist.clear();
                            swipe_target.refreshComplete();
                        }else {
                            swipe_target.loadMoreComplete();
                        }
                        // An empty load-more page means there are no more posts, so pager steps
                        // back and nothing is added.
                        if (type==2&&dynamicsEntities.size()==0){
                            pager--;
                            MessageBox.ShowToast("没有更多数据了!");
                        }else {
                            for(int i=0;i<dynamicsEntities.size();i++){
                                DynamicsEntity dynamicsEntity=dynamicsEntities.get(i);
                                // Each post gets the HEADIMAGE prefix on its photo path and a date
                                // rewritten by DateUtils.getZiDingyiDate before display.
                                dynamicsEntity.setC_Userinfo_photo(RalvoNiaHelper.HEADIMAGE+dynamicsEntity.getC_Userinfo_photo());
                                dynamicsEntity.setC_Dynamics_pubDate(DateUtils.getZiDingyiDate(dynamicsEntity.getC_Dynamics_pubDate()));
                                ArrayList<DynamicsEntity.FilesBean> filesBeen=new ArrayList<DynamicsEntity.FilesBean>();
                                // At most three files are kept; with four, files 0 to 2 are copied
                                // out first, since subList is a view that the following clear()
                                // would empty.
                                if( dynamicsEntity.getFiles().size()>3){
                                    filesBeen.addAll(dynamicsEntity.getFiles().subList(0,3));
                                    dynamicsEntity.getFiles().clear();
                                    dynamicsEntity.setFiles(filesBeen);
                                }
                            }
                            circlelist.addAll(dynamicsEntities);
                            adapter.notifyDataSetChanged();
                        }
                    }

                });
    }

    /**
     * Delivered on the main thread, so the list and adapter are changed only from the UI thread
     * here; strings matching neither code are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleCircle(String code) {
        if (code.equals(BaseToolActivity.DELEMYRIVER)) {
            circlelist.remove(mark);
            adapter.notifyDataSetChanged();
        } else if (code.equals(PublishcircleActivity.PUBLISHRIVER)) {
            // A new post was published: reload page 1 so it shows.
            swipe_target.setRefreshing(true);
        }
    }
}
