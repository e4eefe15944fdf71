/*
 * Shows a paged list of posts, fetched from getAllLove for the signed-in user, in a
 * pull-to-refresh XRecyclerView. The view is inflated and wired on the first onCreateView and
 * reused afterwards. The initial setRefreshing(true) leads to onRefresh; pull-down and
 * scroll-to-end both go through getDynamics, with type 1 meaning replace and type 2 meaning
 * append. The pager field is kept in step by the reply handlers. A tap saves the row position in
 * mark and opens CircledetailActivity, and the DELELOVE event later removes that row.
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
 * 情长列表
 */
public class LoveFragment extends Fragment implements XRecyclerView.LoadingListener {
    private View rootView;
    private Gson gson;
    /**
     * River_Adapter receives this same list; it is edited here and followed by
     * notifyDataSetChanged.
     */
    private ArrayList<DynamicsEntity> dynamicslist=new ArrayList<>();
    private River_Adapter adapter;
    private XRecyclerView swipe_target;
    /**
     * Last page requested: reset to 1 by onRefresh and raised by one per load-more.
     */
    private int pager=1;
    /**
     * Position of the last tapped row, read by deleCircle when the detail screen reports a delete.
     */
    private int mark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is created once; later calls return the cached one, which keeps its rows and
        // paging state.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_circle, container, false);
            initView(rootView);
            // Registered once with the cached view, so deleCircle hears the detail screen's delete.
            EventBus.getDefault().register(this);
        } else {
            // A cached view can still sit in the previous container, and it must be detached
            // because a View cannot be added to a second parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public void initView(View rootView) {
        // Gson used for the reply, with MyDeserializerArray registered for
        // ArrayList<DynamicsEntity>, the list type getAllLove yields.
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
        // The listener has to be in place before setRefreshing(true), which triggers onRefresh and
        // the first page load.
        swipe_target.setLoadingListener(this);
        swipe_target.setRefreshing(true);
        adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mark=position;
                Intent intent=new Intent(getActivity(),CircledetailActivity.class);
                // The value 3 identifies this list to the detail screen; the other lists send 2
                // and 4.
                intent.putExtra("type",3);
                intent.putExtra("entityCode",dynamicslist.get(position).getC_Dynamics_code());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request; an empty reply in onNext or a failure in onError
        // lowers it again.
        pager++;
        getDynamics(pager,2);
    }

    @Override
    public void onRefresh() {
        pager=1;
        getDynamics(pager,1);
    }
    public void getDynamics(final int pager, final int type){
        // The user code is looked up in UserManager on each request.
        Observable<ArrayList<DynamicsEntity>> observable=HttpSet.httpSet(gson).getAllLove(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code(),pager);
        // The network call runs on a new thread, and its results are delivered on the main thread
        // so views can be updated.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<DynamicsEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (type==1){
                            swipe_target.refreshComplete();
                        }else {
                            swipe_target.loadMoreComplete();
                        }
                        // The page is restored only after a load-more. For example, 2 was raised
                        // to 3 and the call failed, so pager is 2 again and the next scroll
                        // retries page 3.
                        if (type==2){
                            LoveFragment.this.pager--;
                        }
                        MessageBox.shortToast("网络连接异常");
                    }

                    @Override
                    public void onNext(ArrayList<DynamicsEntity> dynamicsEntities) {
                        // A refresh replaces the rows only when a reply comes; after a failure the
                        // old rows stay. An empty refresh reply leaves the list empty.
                        if (type==1){
                            dynamicslist.clear();
                            swipe_target.refreshComplete();
                        }else {
                            swipe_target.loadMoreComplete();
                        }
                        // A load-more with no items changes no rows; the user is just told the
                        // list has ended.
                        if (type==2&&dynamicsEntities.size()==0){
                            LoveFragment.this.pager--;
                            MessageBox.shortToast("没有更多数据了");
                        }else {
                            for (int i=0;i<dynamicsEntities.size();i++){
                                DynamicsEntity dynamics=dynamicsEntities.get(i);
                                // Each post's photo path is prefixed with HEADIMAGE and its date
                                // is passed through DateUtils.getZiDingyiDate before display.
                                dynamics.setC_Userinfo_photo(RalvoNiaHelper.HEADIMAGE+dynamics.getC_Userinfo_photo());
                                dynamics.setC_Dynamics_pubDate(DateUtils.getZiDingyiDate(dynamics.getC_Dynamics_pubDate()));
                                ArrayList<DynamicsEntity.FilesBean> list=new ArrayList<DynamicsEntity.FilesBean>();
                                // Files are cut to the first three. For example, 4 files become
                                // items 0, 1 and 2 in a fresh list.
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
        // Only the DELELOVE string removes a row, and that row is the one at mark.
        if (delete.equals(BaseToolActivity.DELELOVE)){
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
        // This undoes the single registration made in onCreateView, when the fragment itself is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
