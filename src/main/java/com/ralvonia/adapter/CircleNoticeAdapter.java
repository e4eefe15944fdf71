/*
 * Shows circle notices in a RecyclerView, binding each MynoticeEntity into the adapter_mynotice
 * layout through data binding. The adapter itself is the one click listener for every row.
 * onBindViewHolder stores the row's position in the item view tag, and onClick reads it back and
 * passes it to the listener set by setItemClickListener.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.entity.MynoticeEntity;
import com.ralvonia.app.BR;
import com.ralvonia.app.R;

import java.util.ArrayList;

/**
 * Circle notice rows (adapter_mynotice). Row clicks are reported with the position kept in the row
 * tag.
 */
public class CircleNoticeAdapter extends RecyclerView.Adapter<CircleNoticeAdapter.ViewHolder> implements View.OnClickListener {
    private ArrayList<MynoticeEntity> list;
    private Context context;
    private OnRecyclerViewItemClickListener itemClickListener;

    public CircleNoticeAdapter(ArrayList<MynoticeEntity> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_mynotice, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // One listener object serves all rows, so the row that was hit is known only from the tag
        // written at bind time.
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // setVariable binds nothing and returns false if the layout declares no noticeEntity
        // variable.
        holder.dataBinding.setVariable(BR.noticeEntity, list.get(position));
        holder.itemView.setTag(position);
        // Applies the binding now rather than on the next frame, so a recycled row does not
        // briefly show the previous entity.
        holder.dataBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Clicks are dropped until a listener is set, and the position comes from the tag
            // written in onBindViewHolder.
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding dataBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the inflated row view to its generated binding class once per holder.
            dataBinding = DataBindingUtil.bind(itemView);
        }
    }
}
