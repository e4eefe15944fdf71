/*
 * Lists articles of one category, chosen by typemark, in a paged XRecyclerView and opens
 * NewsDetailActivity for a tapped article. getInstance stores typemark. onCreateView builds the
 * view once, and initView wires the list, whose refresh and load-more callbacks call getNews and
 * share the pager counter. A tap passes typemark as the detail screen's type extra and the
 * article's code as detailcode.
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
import com.ralvonia.app.circle.carcircle.adapter.News_Adapter;
import com.ralvonia.app.circle.carcircle.entity.NewsEntity;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.http.HttpSet;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.view.MessageBox;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsFragment extends Fragment implements XRecyclerView.LoadingListener {

	/**
	 * Kept across onCreateView calls, so the loaded list and adapter survive when the fragment's
	 * view is recreated.
	 */
	private View rootView;
	private XRecyclerView swipe_target;
	private News_Adapter adapter;
	private int typemark;
	/**
	 * Backing list shared with the adapter and changed in place.
	 */
	private ArrayList<NewsEntity> newslist = new ArrayList<>();
	private int pager = 1;

	/**
	 * typemark is kept in the fragment arguments too, so a fragment the system recreates reads
	 * it back in initView.
	 */
	public static NewsFragment getInstance(int typemark) {
		NewsFragment newsFragment = new NewsFragment();
		newsFragment.typemark = typemark;
		Bundle args = new Bundle();
		args.putInt("typemark", typemark);
		newsFragment.setArguments(args);
		return newsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On a later call rootView may still sit in its old container; Android does not allow
		// adding a view that already has a parent, so it is detached first.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_car_circle,
					container, false);
			initView(rootView);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	public void initView(View view) {
		typemark = getArguments().getInt("typemark");
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(
				getActivity());
		swipe_target = (XRecyclerView) view
				.findViewById(R.id.circle_swipe_target);
		swipe_target.setLayoutManager(mLayoutManager);
		swipe_target.setRefreshProgressStyle(3);
		swipe_target.setLoadingMoreProgressStyle(0);
		swipe_target.setArrowImageView(R.drawable.iconfont_downgrey);
		adapter = new News_Adapter(getActivity(), newslist);

		swipe_target.setAdapter(adapter);
		swipe_target.setLoadingListener(this);
		// Starts the refresh indicator, which through the listener set just above runs onRefresh
		// and loads page 1.
		swipe_target.setRefreshing(true);
		adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				intent.putExtra("type",typemark);
				intent.putExtra("detailcode",newslist.get(position).getC_Article_code());
				startActivity(intent);
			}
		});
	}

	/**
	 * type 1 is a refresh that replaces newslist, 2 is a load-more that appends; typemark chooses
	 * the category requested.
	 */
	public void getNews(final int page, final int type) {
		Observable<ArrayList<NewsEntity>> observable = HttpSet.httpSet(
				new GsonTool<ArrayList<NewsEntity>>().getArrayGson())
				.getAllNews(page, typemark);
		observable.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ArrayList<NewsEntity>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						if (type == 1)
							swipe_target.refreshComplete();
						else
							swipe_target.loadMoreComplete();
						// A failed load-more undoes onLoadMore's increment, so the next scroll
						// retries the same page.
						if (type == 2) {
							pager--;
						}
						MessageBox.shortToast("网络连接异常");
					}

					@Override
					public void onNext(ArrayList<NewsEntity> newsEntities) {
						if (type == 1){
							// Cleared only on a successful refresh, so a failed refresh keeps the
							// articles already shown.
							newslist.clear();
							swipe_target.refreshComplete();
						}
						else
							swipe_target.loadMoreComplete();
						// An empty load-more page rolls pager back, as an error does: pager 4
						// becomes 3 again.
						if (type==2 && newsEntities.size() == 0){
							pager--;
							MessageBox.ShowToast("没有更多数据了!");
							return;
						}else{
							for (int i = 0; i < newsEntities.size(); i++) {
								NewsEntity entity = newsEntities.get(i);
								entity.setC_Article_pubTime(DateUtils.getZiDingyiDate(entity.getC_Article_pubTime()));
								// The server sends a relative picture name, so the SMALLIMAGE base
								// is put in front before display.
								entity.setC_Article_pic(RalvoNiaHelper.SMALLIMAGE + entity.getC_Article_pic());
							}
							newslist.addAll(newsEntities);
							adapter.notifyDataSetChanged();
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		pager = 1;
		getNews(pager, 1);
	}

	@Override
	public void onLoadMore() {
		// Raised before the request; getNews lowers it again on failure or an empty page.
		pager++;
		getNews(pager, 2);
	}
}
