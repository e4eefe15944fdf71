/*
 * Binds each DynamicsEntity to an adapter_river_circle row through data binding. On each bind it
 * sets the content text through EaseSmileUtils and builds a nested three-column image grid from
 * the entity's files. It also wires the avatar to IncognitoroomActivity and four vote buttons that
 * send a C_Up_Down_Record through zanDetail. When the server answers true, a button updates the
 * entity's up and down flags and redraws every row. Row clicks go through the adapter itself as
 * one shared listener, which reads the position stored in the row's tag. The list is held by
 * reference, so changes made by its owner show after a notify.
 */
package com.ralvonia.app.circle.rivercircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.circle.IncognitoroomActivity;
import com.ralvonia.app.circle.carcircle.adapter.Image_Adapter;
import com.ralvonia.app.circle.rivercircle.entity.DynamicsEntity;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.C_Up_Down_Record;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.view.FullyGridLayoutManager;
import com.ralvonia.view.MessageBox;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class River_Adapter extends RecyclerView.Adapter<River_Adapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private OnRecyclerViewItemClickListener itemClickListener;
    /**
     * The owner's list, not a copy. RiverFragment clears, appends and removes on it directly.
     */
    private ArrayList<DynamicsEntity> list;

    public River_Adapter(ArrayList<DynamicsEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public River_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_river_circle, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener object serves every row. The position is not known here, so onClick reads
        // it from the tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(River_Adapter.ViewHolder holder, int position) {

        // Final so the click callbacks below act on the entity of this bind, not on whatever the
        // recycled row shows later.
        final DynamicsEntity dynamicsEntity = list.get(position);
        holder.getDataBinding().setVariable(BR.dynamicsEntity, list.get(position));
        // Set with BufferType.SPANNABLE so the spans returned by EaseSmileUtils are kept.
        Spannable span = EaseSmileUtils.getSmiledText(context, dynamicsEntity.getC_Dynamics_content());
        // A new three-column manager on each bind, since the nested RecyclerView is given a fresh
        // layout manager every time.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(context, 3);
        TextView car_circle_content = (TextView) holder.itemView.findViewById(R.id.car_circle_content);
        car_circle_content.setText(span, TextView.BufferType.SPANNABLE);

        final TextView adapter_river_circle_likecancel= (TextView) holder.itemView.findViewById(R.id.adapter_river_circle_likecancel);
        final TextView adapter_river_circle_like= (TextView) holder.itemView.findViewById(R.id.adapter_river_circle_like);
        final TextView adapter_river_circle_unlikecancel= (TextView) holder.itemView.findViewById(R.id.adapter_river_circle_unlikecancel);
        final TextView adapter_river_circle_unlike= (TextView) holder.itemView.findViewById(R.id.adapter_river_circle_unlike);
        RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.car_circle_recycler);
        recyclerView.setLayoutManager(manager);
        ArrayList<String> imagelist = new ArrayList<>();
        // Only the URLs go to Image_Adapter. RiverFragment has already cut each entity's files to
        // at most three.
        for (int i = 0; i < dynamicsEntity.getFiles().size(); i++) {
            imagelist.add(dynamicsEntity.getFiles().get(i).getC_Dynamics_Files_url());
        }
        Image_Adapter adapter = new Image_Adapter(imagelist, context);
        recyclerView.setAdapter(adapter);
        ImageView imageView= (ImageView) holder.itemView.findViewById(R.id.car_circle_head);
              // The avatar opens the anonymous user's page, identified by the post's anonymous
              // user code.
              imageView.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      Intent intent=new Intent(context, IncognitoroomActivity.class);
                      intent.putExtra("userGuid",dynamicsEntity.getC_Anonymous_user_code());
                      context.startActivity(intent);
                  }
              });
        // All four vote buttons send cate 2 with the post code and the stored user's code. The two
        // up buttons send type 1 and the two down buttons send type 0; only the local flag change
        // on success differs. This one clears up.
        adapter_river_circle_likecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final C_Up_Down_Record c_up_down_record=new C_Up_Down_Record();
                c_up_down_record.setC_Dynamics_code(dynamicsEntity.getC_Dynamics_code());
                c_up_down_record.setC_Up_Down_Record_user(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
                c_up_down_record.setC_Up_Down_Record_type(1);
                c_up_down_record.setC_Up_Down_Record_cate(2);
                // A new Gson from GsonTool<Boolean> and a new HttpSet request are built on each
                // click.
                Observable<Boolean> observable=HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).zanDetail(c_up_down_record);
                observable.subscribeOn(Schedulers.newThread())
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
                                // Only a true reply changes the flags. A false reply changes
                                // nothing and shows no message.
                                if (aBoolean){
                                    dynamicsEntity.setUp(false);
                                    // Redraws every row so the binding re-reads the changed flags.
                                    notifyDataSetChanged();
                                }
                            }
                        });
            }
        });
        // On success this sets up and clears down, so after it the post is not marked both ways.
        adapter_river_circle_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final C_Up_Down_Record c_up_down_record=new C_Up_Down_Record();
                c_up_down_record.setC_Dynamics_code(dynamicsEntity.getC_Dynamics_code());
                c_up_down_record.setC_Up_Down_Record_user(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
                c_up_down_record.setC_Up_Down_Record_type(1);
                c_up_down_record.setC_Up_Down_Record_cate(2);
                Observable<Boolean> observable=HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).zanDetail(c_up_down_record);
                observable.subscribeOn(Schedulers.newThread())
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
                                if (aBoolean){
                                    dynamicsEntity.setUp(true);
                                    dynamicsEntity.setDown(false);
                                    notifyDataSetChanged();
                                }
                            }
                        });
            }
        });
        // On success this clears down and leaves up unchanged.
        adapter_river_circle_unlikecancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final C_Up_Down_Record c_up_down_record=new C_Up_Down_Record();
                c_up_down_record.setC_Dynamics_code(dynamicsEntity.getC_Dynamics_code());
                c_up_down_record.setC_Up_Down_Record_user(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
                c_up_down_record.setC_Up_Down_Record_type(0);
                c_up_down_record.setC_Up_Down_Record_cate(2);
                Observable<Boolean> observable=HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).zanDetail(c_up_down_record);
                observable.subscribeOn(Schedulers.newThread())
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
                                if (aBoolean){
                                    dynamicsEntity.setDown(false);
                                    notifyDataSetChanged();
                                }
                            }
                        });
            }
        });
        // On success this sets down and clears up, the mirror of the like button.
        adapter_river_circle_unlike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final C_Up_Down_Record c_up_down_record=new C_Up_Down_Record();
                c_up_down_record.setC_Dynamics_code(dynamicsEntity.getC_Dynamics_code());
                c_up_down_record.setC_Up_Down_Record_user(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
                c_up_down_record.setC_Up_Down_Record_type(0);
                c_up_down_record.setC_Up_Down_Record_cate(2);
                Observable<Boolean> observable=HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).zanDetail(c_up_down_record);
                observable.subscribeOn(Schedulers.newThread())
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

                                if (aBoolean){
                                    dynamicsEntity.setUp(false);
                                    dynamicsEntity.setDown(true);
                                    notifyDataSetChanged();
                                }

                            }
                        });
            }
        });


        // The position is stored on each bind because recycled rows take new positions; onClick
        // casts this tag back to int.
        holder.getDataBinding().getRoot().setTag(position);
        // Applies the binding at once so a recycled row does not briefly show the previous entity.
        holder.getDataBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // Without a listener, row taps do nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int) v.getTag());

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding dataBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind works only if adapter_river_circle is a data-binding layout.
            // The binding is kept for setVariable in onBindViewHolder.
            dataBinding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getDataBinding() {
            return dataBinding;
        }
    }
}
