/*
 * Shows one post, with its emoji-rendered text, image grid and vote buttons, above a paged,
 * refreshable list of comments, and lets the viewer comment, reply, report, vote and delete.
 * getView reads the post code and source type from the intent, starts getEntity for the post, and
 * through setRefreshing reaches onRefresh for comment page 1, so the two requests run side by
 * side. When the post arrives, setCar_circle_head builds the list header and only then attaches
 * the comment adapter. commentEntities is shared by the adapter, getData and the comment sheet
 * handlers, isposition links a comment click to the sheet's later choice, and headEntity stays
 * null until the post loads. Deleting the post posts an EventBus event chosen by type and closes
 * the screen.
 */
package com.ralvonia.app.circle.rivercircle;

import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.CommentActivity;
import com.ralvonia.app.circle.ReportActivity;
import com.ralvonia.app.circle.carcircle.adapter.Circle_detail_Adapter;
import com.ralvonia.app.circle.carcircle.adapter.Image_Adapter;
import com.ralvonia.app.circle.carcircle.entity.CircleCommentEntity;
import com.ralvonia.app.circle.rivercircle.entity.DynamicsEntity;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.C_Up_Down_Record;
import com.ralvonia.entity.StateEntity;
import com.ralvonia.http.HttpSet;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.DateUtils;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.view.DeleActionSheet;
import com.ralvonia.view.FullyGridLayoutManager;
import com.ralvonia.view.HfDeleActionSheet;
import com.ralvonia.view.MessageBox;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements five callback interfaces itself: list refresh and load-more, the post delete sheet
 * (onClick(int)), the comment reply/delete sheet (onDeleorHfItem), dialog cancel, and view clicks
 * for the four vote buttons.
 */
public class
CircledetailActivity extends BaseToolActivity implements XRecyclerView.LoadingListener, DeleActionSheet.OnActionSheetSelected, HfDeleActionSheet.OnDeleorHf, DialogInterface.OnCancelListener, View.OnClickListener {
    private ImageView dele_circle;

    private TextView car_circle_content;

    private LinearLayout river_circle_line, circle_line;

    private XRecyclerView commentRecycler;

    /**
     * Holds commentEntities by reference, so every change to that list must be followed by
     * notifyDataSetChanged; it is attached to the list only in setCar_circle_head.
     */
    private Circle_detail_Adapter adapter;

    /**
     * Read from the starting intent and used for every request on this screen: fetching the post
     * and comments, voting, reporting, commenting and deleting the post.
     */
    private String entityCode; //帖子编码

    /**
     * The loaded post, null until getEntity succeeds; the vote handlers skip their request while
     * it is null, and the comment click handler compares its author code with the viewer's.
     */
    private DynamicsEntity headEntity;

    /**
     * Backs the adapter in page order: a successful refresh clears it, and each non-empty page is
     * appended to the end.
     */
    ArrayList<CircleCommentEntity> commentEntities = new ArrayList<>();

    /**
     * One-based comment page. onLoadMore raises it before the request, and an empty or failed
     * load-more steps it back, so the next load-more asks for the same page again.
     */
    private int pager = 1; //页数

    private RelativeLayout river_circledetail_comment_frame;

    /**
     * Index into commentEntities of the last clicked comment. The reply and delete actions both
     * read it when chosen.
     */
    private int isposition;//点击某个

    /**
     * Each vote is shown by a pair of views, only one visible at a time: the "cancel" view while
     * the vote is active, the plain one while it is not.
     */
    private TextView river_circle_detail_likecancel;
    private TextView river_circle_detail_like;

    private TextView river_circle_detail_unlikecancel;
    private TextView river_circle_detail_unlike;

    // 来源列表类型，决定删除后发送的事件
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circledetail);
        // The layout must be set before initView, because getView looks up every view by id.
        initView();
    }

    @Override
    public void initView() {
        setTitle("正文");
        setImage(R.drawable.more);
        getView();
    }

    public void getView() {
        // getExtras() must not be null, so the starting intent has to carry "entityCode"; a
        // missing "type" falls back to 1, which selects the first delete event in onClick(int).
        entityCode = getIntent().getExtras().getString("entityCode");
        type = getIntent().getIntExtra("type", 1);

        river_circledetail_comment_frame = (RelativeLayout) findViewById(R.id.river_circledetail_comment_frame);

        river_circle_line = (LinearLayout) findViewById(R.id.river_circle_line);
        circle_line = (LinearLayout) findViewById(R.id.circle_line);

        river_circle_detail_likecancel = (TextView) findViewById(R.id.river_circle_detail_likecancel);
        river_circle_detail_like = (TextView) findViewById(R.id.river_circle_detail_like);

        river_circle_detail_unlikecancel = (TextView) findViewById(R.id.river_circle_detail_unlikecancel);
        river_circle_detail_unlike = (TextView) findViewById(R.id.river_circle_detail_unlike);
        //隐藏集合的赞踩
        river_circle_line.setVisibility(View.VISIBLE);
        circle_line.setVisibility(View.GONE);


        commentRecycler = (XRecyclerView) findViewById(R.id.circle_swipe_target);

        adapter = new Circle_detail_Adapter(commentEntities, this, 2);

        LinearLayoutManager manager = new LinearLayoutManager(this);

        commentRecycler.setLayoutManager(manager);

        commentRecycler.setRefreshProgressStyle(3); //刷新显示
        commentRecycler.setLoadingMoreProgressStyle(0);    //加载显示

        commentRecycler.setArrowImageView(R.drawable.iconfont_downgrey);

        // The post request starts before the first comment page, and the two answers may arrive in
        // either order; a page that comes first waits in commentEntities until the header is built
        // and the adapter attached.
        getEntity(entityCode);


        commentRecycler.setLoadingListener(this);


        // XRecyclerView calls onRefresh from here through the listener set just above, which loads
        // page 1; with the listener set after this call, no first page would load.
        commentRecycler.setRefreshing(true);

        river_circle_detail_likecancel.setOnClickListener(this);
        river_circle_detail_like.setOnClickListener(this);
        river_circle_detail_unlikecancel.setOnClickListener(this);
        river_circle_detail_unlike.setOnClickListener(this);
        /**
         * 跳转到评论帖子
         */
        river_circledetail_comment_frame.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CircleCommentEntity commentEntity = new CircleCommentEntity();
                commentEntity.setC_Dynamics_code(entityCode);
                // A top-level comment carries the stored anonymous user code, as replies and posts
                // do, so the author checks below recognise it.
                commentEntity.setC_Anonymous_user_code(UserManager.getInstance().getUserBeanFromSp().getC_Anonymous_User_code());
                commentEntity.setC_Comment_cate(2);
                commentEntity.setC_Comment_state(true);
                Intent intent1 = new Intent(CircledetailActivity.this, CommentActivity.class);
                intent1.putExtra("commentEntity", commentEntity);
                // Unlike the reply path in onDeleorHfItem, no parent comment code or name is set
                // here, and the type extra is 1 instead of 2.
                intent1.putExtra("type", 1); //表示默认的评论
                startActivity(intent1);
            }
        });

        /**
         * 举报
         */
        public_toolbar_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircledetailActivity.this, ReportActivity.class);
                intent.putExtra("circlecode", entityCode);
                intent.putExtra("type", 2);
                startActivity(intent);
            }
        });

        /*
            评论的Item触发弹窗
         */
        adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                isposition = position; //传递这条评论
                HfDeleActionSheet.showSheet(CircledetailActivity.this, CircledetailActivity.this, CircledetailActivity.this);
                // The delete option is offered when the viewer wrote the post or the clicked
                // comment, matched by anonymous user code. headEntity cannot be null here, since
                // the adapter, and with it any comment click, only exists once the post has
                // loaded.
                if (headEntity.getC_Anonymous_user_code().equals(UserManager.getInstance().getUserBeanFromSp().getC_Anonymous_User_code()) || commentEntities.get(position).getC_Anonymous_user_code().equals(UserManager.getInstance().getUserBeanFromSp().getC_Anonymous_User_code())) {
                    HfDeleActionSheet.setDissDeleVisible(); //显示删除
                } else {
                    HfDeleActionSheet.setDissDeleGone();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        // Example: with pager at 1, load-more asks for page 2; an empty or failed answer sets it
        // back to 1.
        pager++;
        getData(pager, 2);
    }

    @Override
    public void onRefresh() {
        // The old comments stay in the list until the page-1 answer arrives; getData clears them
        // only then.
        pager = 1;
        getData(pager, 1);
    }

    /**
     * Builds the list header from the loaded post, sets both vote pairs from its state and
     * attaches the comment adapter; it is called only from getEntity's success path, once per
     * screen.
     */
    public void setCar_circle_head(DynamicsEntity dynamicsEntity) {

        //说明已经点赞了
        if (dynamicsEntity.isUp()) {

            river_circle_detail_likecancel.setVisibility(View.VISIBLE);
            river_circle_detail_like.setVisibility(View.GONE);

        } else {

            river_circle_detail_likecancel.setVisibility(View.GONE);
            river_circle_detail_like.setVisibility(View.VISIBLE);
        }

        // The dislike pair follows isDown the same way the like pair follows isUp.
        if (dynamicsEntity.isDown()) {
            river_circle_detail_unlikecancel.setVisibility(View.VISIBLE);
            river_circle_detail_unlike.setVisibility(View.GONE);
        } else {
            river_circle_detail_unlikecancel.setVisibility(View.GONE);
            river_circle_detail_unlike.setVisibility(View.VISIBLE);
        }


        // The post is bound as a data-binding variable, so the header shows the values getEntity
        // already reformatted: the count label, full photo URL and display date.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.head_river_circledetail, null, false);
        binding.setVariable(BR.dynamicsEntity, dynamicsEntity);
        /**
         *  控件绑定
         */
        dele_circle = (ImageView) binding.getRoot().findViewById(R.id.dele_circle);
        car_circle_content = (TextView) binding.getRoot().findViewById(R.id.car_circle_content);

        // The text goes through EaseSmileUtils so emoji codes become image spans, and it is set as
        // SPANNABLE to keep them.
        Spannable span = EaseSmileUtils.getSmiledText(this, dynamicsEntity.getC_Dynamics_content());
        car_circle_content.setText(span, TextView.BufferType.SPANNABLE);


        // Only the post's author, matched by anonymous user code, sees the delete icon.
        if (dynamicsEntity.getC_Anonymous_user_code().equals(UserManager.getInstance().getUserBeanFromSp().getC_Anonymous_User_code())) {
            dele_circle.setVisibility(View.VISIBLE);
        } else {
            dele_circle.setVisibility(View.GONE);
        }

        RecyclerView recyclerView = (RecyclerView) binding.getRoot().findViewById(R.id.car_circle_recycler);

        // Inflated with a null parent, the header root has no layout params, so it gets full width
        // and wrap-content height here.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);

        binding.getRoot().setLayoutParams(layoutParams);

        // Post images are laid out in three columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3);

        recyclerView.setLayoutManager(manager);

        ArrayList<String> imagelist = new ArrayList<>();

        // File URLs are taken in order; a post with no files gives an empty grid.
        for (int i = 0; i < dynamicsEntity.getFiles().size(); i++)
            imagelist.add(dynamicsEntity.getFiles().get(i).getC_Dynamics_Files_url());

        recyclerView.setAdapter(new Image_Adapter(imagelist, this));//设置适配器

        dele_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice made in this sheet arrives in onClick(int).
                DeleActionSheet.showSheet(CircledetailActivity.this, CircledetailActivity.this, CircledetailActivity.this);
            }
        });
        // The header is added before the adapter is attached, and since the adapter is attached
        // only here, comments appear only after the post has loaded.
        commentRecycler.addHeaderView(binding.getRoot());
        commentRecycler.setAdapter(adapter);
    }

    /**
     * 获取单帖方法
     *
     * @param entityCode
     */
    public void getEntity(String entityCode) {
        // Requested with the viewer's user info code and the post code; the work runs on a new
        // thread, and results come back on the main thread so onNext can touch views.
        Observable<DynamicsEntity> observable = HttpSet.httpSet(new GsonTool<DynamicsEntity>().getObjectGson()).
                getDynamicsEntity(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code(), entityCode);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DynamicsEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failure headEntity stays null and no header or adapter is set,
                        // so the screen shows neither post nor comments and the vote buttons do
                        // nothing.
                        Log.i("---e---", String.valueOf(e.getMessage()));
                        MessageBox.shortToast("网络连接异常");

                    }

                    @Override
                    public void onNext(DynamicsEntity dynamicsEntity) {
                        // Example: a count of "5" becomes the label "评论5".
                        dynamicsEntity.setC_comment_count("评论" + dynamicsEntity.getC_comment_count());
                        // The stored photo path is made into a full URL with the HEADIMAGE prefix,
                        // as done for comment photos in getData.
                        dynamicsEntity.setC_Userinfo_photo(RalvoNiaHelper.HEADIMAGE + dynamicsEntity.getC_Userinfo_photo());
                        dynamicsEntity.setC_Dynamics_pubDate(DateUtils.getZiDingyiDate(dynamicsEntity.getC_Dynamics_pubDate()));
                        // headEntity is set before the header is built, so the vote handlers and
                        // the comment click check can use it from then on.
                        headEntity = dynamicsEntity;
                        setCar_circle_head(headEntity);
                    }
                });
    }

    /**
     * 获取评论集合
     *
     * @param page
     */
    public void getData(int page, final int type) {
        Observable<ArrayList<CircleCommentEntity>> observable = HttpSet.httpSet(new GsonTool<ArrayList<CircleCommentEntity>>().getArrayGson()).
                getComment(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code(), entityCode, 1, page);
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<CircleCommentEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // The completion call must match the request type, or the wrong spinner is
                        // stopped and the active one keeps spinning.
                        if (type == 1) {
                            commentRecycler.refreshComplete();
                        } else {
                            commentRecycler.loadMoreComplete();
                        }
                        // A failed refresh leaves the current list untouched; only a failed
                        // load-more rolls the page back.
                        if (type == 2) {
                            pager--;
                        }
                        MessageBox.shortToast("网络连接异常");
                    }

                    @Override
                    public void onNext(ArrayList<CircleCommentEntity> circleCommentEntities) {
                        if (type == 1) {
                            // Cleared only on a successful refresh. An empty refresh still goes
                            // through the else branch below, so the list ends up empty and the
                            // adapter is told.
                            commentEntities.clear();
                            commentRecycler.refreshComplete();
                        } else {
                            commentRecycler.loadMoreComplete();
                        }

                        // Example: pager 3 is raised to 4 by load-more; an empty page 4 sets it
                        // back to 3 and nothing is appended.
                        if (type == 2 && circleCommentEntities.size() == 0) {
                            pager--;
                            MessageBox.shortToast("没有更多数据了");
                        } else {
                            for (int i = 0; i < circleCommentEntities.size(); i++) {
                                CircleCommentEntity entity = circleCommentEntities.get(i);
                                // Photo and time are reformatted the same way as the post's in
                                // getEntity.
                                entity.setPublish_photo(RalvoNiaHelper.HEADIMAGE + entity.getPublish_photo());
                                entity.setC_Comment_time(DateUtils.getZiDingyiDate(entity.getC_Comment_time()));

                                // Example: with atName "A" and content "ok", the text becomes
                                // "回复@A:ok"; an empty atName leaves the content as it is.
                                if(!entity.getAtName().equals("")){
                                    entity.setC_Comment_content("回复@"+entity.getAtName()+":"+entity.getC_Comment_content());
                                }

                            }
                            // Before the adapter is attached, the notify has no visible effect,
                            // but the items appear once setCar_circle_head attaches it.
                            commentEntities.addAll(circleCommentEntities);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(int whichButton) {

        // Button 1 confirms deleting the whole post; any other value does nothing.
        if (whichButton == 1) {
            Observable<StateEntity> deleChange = HttpSet.httpSet(new GsonTool<StateEntity>().
                    getObjectGson()).deleRiverCircle(entityCode);
            deleChange.subscribeOn(Schedulers.newThread())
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
                            // A false answer leaves the screen open with no event posted.
                            if (stateEntity.isValue()) {
                            /*
                                通知对应的列表刷新
                             */
                                if (type == 1) {
                                    EventBus.getDefault().post(BaseToolActivity.DELERIVER);
                                    finish();
                                } else if (type == 2) {
                                    EventBus.getDefault().post(BaseToolActivity.DELELEGEND);
                                    finish();
                                } else if (type == 3) {
                                    EventBus.getDefault().post(BaseToolActivity.DELELOVE);
                                    finish();
                                } else if (type == 4) {
                                    EventBus.getDefault().post(BaseToolActivity.DELENEARBY);
                                    finish();
                                } else if (type == 5) {
                                    EventBus.getDefault().post(BaseToolActivity.DELEMYRIVER);
                                    finish();
                                }
                            }
                        }
                    });
        }


    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onDeleorHfItem(int whichButton) {


        // A reply carries the clicked comment's code as its parent and the comment author's name,
        // and type 2 marks it as a reply for CommentActivity.
        if (whichButton == 1) {      //回复评论
            CircleCommentEntity commentEntity = new CircleCommentEntity();
            commentEntity.setC_Dynamics_code(entityCode);
            commentEntity.setC_Anonymous_user_code(UserManager.getInstance().getUserBeanFromSp().getC_Anonymous_User_code());
            commentEntity.setC_Comment_cate(2);
            commentEntity.setC_Comment_state(true);
            commentEntity.setC_Anonymous_parent(commentEntities.get(isposition).getC_Comment_code());
            commentEntity.setPublish_name(commentEntities.get(isposition).getPublish_name());
            Intent intent1 = new Intent(this, CommentActivity.class);
            intent1.putExtra("commentEntity", commentEntity);
            intent1.putExtra("type", 2);
            startActivity(intent1);

        } else if (whichButton == 2) {
            final CircleCommentEntity deleted = commentEntities.get(isposition);
            Observable<StateEntity> deleChange = HttpSet.httpSet(new GsonTool<StateEntity>().
                    getObjectGson()).deleComment(deleted.getC_Comment_code());
            deleChange.subscribeOn(Schedulers.newThread())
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
                            if (stateEntity.isValue()) {
                                // The deleted comment itself is removed: isposition may name
                                // another one by now, or the list may have been refreshed.
                                commentEntities.remove(deleted);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.river_circle_detail_likecancel:
                // Votes are ignored until the post has loaded.
                if (headEntity != null) {
                    C_Up_Down_Record c_up_down_record = new C_Up_Down_Record();
                    c_up_down_record.setC_Dynamics_code(entityCode);
                    // The voter is named by user info code, not the anonymous code used in the
                    // author checks.
                    c_up_down_record.setC_Up_Down_Record_user(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
                    c_up_down_record.setC_Up_Down_Record_type(1);
                    c_up_down_record.setC_Up_Down_Record_cate(2);
                    // Both like buttons send this identical record (type 1, cate 2), so only the
                    // button pressed decides the new visible state.
                    Observable<Boolean> booleanObservable = HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).zanDetail(c_up_down_record);
                    booleanObservable.subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    MessageBox.shortToast("网络连接异常");
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    // A false answer leaves both pairs as they were.
                                    if (aBoolean) {
                                        river_circle_detail_likecancel.setVisibility(View.GONE);
                                        river_circle_detail_like.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                }
                break;
            case R.id.river_circle_detail_like:
                if (headEntity != null) {
                    C_Up_Down_Record c_up_down_record = new C_Up_Down_Record();
                    c_up_down_record.setC_Dynamics_code(entityCode);
                    c_up_down_record.setC_Up_Down_Record_user(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
                    c_up_down_record.setC_Up_Down_Record_type(1);
                    c_up_down_record.setC_Up_Down_Record_cate(2);
                    Observable<Boolean> booleanObservable = HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).zanDetail(c_up_down_record);
                    booleanObservable.subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    MessageBox.shortToast("网络连接异常");
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // Liking also resets the dislike pair to its inactive
                                        // view, so at most one of the two votes shows as active.
                                        river_circle_detail_likecancel.setVisibility(View.VISIBLE);
                                        river_circle_detail_like.setVisibility(View.GONE);

                                        river_circle_detail_unlikecancel.setVisibility(View.GONE);
                                        river_circle_detail_unlike.setVisibility(View.VISIBLE);
                                    }
                                }
                            });

                }

                break;
            case R.id.river_circle_detail_unlikecancel:
                if (headEntity != null) {
                    C_Up_Down_Record c_up_down_record = new C_Up_Down_Record();
                    c_up_down_record.setC_Dynamics_code(entityCode);
                    c_up_down_record.setC_Up_Down_Record_user(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
                    // Type 0 is what both dislike buttons send; the like buttons send 1.
                    c_up_down_record.setC_Up_Down_Record_type(0);
                    c_up_down_record.setC_Up_Down_Record_cate(2);
                    Observable<Boolean> booleanObservable = HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).zanDetail(c_up_down_record);
                    booleanObservable.subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    MessageBox.shortToast("网络连接异常");
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {
                                        // Cancelling a dislike changes only the dislike pair.
                                        river_circle_detail_unlikecancel.setVisibility(View.GONE);
                                        river_circle_detail_unlike.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                }

                break;
            case R.id.river_circle_detail_unlike:
                if (headEntity != null) {
                    C_Up_Down_Record c_up_down_record = new C_Up_Down_Record();
                    c_up_down_record.setC_Dynamics_code(entityCode);
                    c_up_down_record.setC_Up_Down_Record_user(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
                    c_up_down_record.setC_Up_Down_Record_type(0);
                    c_up_down_record.setC_Up_Down_Record_cate(2);
                    Observable<Boolean> booleanObservable = HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).zanDetail(c_up_down_record);
                    booleanObservable.subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<Boolean>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    MessageBox.shortToast("网络连接异常");
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {

                                        // Disliking resets the like pair, mirroring the like case
                                        // above.
                                        river_circle_detail_likecancel.setVisibility(View.GONE);
                                        river_circle_detail_like.setVisibility(View.VISIBLE);

                                        river_circle_detail_unlikecancel.setVisibility(View.VISIBLE);
                                        river_circle_detail_unlike.setVisibility(View.GONE);
                                    }
                                }
                            });
                }
                break;
        }
    }
}
