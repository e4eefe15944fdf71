/*
 * Shows one paged list of posts, fetched from getAllLegend for the signed-in user, in a
 * pull-to-refresh XRecyclerView. onCreateView builds and wires the list once and keeps that view
 * for later calls. The first setRefreshing(true) starts onRefresh; pulling down or scrolling to
 * the end calls getDynamics with type 1 (replace the rows) or type 2 (append them). The pager
 * field is shared by these calls and the reply handlers, which step it back when a later page
 * brings nothing. Tapping a row stores its position in mark and opens CircledetailActivity, and a
 * matching EventBus string then removes that row.
 */
package com.ralvonia.app.circle.rivercircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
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
 * 传说列表
 */
public class LegendFragment extends Fragment implements XRecyclerView.LoadingListener {
    private View rootView;
    private Gson gson;
    /**
     * The same list object is handed to River_Adapter; rows are changed here and then
     * notifyDataSetChanged is called.
     */
    private ArrayList<DynamicsEntity> dynamicslist=new ArrayList<>();
    private River_Adapter adapter;
    private XRecyclerView swipe_target;
    /**
     * Number of the last page requested: 1 after a refresh, and one higher for each load-more.
     */
    private int pager=1;
    /**
     * Adapter position of the row last tapped, which deleCircle uses to know which row to drop.
     */
    private int mark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only on the first call, so the loaded rows and pager survive the view
        // being requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_circle, container, false);
            initView(rootView);
            // Registered once with the cached view, so deleCircle hears the detail screen's delete.
            EventBus.getDefault().register(this);
        } else {
            // A reused view may still be attached to its old container, and a View can have only
            // one parent, so it is detached before being returned.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public void initView(View rootView) {
        // The Gson passed to HttpSet.httpSet has MyDeserializerArray registered for
        // ArrayList<DynamicsEntity>, the type getAllLegend returns.
        gson= new GsonBuilder()
              .registerTypeAdapter(new TypeToken<ArrayList<DynamicsEntity>>() {}.getType(), new MyDeserializerArray<DynamicsEntity>()).create();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        swipe_target = (XRecyclerView) rootView.findViewById(R.id.circle_swipe_target);
        swipe_target.setLayoutManager(layoutManager);
        swipe_target.setRefreshProgressStyle(3);
        swipe_target.setLoadingMoreProgressStyle(0);
        swipe_target.setArrowImageView(R.drawable.iconfont_downgrey);
        adapter=new River_Adapter(dynamicslist,getActivity());
        swipe_target.setAdapter(adapter);
        // The listener must be set before setRefreshing(true), because that call runs onRefresh
        // and so loads page 1.
        swipe_target.setLoadingListener(this);
        swipe_target.setRefreshing(true);
        adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mark=position;
                Intent intent=new Intent(getActivity(),CircledetailActivity.class);
                // The value 2 tells the detail screen which list the post came from; the sibling
                // lists pass 3 and 4.
                intent.putExtra("type",2);
                intent.putExtra("entityCode",dynamicslist.get(position).getC_Dynamics_code());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request; onNext takes it back when that page comes back
        // empty, onError when the request fails.
        pager++;
        getDynamics(pager,2);
    }

    @Override
    public void onRefresh() {
        pager=1;
        getDynamics(pager,1);
    }

    /**
     * 获取传说列表
     * @param pager
     */
    public void getDynamics(final int pager, final int type){
        // The user code is read from UserManager on every call, so each page is requested for
        // whoever is signed in at that moment.
        Observable<ArrayList<DynamicsEntity>> observable=HttpSet.httpSet(gson).getAllLegend(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code(),pager);
        // The request runs on a new thread, and its callbacks return on the main thread, where the
        // list and toasts may be touched.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<DynamicsEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Type 1 is a refresh and any other value is a load-more; each case stops
                        // its own spinner.
                        if (type==1){
                            swipe_target.refreshComplete();
                        }else {
                            swipe_target.loadMoreComplete();
                        }
                        // Only a load-more moved pager forward, so only a load-more steps it back.
                        // For example, pager goes from 3 to 4, the request fails, and pager
                        // returns to 3, so the next pull asks for page 4 again.
                        if (type==2){
                            LegendFragment.this.pager--;
                        }
                        MessageBox.shortToast("网络连接异常");
                    }

                    @Override
                    public void onNext(ArrayList<DynamicsEntity> dynamicsEntities) {
                        // Old rows are dropped only once a reply arrives, so a failed refresh
                        // leaves them on screen. An empty refresh reply clears the list and adds
                        // nothing.
                        if (type==1){
                            dynamicslist.clear();
                            swipe_target.refreshComplete();
                        }else {
                            swipe_target.loadMoreComplete();
                        }
                        // An empty load-more leaves the rows unchanged and only tells the user
                        // there is nothing more.
                        if (type==2&&dynamicsEntities.size()==0){
                            LegendFragment.this.pager--;
                            MessageBox.shortToast("没有更多数据了");
                        }else {
                            for (int i=0;i<dynamicsEntities.size();i++){
                                DynamicsEntity dynamics=dynamicsEntities.get(i);
                                // Before the rows reach the adapter, the photo path gets the
                                // HEADIMAGE prefix and the date is rewritten by
                                // DateUtils.getZiDingyiDate.
                                dynamics.setC_Userinfo_photo(RalvoNiaHelper.HEADIMAGE+dynamics.getC_Userinfo_photo());
                                dynamics.setC_Dynamics_pubDate(DateUtils.getZiDingyiDate(dynamics.getC_Dynamics_pubDate()));
                                ArrayList<DynamicsEntity.FilesBean> list=new ArrayList<DynamicsEntity.FilesBean>();
                                // A post keeps at most its first three files. With 5 files,
                                // subList(0,3) copies items 0 to 2 into a new list that replaces
                                // the old one.
                                if (dynamics.getFiles().size()>3){
                                    list.addAll(dynamics.getFiles().subList(0,3));
                                    dynamics.getFiles().clear();
                                    dynamics.setFiles(list);
                                }
                            }
                            dynamicslist.addAll(dynamicsEntities);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void deleCircle(String delete){
        // Only this list's delete string removes a row, and mark points at the row last opened in
        // the detail screen.
        if (delete.equals(BaseToolActivity.DELELEGEND)){
            dynamicslist.remove(mark);
            adapter.notifyDataSetChanged();
        } else if (delete.equals(PublishcircleActivity.PUBLISHRIVER)) {
            // A new post was published: reload page 1 so it shows.
            swipe_target.setRefreshing(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the single register call in onCreateView, so the subscription lasts as
        // long as the fragment rather than its view.
        EventBus.getDefault().unregister(this);
    }
}
