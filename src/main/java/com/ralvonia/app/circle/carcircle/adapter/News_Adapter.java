/*
 * Shows NewsEntity rows through data binding and forwards row taps to an optional
 * OnRecyclerViewItemClickListener. The adapter is itself the click listener: onCreateViewHolder
 * attaches it once per created view, and onBindViewHolder refreshes the position tag that onClick
 * reads.
 */
package com.ralvonia.app.circle.carcircle.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvonia.app.BR;
import com.ralvonia.app.R;
import com.ralvonia.app.circle.carcircle.entity.NewsEntity;
import com.ralvonia.control.OnRecyclerViewItemClickListener;

import java.util.ArrayList;

/**
 * News / knowledge rows (adapter_car_news). Row clicks are reported with the position kept in the
 * row tag.
 */
public class News_Adapter extends RecyclerView.Adapter<News_Adapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private ArrayList<NewsEntity> list;
    private OnRecyclerViewItemClickListener itemClickListener;

    public News_Adapter(Context context, ArrayList<NewsEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_car_news, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.dataBinding.setVariable(BR.newEntity, list.get(position));
        // Each bind sets the tag again, so a recycled row reports its current position, for
        // example 4 after the row is reused for the fifth item.
        holder.itemView.setTag(position);
        holder.dataBinding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // Without a listener set, taps do nothing.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding dataBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            // DataBindingUtil.bind attaches the binding generated for the inflated layout to this
            // view, which gives setVariable its target.
            dataBinding = DataBindingUtil.bind(itemView);
        }
    }
}
