/*
 * Shows the current user's posts as a paged, pull-to-refresh list fed by getAllDynamics. onRefresh
 * and onLoadMore both go through getDynamics: type 1 starts again at page 1 and replaces the list,
 * and type 2 asks for the next page and appends it. Replies are fetched off the main thread, then
 * each entity is adjusted on the main thread and handed to River_Adapter through the one shared
 * list. Tapping a row stores its position in mark and opens CircledetailActivity. A later EventBus
 * string either removes the row at mark or starts a new refresh.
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

public class RiverFragment extends Fragment implements XRecyclerView.LoadingListener {
    /**
     * River_Adapter holds this same list instance, so it is cleared and appended in place and
     * never replaced; otherwise the adapter would keep showing the old list.
     */
    private ArrayList<DynamicsEntity> dynamicslist = new ArrayList<>();
    private View rootView;
    private River_Adapter adapter;
    private XRecyclerView swipe_target;
    /**
     * The last page asked for, starting at 1. onLoadMore raises it before the request, and a
     * failure or an empty page lowers it again, so the next load-more retries the same page: with
     * pager 3, load-more asks for 4, an empty reply sets it back to 3.
     */
    private int pager = 1;
    private Gson gson;
    /**
     * deleCircle removes the entry at this index, so it assumes the opened post still sits at the
     * position that was tapped.
     */
    private int mark;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused on later onCreateView calls, so the list, adapter
        // and pager survive a rebuilt fragment view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_car_circle, container, false);
            initView(rootView);
            // Registered once with the cached view, so deleCircle hears the detail screen's delete.
            EventBus.getDefault().register(this);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                //如果parent已经存在，则调用parent的removeView在rootview重新加入一个新的parent
                parent.removeView(rootView);
            }

        }
        return rootView;
    }

    public void initView(View view) {
        // Parses an ArrayList<DynamicsEntity> reply with MyDeserializerArray. The anonymous
        // TypeToken subclass captures the generic type. This must be built before the first
        // getDynamics call, which hands it to HttpSet.
        gson = new GsonBuilder().registerTypeAdapter(new TypeToken<ArrayList<DynamicsEntity>>() {
        }.getType(), new MyDeserializerArray<DynamicsEntity>()).create();

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        swipe_target = (XRecyclerView) view.findViewById(R.id.circle_swipe_target);
        swipe_target.setLayoutManager(manager);
        swipe_target.setRefreshProgressStyle(3);
        swipe_target.setLoadingMoreProgressStyle(0);
        swipe_target.setArrowImageView(R.drawable.iconfont_downgrey);
        adapter = new River_Adapter(dynamicslist, getActivity());
        swipe_target.setAdapter(adapter);
        // The listener is set before setRefreshing, because that refresh is what calls onRefresh
        // and loads page 1.
        swipe_target.setLoadingListener(this);
        swipe_target.setRefreshing(true);
        adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Remembered for deleCircle, which removes this row if the detail screen reports a
                // delete.
                mark = pos;
                Intent intent = new Intent(getActivity(), CircledetailActivity.class);
                intent.putExtra("type", 1);
                // The detail screen gets type 1 and the code of the tapped post, read from the
                // shared list at the clicked position.
                intent.putExtra("entityCode", dynamicslist.get(pos).getC_Dynamics_code());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoadMore() {
        pager++;
        getDynamics(pager, 2);
    }

    @Override
    public void onRefresh() {
        pager = 1;
        getDynamics(pager, 1);
    }

    //获取动态信息
    public void getDynamics(int page, final int type) {
        // type 1 is a refresh and type 2 a load-more. Both decide which loading indicator to stop
        // and whether the reply replaces or extends dynamicslist.
        Observable<ArrayList<DynamicsEntity>> observable = HttpSet.httpSet(gson).getAllDynamics(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code(), page);
        // The request runs on a new thread, and results are observed on the main thread because
        // they change the list and the views.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<DynamicsEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops only the indicator this request started.
                        if (type == 1) {
                            swipe_target.refreshComplete();
                        } else {
                            swipe_target.loadMoreComplete();
                        }
                        // Undoes onLoadMore's increment so the failed page is asked for again.
                        if (type == 2) {
                            pager--;
                        }
                        MessageBox.shortToast("网络连接异常");
                    }

                    @Override
                    public void onNext(ArrayList<DynamicsEntity> dynamicslists) {
                        if (type == 1) {
                            // The list is cleared only once a reply arrives, so a failed refresh
                            // leaves the old rows visible.
                            dynamicslist.clear();

                            swipe_target.refreshComplete();
                        } else {
                            swipe_target.loadMoreComplete();

                        }
                        // An empty page on load-more means the end and lowers pager again. An
                        // empty reply on refresh takes the else branch and leaves the list empty.
                        if (type == 2 && dynamicslists.size() == 0) {
                            pager--;
                            MessageBox.shortToast("没有更多数据了");
                        } else {
                            for (int i = 0; i < dynamicslists.size(); i++) {
                                DynamicsEntity entity = dynamicslists.get(i);
                                // Prefixes the photo path with HEADIMAGE and reformats the publish
                                // date through DateUtils before the rows are shown.
                                entity.setC_Userinfo_photo(RalvoNiaHelper.HEADIMAGE + entity.getC_Userinfo_photo());
                                entity.setC_Dynamics_pubDate(DateUtils.getZiDingyiDate(entity.getC_Dynamics_pubDate()));
                                ArrayList<DynamicsEntity.FilesBean> filebean = new ArrayList<>();
                                // Keeps at most the first three files: with five files, files 0, 1
                                // and 2 remain. addAll copies them out of the subList view before
                                // the original list is cleared.
                                if (entity.getFiles().size() > 3) {
                                    filebean.addAll(entity.getFiles().subList(0, 3));
                                    entity.getFiles().clear();
                                    entity.setFiles(filebean);
                                }
                            }
                            // All entities are adjusted first, then appended, then redrawn with
                            // one notify.
                            dynamicslist.addAll(dynamicslists);
                            adapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleCircle(String type) {
        // DELERIVER removes the entry at mark. PUBLISHRIVER starts a refresh instead.
        if (type.equals(BaseToolActivity.DELERIVER)) {
            dynamicslist.remove(mark);
            adapter.notifyDataSetChanged();
        } else if (type.equals(PublishcircleActivity.PUBLISHRIVER)) {
            // A new post was published: reload page 1 so it shows.
            swipe_target.setRefreshing(true);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the single register done at first inflate in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
