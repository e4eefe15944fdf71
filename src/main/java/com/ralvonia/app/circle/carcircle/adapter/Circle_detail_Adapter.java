/*
 * Shows the comments of one post, binding each CircleCommentEntity to a data-bound row and
 * colouring the @-mentioned name inside the comment text. The type given at construction decides
 * which screen opens when the commenter's photo is tapped. A tap on the row itself is forwarded to
 * the listener set through setItemClickListener, together with the position stored in the view
 * tag.
 */
package com.ralvonia.app.circle.carcircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.circle.IncognitoroomActivity;
import com.ralvonia.app.circle.MyCarCircleActivity;
import com.ralvonia.app.circle.carcircle.entity.CircleCommentEntity;
import com.ralvonia.control.OnRecyclerViewItemClickListener;

import java.util.ArrayList;

public class Circle_detail_Adapter extends RecyclerView.Adapter<Circle_detail_Adapter.ViewHolder> implements View.OnClickListener {
    private ArrayList<CircleCommentEntity> circleCommentEntities;
    private Context context;
    private OnRecyclerViewItemClickListener itemClickListener;
    /**
     * A value of 1 opens the user's car-circle page when the photo is tapped; any other value
     * opens IncognitoroomActivity.
     */
    private int type;

    public Circle_detail_Adapter(ArrayList<CircleCommentEntity> circleCommentEntities, Context context, int type) {
        this.circleCommentEntities = circleCommentEntities;
        this.context = context;
        this.type = type;
    }


    @Override
    public Circle_detail_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circledetail_comment, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The adapter itself handles row taps and reads the position from the tag set in
        // onBindViewHolder.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(Circle_detail_Adapter.ViewHolder holder, final int position) {
        final CircleCommentEntity circleentity = circleCommentEntities.get(position);
        holder.getDataBinding().setVariable(BR.commentEntity, circleentity);
        TextView textView = (TextView) holder.itemView.findViewById(R.id.circle_detail_content);
        holder.itemView.setTag(position);
        // Applies the data binding at once, so the row shows this comment in the current frame.
        holder.getDataBinding().executePendingBindings();

        // getAtName must not be null; an empty name means there is no mention, and the text is
        // left as bound.
        if (!circleentity.getAtName().equals("")) {
            SpannableStringBuilder builder = new SpannableStringBuilder(circleentity.getC_Comment_content());
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.main_text_color));
            String atname = circleentity.getAtName();
            // The span starts at index 2 and covers the name plus one character, so with atName
            // "Tom" it colours indices 2 to 5 (end 6, exclusive). The content must be at least
            // that long, or setSpan throws IndexOutOfBoundsException.
            builder.setSpan(redSpan, 2, atname.length() + 2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(builder);
        }


        holder.itemView.findViewById(R.id.circle_detail_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    Intent intent = new Intent(context, MyCarCircleActivity.class);
                    intent.putExtra("type", 2);
                    // Both branches pass the comment's anonymous user code; only the target screen
                    // and the extra's key differ.
                    intent.putExtra("guid", circleentity.getC_Anonymous_user_code());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, IncognitoroomActivity.class);
                    intent.putExtra("userGuid", circleentity.getC_Anonymous_user_code());
                    context.startActivity(intent);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return circleCommentEntities == null ? 0 : circleCommentEntities.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding dataBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            // The row layout is bound to its generated binding class once per holder.
            dataBinding = DataBindingUtil.bind(itemView);
        }

        public ViewDataBinding getDataBinding() {
            return dataBinding;
        }
    }
}
