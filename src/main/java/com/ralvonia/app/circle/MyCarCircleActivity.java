/*
 * Lists circle posts for one user with pull-to-refresh and paged load-more. Type 1, the default,
 * shows the signed-in user's own posts; type 2 shows the user whose guid is passed in and adds a
 * profile header. Refresh resets pager to 1 and replaces the list, while load-more raises pager
 * and appends. Both go through getMyCircle, whose callback runs on the main thread. The clicked
 * position is kept in mark so that a DELEMYCIRCLE event posted on EventBus can drop that post from
 * the list.
 */
package com.ralvonia.app.circle;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.carcircle.CircledetailActivity;
import com.ralvonia.app.circle.carcircle.adapter.Circle_Adapter;
import com.ralvonia.app.circle.carcircle.entity.CircleEntity;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.UserEntity;
import com.ralvonia.http.HttpSet;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.GsonTool;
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
 * 个人名片 我发布的车友圈公用页面
 */

public class MyCarCircleActivity extends AppCompatActivity implements XRecyclerView.LoadingListener {
    private XRecyclerView swipe_target;
    /**
     * The adapter holds this same list, so changes made here show once notifyDataSetChanged is
     * called.
     */
    private ArrayList<CircleEntity> circlelist=new ArrayList<>();
    private Circle_Adapter adapter;
    private Toolbar public_toolbar;
    private TextView titleText;
    /**
     * Last page requested, starting at 1. Load-more raises it before the request, and the
     * callbacks lower it again when that page fails or comes back empty.
     */
    private  int pager=1;
    private String guid;
    View public_title_toolbar;
    int type;
    private Gson gson;
    /**
     * Position of the last clicked item, read by deleCircle.
     */
    private int mark;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_car_circle);
        initView();
    }


    public void initView(){
        // deleCircle below only hears DELEMYCIRCLE once registered.
        EventBus.getDefault().register(this);
        public_title_toolbar=  findViewById(R.id.public_title_toolbar);
        public_title_toolbar.setVisibility(View.VISIBLE);
        public_toolbar =(Toolbar) findViewById(R.id.public_toolbar);
        public_toolbar.setTitle("");
        setSupportActionBar(public_toolbar);
        public_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 finish();
            }
        });
        titleText= (TextView) findViewById(R.id.public_toolbar_text);
        // Any type other than 1 or 2 leaves guid null and the title unset.
        type = getIntent().getIntExtra("type", 1);
          if (type==1){
              titleText.setText("我发布的车友圈");
              guid= UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code();
          }else if (type == 2) {
              titleText.setText("个人名片");
              guid = getIntent().getStringExtra("guid");
          }
          // Registers MyDeserializerArray for ArrayList<CircleEntity> so HttpSet can decode the
          // list reply with this Gson.
          gson=new GsonBuilder().registerTypeAdapter(new TypeToken<ArrayList<CircleEntity>>() {}.getType(),new
                  MyDeserializerArray<CircleEntity>()).create();
         LinearLayoutManager manager=new LinearLayoutManager(this);
         swipe_target=(XRecyclerView) findViewById(R.id.circle_swipe_target);
         swipe_target.setLayoutManager(manager);
         swipe_target.setRefreshProgressStyle(3);
         swipe_target.setLoadingMoreProgressStyle(0);
         swipe_target.setArrowImageView(R.drawable.iconfont_downgrey);
         adapter=new Circle_Adapter(circlelist,this);
         swipe_target.setAdapter(adapter);
        // Only the other-user card gets the header, which is loaded by its own request alongside
        // the first page.
        if (type==2){
            getUserEntity(guid);
        }
         swipe_target.setLoadingListener(this);
         // The loading listener is set on the line above, so this starts the first page load
         // through onRefresh.
         swipe_target.setRefreshing(true);
         adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
             @Override
             public void onItemClick(View view, int position) {
                 mark=position;
                 Intent intent = new Intent(MyCarCircleActivity.this, CircledetailActivity.class);
                 intent.putExtra("carCirclecode", circlelist.get(position).getC_Circle_code());
                 intent.putExtra("type", 3);
                 startActivity(intent);
                 //item点击事件
             }
         });
    }



    @Override
    public void onLoadMore() {
         // The page is raised before the request; getMyCircle's callbacks undo this when the page
         // fails or is empty, so the next load-more asks for the same page again.
         pager++;
        getMyCircle(pager,2);
         adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        pager=1;
        getMyCircle(pager,1);
    }

    //获取指定用户发布的
    public void getMyCircle(int page, final int typepage){
        // typepage 1 means refresh and 2 means load-more. It picks which XRecyclerView state to
        // end and whether the list is replaced or appended.
        Observable<ArrayList<CircleEntity>> observable= HttpSet.httpSet(gson).getMyAllCarCircle(guid, page);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<CircleEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh leaves an empty list. A failed load-more keeps the
                        // posts already shown and steps pager back, for example from 3 to 2.
                        if (typepage==1){
                            circlelist.clear();
                            adapter.notifyDataSetChanged();
                            swipe_target.refreshComplete();
                        }else {
                            swipe_target.loadMoreComplete();
                        }
                        if (typepage==2){
                            pager--;
                        }
                        MessageBox.shortToast("网络连接异常");
                    }

                    @Override
                    public void onNext(ArrayList<CircleEntity> circleEntities) {
                        if(typepage==1){
                            circlelist.clear();
                            swipe_target.refreshComplete();
                        }else {
                            swipe_target.loadMoreComplete();
                        }
                        // An empty load-more page means there are no more posts, so pager is
                        // stepped back and the next attempt retries that page number.
                        if (typepage==2&&circleEntities.size()==0){
                            pager--;
                            MessageBox.ShowToast("没有更多数据了!");
                        }else {
                            for(int i=0;i<circleEntities.size();i++){
                                CircleEntity circleEntity=circleEntities.get(i);
                                // Each post is prepared before display: the photo path gets the
                                // HEADIMAGE prefix and the date is rewritten by
                                // DateUtils.getZiDingyiDate.
                                circleEntity.setC_Userinfo_photo(RalvoNiaHelper.HEADIMAGE+circleEntity.getC_Userinfo_photo());
                                circleEntity.setC_Circle_pubDate(DateUtils.getZiDingyiDate(circleEntity.getC_Circle_pubDate()));
                                ArrayList<CircleEntity.FilesBean> filesBeen=new ArrayList<CircleEntity.FilesBean>();
                                // At most three files are kept; with five, files 0 to 2 are copied
                                // into the new list. The copy must happen before clear(), because
                                // subList is a view of the same list and would be emptied too.
                                if(circleEntity.getFiles().size()>3){
                                    filesBeen.addAll(circleEntity.getFiles().subList(0,3));
                                    circleEntity.getFiles().clear();
                                    circleEntity.setFiles(filesBeen);
                                }
                            }
                            circlelist.addAll(circleEntities);
                            adapter.notifyDataSetChanged();
                        }
                    }

                });
    }


    public void getUserEntity(String code) {
        GsonTool<UserEntity> gsonTool = new GsonTool<>();
        Gson gson = gsonTool.getArrayGson();
        Observable<UserEntity> observable = HttpSet.httpSet(gson).getUserEntity(code);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i("---e--", String.valueOf(e.getMessage()));
                        MessageBox.shortToast("网络连接失败");
                    }

                    @Override
                    public void onNext(UserEntity userEntity) {
                        userEntity.setC_Userinfo_photo(RalvoNiaHelper.HEADIMAGE+userEntity.getC_Userinfo_photo());
                        setHead(userEntity);
                    }
                });
    }

    public void setHead(UserEntity userEntity) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The view is inflated with no parent, so its layout params are set by hand below to fill
        // the width.
        View view = inflater.inflate(R.layout.head_personalcar, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewDataBinding dataBinding = DataBindingUtil.bind(view);
        TextView head_personal_circlenume= (TextView) view.findViewById(R.id.head_personal_circlenume);
        // Shows the count from the user record, so a count of 12 reads 车友圈 (12条).
        head_personal_circlenume.setText("车友圈"+" "+"("+userEntity.getC_Userinfo_CircleCount()+"条"+")");
        dataBinding.setVariable(BR.userEntity, userEntity);
        // Headers added to XRecyclerView sit above the posts, and each successful getUserEntity
        // call adds one.
        swipe_target.addHeaderView(view);
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so the list and adapter are changed on the UI thread; other String
     * events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleCircle(String code) {
        if (code.equals(BaseToolActivity.DELEMYCIRCLE)) {
            circlelist.remove(mark);
            adapter.notifyDataSetChanged();
        }
    }

}
