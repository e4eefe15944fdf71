/*
 * Binds each car-circle post to a data-bound row: a three-column grid of the post's images, the
 * author's avatar, the text with smileys rendered, and two buttons that send an unlike or a like
 * request. The list is the caller's ArrayList, held by reference, so the owner mutates it and the
 * adapter reads it at bind time. Row taps go through the adapter's own OnClickListener, which
 * reads the position stored as the row's tag and forwards it to the registered
 * OnRecyclerViewItemClickListener. A successful like or unlike updates the bound entity and
 * redraws every row.
 */
package com.ralvonia.app.circle.carcircle.adapter;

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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.circle.MyCarCircleActivity;
import com.ralvonia.app.circle.carcircle.entity.CircleEntity;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.C_Up_Down_Record;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.tools.MyDeserializerObject;
import com.ralvonia.view.FullyGridLayoutManager;
import com.ralvonia.view.MessageBox;
import com.hyphenate.easeui.utils.EaseSmileUtils;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Circle_Adapter extends RecyclerView.Adapter<Circle_Adapter.ViewHolder> implements View.OnClickListener {
    private ArrayList<CircleEntity> list;
    private Context context;
    private OnRecyclerViewItemClickListener itemClickListener;
    /**
     * This Gson has MyDeserializerObject registered for C_Up_Down_Record and is used only by the
     * like request.
     */
    private Gson gson;


    public Circle_Adapter(ArrayList<CircleEntity> list, Context context) {
        this.list = list;
        this.context = context;
        gson = new GsonBuilder()
                .registerTypeAdapter(C_Up_Down_Record.class, new MyDeserializerObject<C_Up_Down_Record>())
                .create();
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Circle_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_car_circle, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener object serves every row; the tapped row is identified later through the tag
        // set in onBindViewHolder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CircleEntity entity = list.get(position);

        // BR.circleEntity is the layout variable generated by data binding, and
        // executePendingBindings at the end of the method applies it at once.
        holder.getDataBinding().setVariable(BR.circleEntity,entity);
        // A new grid manager and Image_Adapter are built on every bind, because a recycled row may
        // have shown another post's images.
        FullyGridLayoutManager fullyGridLayoutManager = new FullyGridLayoutManager(context, 3);
        RecyclerView recyclerView = (RecyclerView) holder.itemView.findViewById(R.id.car_circle_recycler);
        recyclerView.setLayoutManager(fullyGridLayoutManager);
        // Collects the URL of each attached file; for posts prepared by RecommendFragment there
        // are at most three.
        ArrayList<String> imagelist = new ArrayList<>();
        for (int i = 0; i < entity.getFiles().size(); i++) {
            imagelist.add(entity.getFiles().get(i).getC_Dynamics_Files_url());
        }
        recyclerView.setAdapter(new Image_Adapter(imagelist, context));

        ImageView car_circle_head = (ImageView) holder.itemView.findViewById(R.id.car_circle_head);
        car_circle_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //2表示查看别人的
                Intent intent = new Intent(context, MyCarCircleActivity.class);
                intent.putExtra("type", 2);
                // guid carries the post author's user code, and type 2 marks the page as another
                // user's.
                intent.putExtra("guid", entity.getC_Userinfo_code());
                context.startActivity(intent);
            }
        });

        // The position is read back in onClick to tell which row was tapped.
        holder.itemView.setTag(position);


        // Both buttons send this request body, which holds this post's code, the current user's
        // code, cate 1 and type 1; the click listeners below capture it.
        final C_Up_Down_Record c_up_down_record = new C_Up_Down_Record();
        c_up_down_record.setC_Dynamics_code(entity.getC_Circle_code());
        c_up_down_record.setC_Up_Down_Record_user(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
        c_up_down_record.setC_Up_Down_Record_cate(1);
        c_up_down_record.setC_Up_Down_Record_type(1);
        TextView adapter_car_circle_cancle = (TextView) holder.itemView.findViewById(R.id.adapter_car_circle_cancle);
        TextView adapter_car_circle_zan = (TextView) holder.itemView.findViewById(R.id.adapter_car_circle_zan);


        TextView textView = (TextView) holder.itemView.findViewById(R.id.car_circle_content);
        // Smiley codes in the post text are replaced with image spans, and the SPANNABLE buffer
        // type keeps those spans on the TextView.
        Spannable span = EaseSmileUtils.getSmiledText(context, entity.getC_Circle_content());
        textView.setText(span, TextView.BufferType.SPANNABLE);


        adapter_car_circle_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unlike response is parsed with GsonTool's object Gson, while the like button
                // uses the adapter's gson field.
                Observable<Boolean> observable = HttpSet.httpSet(new GsonTool<Boolean>().getObjectGson()).zanDetail(c_up_down_record);
                observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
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
                            // Only a true response changes local state: the flag is cleared and
                            // the count lowered, so 12 becomes 11; a false response leaves the row
                            // as it was.
                            entity.setUp(false);
                            entity.setC_Circle_up(entity.getC_Circle_up() - 1);
                            // Redraws every row so the entity's changed count and flag are shown.
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        adapter_car_circle_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable<Boolean> observable = HttpSet.httpSet(gson).zanDetail(c_up_down_record);
                observable.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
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
                            entity.setUp(true);
                            // Mirrors the unlike path: a count of 11 becomes 12 and the up flag is
                            // set.
                            entity.setC_Circle_up(entity.getC_Circle_up() + 1);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
        holder.getDataBinding().executePendingBindings();
        holder.setIsRecyclable(true);

    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag was stored as an Integer in onBindViewHolder, so the cast unboxes it; a view
            // without that tag would fail here.
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding dataBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout is bound to its generated binding class once per holder, so
            // onBindViewHolder only sets variables.
            dataBinding= DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getDataBinding(){
            return dataBinding;
        }
    }

    public class MayViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView may_circle_recycler;

        public MayViewHolder(View itemView) {
            super(itemView);
            may_circle_recycler = (RecyclerView) itemView.findViewById(R.id.may_circle_recycler);
        }
    }
}
