/*
 * Lists CarBean names for one choice step, one row each. The adapter is the single click listener
 * of every row. onBindViewHolder writes the row's position into the item view's tag, and onClick
 * hands that position to the listener registered with setItemClickListener.
 */
package com.ralvonia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.control.OnRecyclerViewItemClickListener;
import com.ralvonia.entity.CarBean;

import java.util.ArrayList;

/**
 * 年份/排量/车型的选择列表, 每行一个名称. 点击给出的是这一项在 carBeanArrayList 里的位置
 * (外面套了头部也一样), 位置放在行的 tag 里.
 */
public class SelectCarsAdapter extends RecyclerView.Adapter<SelectCarsAdapter.ViewHolder> implements View.OnClickListener {
    private ArrayList<CarBean> carBeanArrayList;
    private OnRecyclerViewItemClickListener itemClickListener;

    public SelectCarsAdapter(ArrayList<CarBean> carBeanArrayList) {
        this.carBeanArrayList = carBeanArrayList;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_selectcar, parent, false);
        // Attached once when the row is created, and the position in the tag tells the rows apart.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.selectcar_name.setText(carBeanArrayList.get(position).getC_Cars_Parameters_name());
        // Rewritten on every bind, so a recycled row reports its current position and not the one
        // it first had.
        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return carBeanArrayList == null ? 0 : carBeanArrayList.size();
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // The tag holds an Integer boxed at bind time and unboxed here, and clicks are dropped
            // while no listener is set.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView selectcar_name;

        public ViewHolder(View itemView) {
            super(itemView);
            selectcar_name = (TextView) itemView.findViewById(R.id.selectcar_name);
        }
    }
}
