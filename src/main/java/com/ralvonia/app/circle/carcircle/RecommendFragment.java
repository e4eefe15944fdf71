/*
 * Shows the recommended car-circle posts in a pull-to-refresh list, fetched a page at a time from
 * the server for the signed-in user. Pull-down and scroll-to-end callbacks both go through
 * getCircle, which fills the list that Circle_Adapter holds by reference, so the adapter only
 * needs notifyDataSetChanged. A tap stores the row in mark and opens the detail screen. A later
 * EventBus string that signals a deletion removes that same row. EventBus registration happens
 * once, when the view is first built, and is undone in onDestroy.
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

public class RecommendFragment extends Fragment implements XRecyclerView.LoadingListener {
    private View rootView;
    private XRecyclerView swipe_target;
    private Circle_Adapter adapter;
    /**
     * This is the same list instance handed to Circle_Adapter, so every change here must be
     * followed by a notify call on the adapter.
     */
    private ArrayList<CircleEntity> circlelist = new ArrayList<>();
    /**
     * Holds the last page requested, starting at 1; it is rolled back when a load-more fails or
     * returns nothing.
     */
    private int pager = 1;
    /**
     * Holds the position of the last tapped row, which deleCircle uses to remove it.
     */
    private int mark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and kept when the fragment's view is recreated, so initView and
        // the EventBus registration run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_circle, container, false);
            initView(rootView);
        } else {
            // A kept view may still be attached to the previous container, and Android throws if a
            // view that has a parent is added again, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    public void initView(View view) {
        EventBus.getDefault().register(this);
        LinearLayoutManager layout_manager = new LinearLayoutManager(getActivity());
        swipe_target = (XRecyclerView) view.findViewById(R.id.circle_swipe_target);
        swipe_target.setLayoutManager(layout_manager);
        swipe_target.setRefreshProgressStyle(3);
        swipe_target.setLoadingMoreProgressStyle(0);
        swipe_target.setArrowImageView(R.drawable.iconfont_downgrey);
        adapter = new Circle_Adapter(circlelist, getActivity());
        swipe_target.setAdapter(adapter);
        swipe_target.setLoadingListener(this);
        // This runs only after the adapter and loading listener are attached, so the list starts
        // in its refreshing state.
        swipe_target.setRefreshing(true);
        adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                mark = position;
                Intent intent = new Intent(getActivity(), CircledetailActivity.class);
                // The detail screen is keyed by the post's circle code, and type 2 marks it as
                // opened from this list.
                intent.putExtra("carCirclecode", circlelist.get(position).getC_Circle_code());
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, and getCircle undoes this if the page
        // fails or comes back empty.
        pager++;
        getCircle(pager, 2);
    }

    @Override
    public void onRefresh() {
        pager = 1;
        getCircle(pager, 1);
    }

    /**
     * A type of 1 replaces the list (refresh) and 2 appends to it (load more); the type decides
     * which XRecyclerView indicator is stopped and whether pager is rolled back.
     */
    public void getCircle(int page, final int type) {
        Observable<ArrayList<CircleEntity>> observable = HttpSet.httpSet(new GsonTool<ArrayList<CircleEntity>>().getArrayGson()).getAllTJCircle(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code(),page);
        observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ArrayList<CircleEntity>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Whichever loading indicator was started must be stopped even on failure, or the
                // list stays stuck in its loading state.
                if (type ==1) {
                    swipe_target.refreshComplete();
                } else {
                    swipe_target.loadMoreComplete();
                }
                if (type == 2) {
                    // For example, pager went from 3 to 4 in onLoadMore; a failure brings it back
                    // to 3, so the next scroll asks for page 4 again.
                    pager--;
                }
                MessageBox.shortToast("网络连接异常");
            }

            @Override
            public void onNext(ArrayList<CircleEntity> circleEntities) {
                if (type == 1) {
                    // The list is cleared only once the refresh answer arrives, so the old rows
                    // stay visible while the request is loading.
                    circlelist.clear();
                    swipe_target.refreshComplete();
                } else {
                    swipe_target.loadMoreComplete();
                }
                // An empty page on refresh still clears the list, but on load more it means the
                // end was reached and pager is restored.
                if (type == 2 && circleEntities.size() == 0) {
                    pager--;
                    MessageBox.ShowToast("没有更多数据了!");
                } else {
                    for (int i = 0; i < circleEntities.size(); i++) {
                        CircleEntity circleEntity = circleEntities.get(i);
                        // Each entity is changed in place: the photo path gets the HEADIMAGE
                        // prefix and the publish date is reformatted before display.
                        circleEntity.setC_Userinfo_photo(RalvoNiaHelper.HEADIMAGE + circleEntity.getC_Userinfo_photo());
                        circleEntity.setC_Circle_pubDate(DateUtils.getZiDingyiDate(circleEntity.getC_Circle_pubDate()));
                        ArrayList<CircleEntity.FilesBean> filesbeen = new ArrayList<>();
                        // Only the first three files are kept for the list, so a post with five
                        // files keeps indices 0 to 2.
                        if (circleEntity.getFiles().size() > 3) {
                            filesbeen.addAll(circleEntity.getFiles().subList(0, 3));
                            circleEntity.getFiles().clear();
                            circleEntity.setFiles(filesbeen);
                        }
                    }
                    circlelist.addAll(circleEntities);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleCircle(String string){
        // mark is the position from the last tap, so the removal assumes the list has not changed
        // since then.
        if(string.equals(BaseToolActivity.DELERECOMMENT)){
            circlelist.remove(mark);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
