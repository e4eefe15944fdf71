/*
 * Shows a paged list of circle posts for the current user in an XRecyclerView. A refresh resets
 * pager to 1 and replaces the list; load-more raises pager and appends, and getCircle's type
 * argument (1 or 2) tells the shared callbacks which case they finish. A failed or empty extra
 * page lowers pager again, so the next attempt asks for the same page. EventBus string events
 * remove the post last opened or start a refresh; the fragment registers when its view is first
 * built and unregisters in onDestroy.
 */
package com.ralvonia.app.circle.carcircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.carcircle.adapter.Circle_Adapter;
import com.ralvonia.app.circle.carcircle.entity.CircleEntity;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.http.HttpSet;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.GsonTool;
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

public class CircleFragment extends Fragment implements XRecyclerView.LoadingListener {
    private View rootView;
    private XRecyclerView swipe_target;
    /**
     * Shared by the adapter, the request callbacks and the event handler, all of which change it
     * on the main thread.
     */
    private ArrayList<CircleEntity> circlelist = new ArrayList<>();
    private Circle_Adapter adapter;
    /**
     * Last page requested, starting at 1.
     */
    private int pager = 1;
    /**
     * Position of the post last opened, removed when a delete event arrives.
     */
    private int mark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, and a reused one is detached from its
        // old parent first, since a view can have only one parent; initView, and so EventBus
        // registration, runs once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_circle, container, false);
            initView(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public void initView(View rootView) {
        EventBus.getDefault().register(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        swipe_target = (XRecyclerView) rootView.findViewById(R.id.circle_swipe_target);
        swipe_target.setLayoutManager(manager);
        swipe_target.setRefreshProgressStyle(3);
        swipe_target.setLoadingMoreProgressStyle(25);
        swipe_target.setArrowImageView(R.drawable.iconfont_downgrey);
        adapter = new Circle_Adapter(circlelist, getActivity());
        swipe_target.setAdapter(adapter);
        swipe_target.setLoadingListener(this);
        // Starts the first load through onRefresh with pager at 1.
        swipe_target.setRefreshing(true);

        adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mark=position;
                Intent detailIntent = new Intent(getActivity(), CircledetailActivity.class);
                detailIntent.putExtra("carCirclecode", circlelist.get(position).getC_Circle_code());
                detailIntent.putExtra("type", 1);
                startActivity(detailIntent);
            }
        });
    }

    /**
     * 获取车圈
     *
     * @param pager
     */

    public void getCircle(int pager, final int type) {
        // Fetches one page of posts for the user stored in shared preferences on a new thread,
        // with results delivered on the main thread.
        Observable<ArrayList<CircleEntity>> observable = HttpSet.httpSet(new GsonTool<ArrayList<CircleEntity>>().getArrayGson())
                .getAllCarCircle(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code(), pager);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<CircleEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops whichever spinner the request started.
                        if (type == 1) {
                            swipe_target.refreshComplete();
                        } else {
                            swipe_target.loadMoreComplete();
                        }
                        if (type == 2) {
                            CircleFragment.this.pager--;
                        }
                        MessageBox.shortToast("网络连接异常");
                    }

                    @Override
                    public void onNext(ArrayList<CircleEntity> circleEntities) {
                        // A refresh clears the old list before appending; load-more keeps it.
                        if (type == 1) {
                            circlelist.clear();
                            swipe_target.refreshComplete();
                        } else {
                            swipe_target.loadMoreComplete();
                        }
                        // An empty extra page undoes the increment from onLoadMore, e.g. pager 3
                        // drops back to 2, so scrolling again retries page 3.
                        if (type == 2 && circleEntities.size() == 0) {
                            CircleFragment.this.pager--;
                            MessageBox.ShowToast("没有更多数据了!");
                        } else {
                            for (int i = 0; i < circleEntities.size(); i++) {
                                CircleEntity circleEntity = circleEntities.get(i);
                                // The photo path is prefixed with RalvoNiaHelper.HEADIMAGE and the
                                // date is reformatted before display.
                                circleEntity.setC_Userinfo_photo(RalvoNiaHelper.HEADIMAGE + circleEntity.getC_Userinfo_photo());
                                circleEntity.setC_Circle_pubDate(DateUtils.getZiDingyiDate(circleEntity.getC_Circle_pubDate()));
                                ArrayList<CircleEntity.FilesBean> photolist = new ArrayList<CircleEntity.FilesBean>();
                                // Posts with more than three files keep only the first three, e.g.
                                // five files become files 0 to 2.
                                if (circleEntity.getFiles().size() > 3) {
                                    photolist.addAll(circleEntity.getFiles().subList(0, 3));
                                    circleEntity.getFiles().clear();
                                    circleEntity.setFiles(photolist);
                                }

                            }

                            circlelist.addAll(circleEntities);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleCircle(String s) {
        if(s.equals(BaseToolActivity.DELECIRCLE)){
            // The position comes from the last item click, so the entry removed is the post most
            // recently opened.
            circlelist.remove(mark);
            adapter.notifyDataSetChanged();
        } else if (s.equals(PublishCircleActivity.PUBLISHCIRCLE)) {
            // A new post was published: reload page 1 so it shows.
            swipe_target.setRefreshing(true);
        }
    }

    @Override
    public void onLoadMore() {
        // Advances one page; getCircle rolls pager back if that page fails or comes back empty.
        pager++;
        getCircle(pager, 2);
    }

    @Override
    public void onRefresh() {
        pager = 1;
        getCircle(pager, 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration done once in initView.
        EventBus.getDefault().unregister(this);
    }
}
