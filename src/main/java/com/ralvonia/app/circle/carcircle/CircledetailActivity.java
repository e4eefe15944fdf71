/*
 * Shows one car-circle post above a paged list of its comments. From here the user can like or
 * unlike the post, comment, reply, report, and delete the post or a comment. The post code comes
 * from the launching Intent: getView fetches the post through getCircleEntity and starts a refresh
 * that loads comment pages through getData. When the post arrives, setCar_circle_head builds a
 * data-bound header, adds it to the XRecyclerView and only then attaches the comment adapter.
 * commentList, pager, headEntity and isposition are shared by the network callbacks and the click
 * handlers, which all run on the main thread because every request observes on
 * AndroidSchedulers.mainThread().
 */
package com.ralvonia.app.circle.carcircle;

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
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.BaseToolActivity;
import com.ralvonia.app.circle.CommentActivity;
import com.ralvonia.app.circle.MyCarCircleActivity;
import com.ralvonia.app.circle.ReportActivity;
import com.ralvonia.app.circle.carcircle.adapter.Circle_detail_Adapter;
import com.ralvonia.app.circle.carcircle.adapter.Image_Adapter;
import com.ralvonia.app.circle.carcircle.entity.CircleCommentEntity;
import com.ralvonia.app.circle.carcircle.entity.CircleEntity;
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
 * The activity is its own listener for pull-to-refresh and load-more, for the like, unlike and
 * delete icons, and for both action sheets. Post deletion comes back through onClick(int), and
 * comment reply or deletion comes back through onDeleorHfItem.
 */
public class CircledetailActivity extends BaseToolActivity implements XRecyclerView.LoadingListener, View.OnClickListener, DeleActionSheet.OnActionSheetSelected, HfDeleActionSheet.OnDeleorHf, DialogInterface.OnCancelListener {
    private XRecyclerView commentRecycler;
    private FrameLayout circledetail_comment_frame;
    private Circle_detail_Adapter adapter;
    /**
     * Backing list of the comment adapter. Refresh replaces its contents, load-more appends to it,
     * and a successful comment delete removes one entry; isposition indexes into it.
     */
    ArrayList<CircleCommentEntity> commentList = new ArrayList<>();
    private ViewDataBinding dataBinding;
    private TextView car_circle_content;
    private RecyclerView car_circle_recycler;
    private TextView head_car_circledetail_comment;
    private TextView head_car_cicrcledetail_zan;
    private ImageView delecircle;
    /**
     * Index of the comment last tapped in the adapter. onDeleorHfItem reads it later, after the
     * user picks an entry in the action sheet.
     */
    private int isposition;
    private TextView head_car_circle_cancle;
    private TextView head_car_circle_zan;
    /**
     * Taken from the Intent and 1 when absent. After a successful post delete it picks which
     * EventBus constant is posted; only 1, 2 and 3 lead to an event and finish().
     */
    private int type;
    /**
     * Null until getCircleEntity delivers the post, so the like and unlike branches of onClick do
     * nothing before then.
     */
    private CircleEntity headEntity;
    /**
     * Code of the displayed post, used for fetching, commenting, reporting and deleting.
     */
    private String carCirclecode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circledetail);
        initView();
    }

    @Override
    public void initView() {
        setTitle("正文");
        setImage(R.drawable.more);
        getView();
    }

    private LinearLayout river_circle_line;
    public void getView(){
        head_car_circle_cancle  = (TextView) findViewById(R.id.head_car_circle_cancle);
        head_car_circle_zan  = (TextView) findViewById(R.id.head_car_circle_zan);
        river_circle_line = (LinearLayout) findViewById(R.id.river_circle_line);
        circle_line = (LinearLayout) findViewById(R.id.circle_line);
        // Of the two bottom bars in this layout, only circle_line is shown on this screen.
        river_circle_line.setVisibility(View.GONE);
        circle_line.setVisibility(View.VISIBLE);
        type = getIntent().getIntExtra("type",1);
        // getExtras() returns null when the Intent carries no extras, so launchers must supply
        // carCirclecode.
        carCirclecode = getIntent().getExtras().getString("carCirclecode");
        commentRecycler = (XRecyclerView) findViewById(R.id.circle_swipe_target);
        circledetail_comment_frame = (FrameLayout) findViewById(R.id.circledetail_comment_frame);
        //设置适配器
        adapter = new Circle_detail_Adapter(commentList,this,1);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        commentRecycler.setLayoutManager(manager);
        commentRecycler.setRefreshProgressStyle(3);
        commentRecycler.setLoadingMoreProgressStyle(0);
        commentRecycler.setArrowImageView(R.drawable.iconfont_downgrey);
        // Starts the post request; the header and the adapter are attached later, inside the
        // callback.
        getCircleEntity(carCirclecode);
        // The listener must be registered before setRefreshing(true), because XRecyclerView calls
        // onRefresh from setRefreshing, and that call loads page 1.
        commentRecycler.setLoadingListener(this);
        commentRecycler.setRefreshing(true);
        head_car_circle_cancle.setOnClickListener(this);
        head_car_circle_zan.setOnClickListener(this);
        // Tapping the bottom frame writes a top-level comment: it has no parent code and sends
        // type 1, unlike a reply, which onDeleorHfItem opens with type 2.
        circledetail_comment_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleCommentEntity commentEntity = new CircleCommentEntity();
                commentEntity.setC_Dynamics_code(carCirclecode);
                commentEntity.setC_Anonymous_user_code(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
                commentEntity.setC_Comment_cate(1);
                commentEntity.setC_Comment_state(true);
                Intent intent = new Intent(CircledetailActivity.this, CommentActivity.class);
                intent.putExtra("commentEntity", commentEntity);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        //举报
        public_toolbar_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report screen gets the post code and type 1.
                Intent intent = new Intent(CircledetailActivity.this, ReportActivity.class);
                intent.putExtra("circlecode", carCirclecode);
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        // Tapping a comment records its index and opens the reply/delete sheet. The delete entry
        // stays visible only when the current user wrote either the post or that comment.
        adapter.setItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                isposition = position;
                HfDeleActionSheet.showSheet(CircledetailActivity.this, CircledetailActivity.this, CircledetailActivity.this);
                if (headEntity.getC_Userinfo_code().equals(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code())
                        || commentList.get(position).getC_Anonymous_user_code().equals(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code())) {
                    HfDeleActionSheet.setDissDeleVisible();
                } else {
                    HfDeleActionSheet.setDissDeleGone();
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

    /**
     * pager moves ahead before the request. getData moves it back on an error or an empty page, so
     * the next load-more asks for the same page again; for example pager 3 becomes 4, and an empty
     * reply returns it to 3.
     */
    @Override
    public void onLoadMore() {
        pager++;
        getData(pager,2);
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 with mode 1 makes getData clear commentList, but only once the new
        // page has arrived.
        pager = 1;
        getData(pager,1);
    }

    private LinearLayout circle_line;

    /**
     * Sets the like/unlike buttons from isUp, then inflates the header layout, binds it to the
     * post, fills its text and image grid, and places it in the comment list. Each call adds
     * another header, and getCircleEntity, which runs once from getView, is its only caller.
     */
    public void setCar_circle_head(final CircleEntity circleEntity) {
        if (circleEntity.isUp()) {
            head_car_circle_cancle.setVisibility(View.VISIBLE);
            head_car_circle_zan.setVisibility(View.GONE);
        } else {
            head_car_circle_zan.setVisibility(View.VISIBLE);
            head_car_circle_cancle.setVisibility(View.GONE);
        }
        // Inflated with no parent, so the layout params are set by hand further down to make the
        // header full-width.
        dataBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.head_car_circledetail, null, false);
        dataBinding.setVariable(BR.circleEntity, circleEntity);

        car_circle_content = (TextView) dataBinding.getRoot().findViewById(
                R.id.car_circle_content);
        // Emoji codes in the post text become image spans before display.
        Spannable span = EaseSmileUtils.getSmiledText(this, circleEntity.getC_Circle_content());
        car_circle_content.setText(span, TextView.BufferType.SPANNABLE);
        head_car_circledetail_comment = (TextView) dataBinding.getRoot().findViewById(
                R.id.head_car_circledetail_comment);
        // Both counts are shown as loaded. Later, only the like label is rewritten, from the like
        // and unlike handlers in onClick.
        head_car_circledetail_comment.setText("评论"+circleEntity.getC_Comment_Count());
        head_car_cicrcledetail_zan = (TextView) dataBinding.getRoot().findViewById(
                R.id.head_car_cicrcledetail_zan);
        head_car_cicrcledetail_zan.setText("赞"+circleEntity.getC_Circle_up());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dataBinding.getRoot().setLayoutParams(layoutParams);
        //图片列表
        car_circle_recycler = (RecyclerView) dataBinding.getRoot().findViewById(R.id.car_circle_recycler);
        // Post images are laid out three per row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3);
        car_circle_recycler.setLayoutManager(manager);
        ArrayList<String> imagelist = new ArrayList<>();
        // Only the URL of each attached file is passed to Image_Adapter.
        for(int i  = 0;i<circleEntity.getFiles().size();i++){
            imagelist.add(circleEntity.getFiles().get(i).getC_Dynamics_Files_url());
        }
        delecircle = (ImageView) dataBinding.getRoot().findViewById(R.id.dele_circle);
        delecircle.setOnClickListener(this);
        // The delete icon is shown only when the post's author is the current user.
        if(circleEntity.getC_Userinfo_code().equals(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code())){
            delecircle.setVisibility(View.VISIBLE);
        }else{
            delecircle.setVisibility(View.GONE);
        }
        car_circle_recycler.setAdapter(new Image_Adapter(imagelist,this));
        // The comment adapter is attached only here, after the header. Comments that arrive before
        // the post wait in commentList until this call.
        commentRecycler.addHeaderView(dataBinding.getRoot());
        commentRecycler.setAdapter(adapter);
        // Tapping the author area opens that author's circle, passing type 2 and the author code
        // as guid.
        dataBinding.getRoot().findViewById(R.id.car_circle_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CircledetailActivity.this, MyCarCircleActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("guid",circleEntity.getC_Userinfo_code());
                startActivity(intent);
            }
        });
    }

    /**
     * Fetches the post for the current user on a new thread and delivers it on the main thread. On
     * failure it only logs and shows a toast, so the header is never built and headEntity stays
     * null.
     */
    public void getCircleEntity(String code){
        Observable<CircleEntity> circleEntityObservable = HttpSet.httpSet(new GsonTool<CircleEntity>().getObjectGson()).getCircleEntity(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code(),code);
        circleEntityObservable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CircleEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.i("--e--",String.valueOf(e.getMessage()));
                MessageBox.shortToast("网络连接异常");
            }

            @Override
            public void onNext(CircleEntity circleEntity) {
                // The photo path gets the HEADIMAGE prefix and the publish date is reformatted
                // before the entity is bound, so the header shows the processed values.
                circleEntity.setC_Userinfo_photo(RalvoNiaHelper.HEADIMAGE+circleEntity.getC_Userinfo_photo());
                circleEntity.setC_Circle_pubDate(DateUtils.getZiDingyiDate(circleEntity.getC_Circle_pubDate()));
                headEntity = circleEntity;
                setCar_circle_head(headEntity);
            }
        });
    }

    /**
     * 1-based page number for comment paging, changed by onRefresh, onLoadMore and getData's
     * rollbacks.
     */
    private int pager = 1;

    /**
     * 获取评论
     * @param page 页数
     * @param type 判断刷新还是加载
     */
    public void getData(final int page, final int type) {
        Observable<ArrayList<CircleCommentEntity>> arrayListObservable = HttpSet.httpSet(new GsonTool<ArrayList<CircleCommentEntity>>().getArrayGson())
                .getComment(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code(), carCirclecode,2,page);
        arrayListObservable.subscribeOn(Schedulers.newThread()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ArrayList<CircleCommentEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Only the spinner of the mode that started the request is stopped. A failed
                // load-more also moves pager back, so the page can be requested again.
                if (type == 1) {
                    commentRecycler.refreshComplete();
                } else {
                    commentRecycler.loadMoreComplete();
                }
                if (type == 2) {
                    pager--;
                }
                Log.i("--e--",String.valueOf(e.getMessage()));
                MessageBox.shortToast("网络连接异常");
            }

            @Override
            public void onNext(ArrayList<CircleCommentEntity> circleCommentEntities) {
                // The list is cleared only on a successful refresh, so a failed refresh keeps the
                // old comments on screen.
                if (type == 1) {
                    commentList.clear();
                    commentRecycler.refreshComplete();
                } else {
                    commentRecycler.loadMoreComplete();
                }
                // An empty load-more rolls pager back and shows a toast. An empty refresh takes
                // the else branch and leaves the list empty after the clear above.
                if (type == 2 && circleCommentEntities.size() == 0) {
                    pager--;
                    MessageBox.shortToast("没有更多数据了");
                } else {
                    for(int i  = 0;i<circleCommentEntities.size();i++){
                        CircleCommentEntity commentEntity = circleCommentEntities.get(i);
                        // Each comment gets the same photo prefix and date formatting as the post
                        // header.
                        commentEntity.setPublish_photo(RalvoNiaHelper.HEADIMAGE+commentEntity.getPublish_photo());
                        commentEntity.setC_Comment_time(DateUtils.getZiDingyiDate(commentEntity.getC_Comment_time()));
                        // getAtName() must not be null. A non-empty name marks a reply: with
                        // atName "A" and content "ok", the shown content becomes "回复@A:ok".
                        if(!commentEntity.getAtName().equals("")){
                            commentEntity.setC_Comment_content("回复@"+commentEntity.getAtName()+":"+commentEntity.getC_Comment_content());
                        }
                    }
                    commentList.addAll(circleCommentEntities);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
    /**
     * The like and unlike branches send identical records to zanDetail. Which way the UI and count
     * change depends only on the button tapped, and the change is applied only when the server
     * answers true.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_car_circle_cancle:
                if (headEntity != null) {
                    C_Up_Down_Record c_up_down_record = new C_Up_Down_Record();
                    c_up_down_record.setC_Dynamics_code(headEntity.getC_Circle_code());
                    c_up_down_record.setC_Up_Down_Record_user(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
                    c_up_down_record.setC_Up_Down_Record_type(1);
                    c_up_down_record.setC_Up_Down_Record_cate(1);
                    Observable<Boolean> booleanObservable = HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson())
                            .zanDetail(c_up_down_record);
                    booleanObservable.subscribeOn(Schedulers.newThread()).
                            observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            MessageBox.shortToast("网络连接异常");
                        }

                        @Override
                        public void onNext(Boolean b) {
                            if(b){
                                headEntity.setUp(false);
                                // The count changes locally without refetching the post, for
                                // example 5 becomes 4, and the buttons swap so that like is
                                // offered again.
                                headEntity.setC_Circle_up(headEntity.getC_Circle_up()-1);
                                head_car_cicrcledetail_zan.setText("赞"+headEntity.getC_Circle_up());
                                head_car_circle_cancle.setVisibility(View.GONE);
                                head_car_circle_zan.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                break;
            case R.id.head_car_circle_zan:
                if (headEntity != null) {
                    C_Up_Down_Record c_up_down_record = new C_Up_Down_Record();
                    c_up_down_record.setC_Dynamics_code(headEntity.getC_Circle_code());
                    c_up_down_record.setC_Up_Down_Record_user(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
                    c_up_down_record.setC_Up_Down_Record_type(1);
                    c_up_down_record.setC_Up_Down_Record_cate(1);
                    Observable<Boolean> booleanObservable = HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson())
                            .zanDetail(c_up_down_record);
                    booleanObservable.subscribeOn(Schedulers.newThread()).
                            observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            MessageBox.shortToast("网络连接异常");
                        }

                        @Override
                        public void onNext(Boolean b) {
                            if(b){
                                headEntity.setUp(true);
                                // The count rises by one locally, and the unlike button replaces
                                // the like button.
                                headEntity.setC_Circle_up(headEntity.getC_Circle_up()+1);
                                head_car_cicrcledetail_zan.setText("赞"+headEntity.getC_Circle_up());
                                head_car_circle_cancle.setVisibility(View.VISIBLE);
                                head_car_circle_zan.setVisibility(View.GONE);
                            }
                        }
                    });
                }
                break;
            // The icon only opens a confirmation sheet; the user's choice comes back through
            // onClick(int).
            case R.id.dele_circle:
                DeleActionSheet.showSheet(this,this,this);
                break;
        }
    }

    /**
     * Button 1 deletes the post by carCirclecode. On success the activity posts the EventBus
     * constant that matches type, then finishes; a false result leaves the screen as it is.
     */
    @Override
    public void onClick(int whichButton) {
        if (whichButton == 1) {
            Observable<StateEntity> stateEntityObservable = HttpSet.httpSet(new GsonTool<StateEntity>().getObjectGson())
                    .deleCircle(carCirclecode);
            stateEntityObservable.subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StateEntity>() {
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
                        if (type == 1) {
                            EventBus.getDefault().post(DELECIRCLE);
                            finish();
                        } else if (type == 2) {
                            EventBus.getDefault().post(DELERECOMMENT);
                            finish();
                        } else if (type == 3) {
                            EventBus.getDefault().post(DELEMYCIRCLE);
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Cancelling an action sheet needs no action here.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Acts on the comment at isposition. Button 1 opens CommentActivity with type 2 to reply,
     * passing the tapped comment's code as parent and its author name. Button 2 deletes that
     * comment on the server.
     */
    @Override
    public void onDeleorHfItem(int whichButton) {
        if (whichButton == 1) {
            CircleCommentEntity commentEntity = new CircleCommentEntity();
            commentEntity.setC_Dynamics_code(carCirclecode);
            commentEntity.setC_Anonymous_user_code(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
            commentEntity.setC_Comment_cate(1);
            commentEntity.setC_Comment_state(true);
            commentEntity.setC_Anonymous_parent(commentList.get(isposition).getC_Comment_code());
            commentEntity.setPublish_name(commentList.get(isposition).getPublish_name());
            Intent intent = new Intent(CircledetailActivity.this, CommentActivity.class);
            intent.putExtra("commentEntity", commentEntity);
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (whichButton == 2) {
            Observable<StateEntity> stateEntityObservable = HttpSet.httpSet(new GsonTool<StateEntity>().getObjectGson()).
                    deleComment(commentList.get(isposition).getC_Comment_code());
            stateEntityObservable.subscribeOn(Schedulers.newThread()).
                    observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<StateEntity>() {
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
                        // Removal happens by index, locally, without reloading the page.
                        commentList.remove(isposition);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
