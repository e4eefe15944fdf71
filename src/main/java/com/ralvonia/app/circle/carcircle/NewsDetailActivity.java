/*
 * Shows one news or knowledge article with its comments below it. initView reads the article code
 * and kind from the intent. getDetail then loads the article, and setHead builds a header view
 * with the title, source, time, like count and HTML body above the comment list. The XRecyclerView
 * refresh and load-more callbacks page the comments through getData and share the pager counter.
 * Tapping a comment stores its index in isposition, which the action sheet's reply or delete
 * handler reads later. The like buttons call zanorCancle, which changes entity and the header once
 * the server confirms.
 */
package com.ralvonia.app.circle.carcircle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.CommentActivity;
import com.ralvonia.app.circle.carcircle.adapter.Circle_detail_Adapter;
import com.ralvonia.app.circle.carcircle.entity.CircleCommentEntity;
import com.ralvonia.app.circle.carcircle.entity.NewsEntity;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.C_Up_Down_Record;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.entity.StateEntity;
import com.ralvonia.http.HttpSet;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.view.HfDeleActionSheet;
import com.ralvonia.view.MessageBox;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NewsDetailActivity extends BaseToolActivity implements
		XRecyclerView.LoadingListener, HfDeleActionSheet.OnDeleorHf,
		DialogInterface.OnCancelListener, View.OnClickListener {

	private XRecyclerView commentRecycler;
	private Circle_detail_Adapter adapter;
	private FrameLayout circledetail_comment_frame;
	/**
	 * Backing list shared with the adapter; it is changed in place and followed by
	 * notifyDataSetChanged, so the adapter always sees the same object.
	 */
	ArrayList<CircleCommentEntity> commentList = new ArrayList<CircleCommentEntity>();
	private UserBean userBean;
	// 区分是新闻还是知识
	private int type;
	private String detailCode;
	private TextView head_newdetail_title, head_newdetail_time,
			head_newdetail_name, head_new_circledetail_comment,
			head_new_cicrcledetail_zan,new_circle_cancle,
					new_circle_zan;
	private WebView head_new_detail_webview;
	/**
	 * Article returned by getDetail; null until that request succeeds, and later read and changed
	 * by zanorCancle.
	 */
	private NewsEntity entity;
	private LinearLayout river_circle_line, circle_line;
	/**
	 * Last requested comment page, 1-based; onLoadMore raises it before asking and getData lowers
	 * it again when that page fails or is empty.
	 */
	private int pager = 1;
	/**
	 * Index into commentList of the last tapped comment, set by the item click listener and read
	 * by onDeleorHfItem.
	 */
	private int isposition;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circledetail);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		// The list's GetListByPage type: 2 is news and 1 knowledge. A missing extra defaults to 2,
		// so the screen is treated as news. Any other value gives the knowledge title and like
		// category.
		type = getIntent().getIntExtra("type", 2);
		detailCode = getIntent().getStringExtra("detailcode");
		if (type == 2) {
			setTitle("新闻正文");
		} else {
			setTitle("知识正文");
		}
		userBean = UserManager.getInstance().getUserBeanFromSp();
		new_circle_cancle = (TextView) findViewById(R.id.head_car_circle_cancle);
		new_circle_zan = (TextView) findViewById(R.id.head_car_circle_zan);
		river_circle_line = (LinearLayout) findViewById(R.id.river_circle_line);
		circle_line = (LinearLayout) findViewById(R.id.circle_line);
		river_circle_line.setVisibility(View.GONE);
		circle_line.setVisibility(View.VISIBLE);
		commentRecycler = (XRecyclerView) findViewById(R.id.circle_swipe_target);
		circledetail_comment_frame = (FrameLayout) findViewById(R.id.circledetail_comment_frame);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		commentRecycler.setLayoutManager(manager);
		adapter = new Circle_detail_Adapter(commentList, this, 1);
		commentRecycler.setRefreshProgressStyle(22);
		commentRecycler
				.setLoadingMoreProgressStyle(25);
		commentRecycler.setArrowImageView(R.drawable.iconfont_downgrey);
		commentRecycler.setLoadingListener(this);
		commentRecycler.setAdapter(adapter);
		getDetail(detailCode);
		// Starts the refresh indicator, which through the loading listener set above runs
		// onRefresh and loads comment page 1; the listener must be set before this call.
		commentRecycler.setRefreshing(true);
		new_circle_cancle.setOnClickListener(this);
		new_circle_zan.setOnClickListener(this);
		circledetail_comment_frame.setOnClickListener(this);
		adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				isposition = position;
				// The sheet calls back onDeleorHfItem on this activity with the chosen button.
				HfDeleActionSheet.showSheet(NewsDetailActivity.this,
						NewsDetailActivity.this, NewsDetailActivity.this);
				// Delete is offered only on the user's own comments, found by matching the
				// comment's author code with the logged-in user's code.
				if (commentList.get(position).getC_Anonymous_user_code()
						.equals(userBean.getC_Userinfo_code())) {
					HfDeleActionSheet.setDissDeleVisible();
				} else {
					HfDeleActionSheet.setDissDeleGone();
				}
			}
		});

	}

	/**
	 * 获取评论列表
	 * 
	 * @param page
	 * @param type
	 */
	public void getData(final int page, final int type) {
		// The type parameter here is the load mode and hides the field: 1 is a refresh that
		// replaces the list, 2 is a load-more that appends.
		Observable<ArrayList<CircleCommentEntity>> observable = HttpSet.httpSet(
				new GsonTool<ArrayList<CircleCommentEntity>>().getArrayGson())
				.getComment(userBean.getC_Userinfo_code(), detailCode, 2, page);
		observable.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						new Subscriber<ArrayList<CircleCommentEntity>>() {

							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								Log.i("----e---", String.valueOf(e.getMessage()));
								if (type == 1)
									commentRecycler.refreshComplete();
								else
									commentRecycler.loadMoreComplete();
								// A failed load-more undoes onLoadMore's increment so the next
								// scroll asks for the same page: pager 3 becomes 4, the request
								// fails, pager is 3 again.
								if (type == 2) {
									pager--;
								}
								MessageBox.shortToast("网络连接异常");
							}

							@Override
							public void onNext(
									ArrayList<CircleCommentEntity> circleCommentEntities) {
								if (type == 1){
									// The list is cleared only when the refresh succeeds, so a
									// failed refresh keeps the comments already shown.
									commentList.clear();
									commentRecycler.refreshComplete();
								}
								else
									commentRecycler.loadMoreComplete();
								// An empty load-more page rolls pager back as on error; an empty
								// refresh falls through and leaves an empty list.
								if (type == 2
										&& circleCommentEntities.size() == 0) {
									pager--;
									MessageBox.shortToast("没有更多数据了");
									return;
								} else {
									for (int i = 0; i < circleCommentEntities
											.size(); i++) {
										CircleCommentEntity commentEntity = circleCommentEntities
												.get(i);
										// The server sends a relative photo path, so the HEADIMAGE
										// base is put in front before the adapter shows it.
										commentEntity
												.setPublish_photo(RalvoNiaHelper.HEADIMAGE
														+ commentEntity
																.getPublish_photo());
										commentEntity
												.setC_Comment_time(DateUtils
														.getZiDingyiDate(commentEntity
																.getC_Comment_time()));
										// Replies are shown with a mention prefix: atName "A" and
										// content "ok" become "回复@A:ok"; an empty atName leaves
										// the content unchanged.
										if (!commentEntity.getAtName().equals(
												""))
											commentEntity
													.setC_Comment_content("回复@"
															+ commentEntity
																	.getAtName()
															+ ":"
															+ commentEntity
																	.getC_Comment_content());
									}
									commentList.addAll(circleCommentEntities);
									adapter.notifyDataSetChanged();
								}
							}
						});

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from CommentActivity: reload the comments so the new one shows.
		commentRecycler.setRefreshing(true);
	}

	@Override
	public void onRefresh() {
		// A refresh always restarts from page 1.
		pager = 1;
		getData(pager, 1);
	}

	@Override
	public void onLoadMore() {
		// The page is raised before the request; getData undoes it if the page fails or comes back
		// empty.
		pager++;
		getData(pager, 2);
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}

	/**
	 * 删除 或者回复评论
	 * 
	 * @param whichButton
	 *            1 的时候是回复，2 的时候是删除
	 */
	@Override
	public void onDeleorHfItem(int whichButton) {

		// Reply opens CommentActivity with type 2 and the tapped comment's code as parent plus its
		// author name; a new top-level comment from onClick uses type 1 and no parent.
		if (whichButton == 1) {
			CircleCommentEntity commentEntity = new CircleCommentEntity();
			commentEntity.setC_Dynamics_code(detailCode);
			commentEntity.setC_Anonymous_user_code(UserManager.getInstance()
					.getUserBeanFromSp().getC_Userinfo_code());
			commentEntity.setC_Comment_cate(1);
			commentEntity.setC_Comment_state(true);
			commentEntity.setC_Anonymous_parent(commentList.get(isposition)
					.getC_Comment_code());
			commentEntity.setPublish_name(commentList.get(isposition)
					.getPublish_name());
			Intent intent = new Intent(NewsDetailActivity.this,
					CommentActivity.class);
			intent.putExtra("commentEntity",commentEntity);
			intent.putExtra("type", 2);
			startActivity(intent);
		} else if (whichButton == 2) {
			// Deletes the comment at isposition by its comment code.
			Observable<StateEntity> observable = HttpSet.httpSet(
					new GsonTool<StateEntity>().getObjectGson()).deleComment(
					commentList.get(isposition).getC_Comment_code());
			observable.subscribeOn(Schedulers.newThread())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<StateEntity>() {

						@Override
						public void onCompleted() {
						}

						@Override
						public void onError(Throwable e) {
							MessageBox.shortToast("网络连接异常");
						}

						@Override
						public void onNext(StateEntity stateEntity) {
							// The local row is removed only when the server reports value true;
							// otherwise the list stays as it is and nothing is shown.
							if (stateEntity.isValue()) {
								commentList.remove(isposition);
								adapter.notifyDataSetChanged();
							}
						}
					});
		}

	}

	public void getDetail(String detailCode) {
		Observable<NewsEntity> observable = HttpSet.httpSet(new GsonTool<>().getObjectGson()).getNewsDetail(userBean.getC_Userinfo_code(), detailCode);
		observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NewsEntity>() {
			@Override
			public void onCompleted() {
			}

			@Override
			public void onError(Throwable e) {
				Log.i("----e--",String.valueOf(e.getMessage()));
				MessageBox.shortToast("连接网络异常");
			}

			@Override
			public void onNext(NewsEntity newsEntity) {
				// Kept so zanorCancle can update isUp and the like count without reloading.
				entity = newsEntity;
				entity.setC_Article_pubTime(DateUtils.getZiDingyiDate(entity
						.getC_Article_pubTime()));
				setHead(entity);
			}
		});

	}

	public void setHead(final NewsEntity newsEntity) {
		// Exactly one of the like and unlike buttons is visible, chosen by whether the user has
		// already liked the article.
		if(newsEntity.isIsUp()){
			new_circle_cancle.setVisibility(View.VISIBLE);
			new_circle_zan.setVisibility(View.GONE);
		}else{
			new_circle_zan.setVisibility(View.VISIBLE);
			new_circle_cancle.setVisibility(View.GONE);
		}
		// Inflated with no parent, so the root's XML layout params are dropped; the next line sets
		// full width and wrap-content height explicitly.
		View view = LayoutInflater.from(this).inflate(
				R.layout.head_newsdetail, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		head_newdetail_title = (TextView) view
				.findViewById(R.id.head_newdetail_title);
		head_newdetail_time = (TextView) view
				.findViewById(R.id.head_newdetail_time);
		head_newdetail_name = (TextView) view
				.findViewById(R.id.head_newdetail_name);
		head_new_detail_webview = (WebView) view
				.findViewById(R.id.head_new_detail_webview);
		head_new_circledetail_comment = (TextView) view
				.findViewById(R.id.new_circledetail_comment);
		head_new_cicrcledetail_zan = (TextView) view
				.findViewById(R.id.new_cicrcledetail_zan);
		WebSettings webSettings = head_new_detail_webview.getSettings();
		webSettings.setUseWideViewPort(true);//尝试让图片自适应手机屏幕
		webSettings.setLoadWithOverviewMode(true);
		// 评论
		//实质性赋值
		head_new_circledetail_comment.setText("评论"+newsEntity.getC_Article_comment());
		head_new_cicrcledetail_zan.setText("赞"+newsEntity.getC_Article_up());
		head_newdetail_title.setText(newsEntity.getC_Article_title());
		head_newdetail_time.setText(newsEntity.getC_Article_pubTime());
		head_newdetail_name.setText(newsEntity.getC_Article_source());
		// The base URL lets relative image paths in the article HTML resolve against the server's
		// /webPic path; the body is loaded as UTF-8 HTML.
		head_new_detail_webview.loadDataWithBaseURL(
				RalvoNiaHelper.getServerUrl() + "/webPic",
				newsEntity.getC_Article_content(), "text/html", "UTF-8",
				null);
		// The header views assigned above, especially the like count, are the ones zanorCancle
		// updates later.
		commentRecycler.addHeaderView(view);

	}

	/**
	 * zantype 1 comes from the unlike button and lowers the count; 2 comes from the like button
	 * and raises it.
	 */
	public void zanorCancle(final int zantype) {
		C_Up_Down_Record c_up_down_record = new C_Up_Down_Record();
		c_up_down_record.setC_Dynamics_code(detailCode);
		c_up_down_record.setC_Up_Down_Record_user(userBean.getC_Userinfo_code());
		// The record type stays 1 for both zantype values; only zantype decides how the local
		// count and buttons change.
		c_up_down_record.setC_Up_Down_Record_type(1);

		// 新闻和知识的点赞分类不同
		if(type == 2){
			// Category 4 is sent for type 2 (news) and 3 for any other type.
			c_up_down_record.setC_Up_Down_Record_cate(4);
		}else{
			c_up_down_record.setC_Up_Down_Record_cate(3);
		}
		Observable<Boolean> observable = HttpSet.httpSet(
				new GsonTool<Boolean>().getObjectGson()).zanDetail(
				c_up_down_record);
		observable.subscribeOn(Schedulers.newThread())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<Boolean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						Log.i("----e---",String.valueOf(e.getMessage()));
						MessageBox.shortToast("网络连接异常");
					}

					@Override
					public void onNext(Boolean aBoolean) {
						// Only a true response changes state: with 7 likes, a confirmed like gives
						// 8 and shows the unlike button. A false response or an error leaves the
						// count and buttons as they were.
						if (aBoolean) {
							if(zantype==1){
								entity.setIsUp(false);
								entity.setC_Article_up(entity.getC_Article_up() -1 );
								head_new_cicrcledetail_zan.setText("赞"+entity.getC_Article_up());
								new_circle_cancle.setVisibility(View.GONE);
								new_circle_zan.setVisibility(View.VISIBLE);
							}else{
								entity.setIsUp(true);
								entity.setC_Article_up(entity.getC_Article_up() +1 );
								head_new_cicrcledetail_zan.setText("赞"+entity.getC_Article_up());
								new_circle_cancle.setVisibility(View.VISIBLE);
								new_circle_zan.setVisibility(View.GONE);
							}
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.circledetail_comment_frame:
			// New top-level comment on the article: no parent code, and type 1 for
			// CommentActivity.
			CircleCommentEntity commentEntity = new CircleCommentEntity();
			commentEntity.setC_Dynamics_code(detailCode);
			commentEntity.setC_Anonymous_user_code(UserManager.getInstance()
					.getUserBeanFromSp().getC_Userinfo_code());
			commentEntity.setC_Comment_cate(1);
			commentEntity.setC_Comment_state(true);
			Intent intent = new Intent(NewsDetailActivity.this,
					CommentActivity.class);
			intent.putExtra("commentEntity",commentEntity);
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.head_car_circle_cancle:
			zanorCancle(1);
			break;
		case R.id.head_car_circle_zan:
			zanorCancle(2);
			break;
		}
	}

}
