/*
 * Lists C_Dynamics_Cate names in adapter_publishclass rows and reports taps to an optional
 * listener. The adapter is the click listener for every row: onCreateViewHolder attaches it once
 * per new view, and onClick reads the position from the view's tag, so the listener gets an index
 * into list.
 */
package com.ralvonia.app.circle.rivercircle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.app.circle.rivercircle.entity.C_Dynamics_Cate;
import com.ralvonia.control.OnRecyclerViewItemClickListener;

import java.util.ArrayList;

/**
 * Rows of the river post categories, one name each. A tap reports the row position to the
 * listener, which picks the category.
 */
public class Publishclass_Adapter extends RecyclerView.Adapter<Publishclass_Adapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private ArrayList<C_Dynamics_Cate> list;
    private OnRecyclerViewItemClickListener itemClickListener;

    public Publishclass_Adapter(ArrayList<C_Dynamics_Cate> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's; attachToRoot is false because
        // the RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_publishclass, parent, false);
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.publishclass_name.setText(list.get(position).getC_Dynamics_Cate_name());
        // onClick reads the position from the tag, re-set on every bind.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onClick(View v) {
        // Taps made before setItemClickListener is called are ignored.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView publishclass_name;

        public ViewHolder(View itemView) {
            super(itemView);
            // The name view is looked up once per holder and reused on each bind.
            publishclass_name = (TextView) itemView.findViewById(R.id.publishclass_name);
        }
    }
}
