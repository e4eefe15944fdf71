/*
 * Shows a paged list of posts near the device, fetched from getAllNearby with the user code, a
 * position and a page number, in a pull-to-refresh XRecyclerView. Each getDynamics call asks
 * lastPosition for the current last-known fix. The view is wired once and reused;
 * setRefreshing(true) leads to onRefresh, and scrolling to the end leads to onLoadMore, using type
 * 1 to replace rows and type 2 to append them. The reply handlers undo the pager increase when a
 * later page is empty or fails. A tap records mark and opens CircledetailActivity, and the
 * DELENEARBY event removes that row.
 */
package com.ralvonia.app.circle.rivercircle;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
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
 * 附近列表
 */
public class NearbyFragment extends Fragment implements XRecyclerView.LoadingListener {
    private View rootView;
    private Gson gson;
    /**
     * This list object is given to River_Adapter; changes made here are shown by calling
     * notifyDataSetChanged.
     */
    private ArrayList<DynamicsEntity> dynamicslist=new ArrayList<>();
    private River_Adapter adapter;
    private XRecyclerView swipe_target;
    /**
     * Page last requested: 1 after a refresh, then incremented per load-more.
     */
    private int pager=1;
    /**
     * Adapter position of the last tapped row, which deleCircle removes.
     */
    private int mark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and wiring happen only once; the cached view keeps its rows when onCreateView
        // runs again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_circle, container, false);
            initView(rootView);
            // Registered once with the cached view, so deleCircle hears the detail screen's delete.
            EventBus.getDefault().register(this);
        } else {
            // A View can belong to only one parent, so a cached view is taken out of its old
            // container first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public void initView(View rootView) {
        // The Gson for the reply registers MyDeserializerArray for ArrayList<DynamicsEntity>,
        // which getAllNearby returns.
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
        // This must come before setRefreshing(true), which invokes onRefresh to fetch page 1.
        swipe_target.setLoadingListener(this);
        swipe_target.setRefreshing(true);
        adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                mark=position;
                Intent intent=new Intent(getActivity(),CircledetailActivity.class);
                // The value 4 tells the detail screen this post came from the nearby list; the
                // sibling lists use 2 and 3.
                intent.putExtra("type",4);
                intent.putExtra("entityCode",dynamicslist.get(position).getC_Dynamics_code());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before fetching; onNext decrements it if the page is empty,
        // onError if the request fails.
        pager++;
        getDynamics(pager,2);
    }

    @Override
    public void onRefresh() {
        pager=1;
        getDynamics(pager,1);
    }
    public void getDynamics(final int pager, final int type){
        // The device's last known position; the fixed numbers are sent only when there is none.
        long[] position=lastPosition(getActivity());
        if (position==null){
            position=new long[]{123123L,123123123L};
        }
        // position[0] is X (longitude) and position[1] is Y (latitude), both in millionths of a
        // degree, sent with the page number.
        Observable<ArrayList<DynamicsEntity>> observable=HttpSet.httpSet(gson).getAllNearby(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code(),position[0],position[1],pager);
        // The request runs off the main thread, and the handlers run on the main thread.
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
                        // A failed load-more gives back its page. For example, 5 goes back to 4,
                        // so the next scroll asks for page 5 again.
                        if (type==2){
                            NearbyFragment.this.pager--;
                        }
                        MessageBox.shortToast("网络连接异常");
                    }

                    @Override
                    public void onNext(ArrayList<DynamicsEntity> dynamicsEntities) {
                        // Rows are cleared only on a successful refresh, so a failed one keeps
                        // them. An empty refresh reply empties the list.
                        if (type==1){
                            dynamicslist.clear();
                            swipe_target.refreshComplete();
                        }else {
                            swipe_target.loadMoreComplete();
                        }
                        // An empty load-more leaves the rows alone and shows the end-of-list
                        // toast.
                        if (type==2&&dynamicsEntities.size()==0){
                            NearbyFragment.this.pager--;
                            MessageBox.shortToast("没有更多数据了");
                        }else {
                            for (int i=0;i<dynamicsEntities.size();i++){
                                DynamicsEntity dynamics=dynamicsEntities.get(i);
                                // The photo path receives the HEADIMAGE prefix and the date is
                                // rewritten through DateUtils.getZiDingyiDate.
                                dynamics.setC_Userinfo_photo(RalvoNiaHelper.HEADIMAGE+dynamics.getC_Userinfo_photo());
                                dynamics.setC_Dynamics_pubDate(DateUtils.getZiDingyiDate(dynamics.getC_Dynamics_pubDate()));
                                ArrayList<DynamicsEntity.FilesBean> list=new ArrayList<DynamicsEntity.FilesBean>();
                                // Only the first three files are kept. For example, 6 files become
                                // items 0 to 2 in a new list.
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
    /**
     * Last known fix of the GPS, else the network provider, as {X, Y}: longitude and latitude in
     * millionths of a degree, the whole-number form of a post's C_Dynamics_pointX/pointY. Null
     * when neither provider has a fix.
     */
    public static long[] lastPosition(Context context) {
        LocationManager manager=(LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is asked first; the network provider is asked only when GPS gives no fix.
        for (String provider:new String[]{LocationManager.GPS_PROVIDER,LocationManager.NETWORK_PROVIDER}){
            // getLastKnownLocation throws IllegalArgumentException for a provider the device does
            // not have, so only providers in getAllProviders are queried.
            Location location=manager.getAllProviders().contains(provider)?manager.getLastKnownLocation(provider):null;
            if (location!=null){
                // For example, a longitude of 12.3456789 times 1e6 gives 12345678.9, which
                // Math.round turns into 12345679.
                return new long[]{Math.round(location.getLongitude()*1e6),Math.round(location.getLatitude()*1e6)};
            }
        }
        return null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void deleCircle(String delete){
        // Only DELENEARBY removes a row, namely the row at mark.
        if (delete.equals(BaseToolActivity.DELENEARBY)){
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
        // This matches the one register call in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
