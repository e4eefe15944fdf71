/*
 * Feeds a RecyclerView from a list of OrderformEntity. Each row's view comes from
 * AdapterOrderformBinding, and binding a row puts the entity at that position on the binding and
 * applies it at once. The list is kept by reference, so the adapter sees whatever the caller later
 * changes in it.
 */
package com.ralvonia.app.order.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.ralvonia.app.databinding.AdapterOrderformBinding;
import com.ralvonia.app.order.entity.OrderformEntity;

import java.util.ArrayList;

/**
 * 订单列表: 每行用 adapter_orderform 绑定一个 OrderformEntity
 */
public class Orderform_Adapter extends RecyclerView.Adapter<Orderform_Adapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports zero rows, so nothing is ever bound from it.
     */
    private ArrayList<OrderformEntity> list;

    public Orderform_Adapter(ArrayList<OrderformEntity> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row itself; the parent is passed
        // only so the root's layout params are honoured.
        return new ViewHolder(AdapterOrderformBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.binding.setEntity(list.get(position));
        // Applies the entity now instead of on the next frame, so a recycled row is measured with
        // the new values, not the previous item's.
        holder.binding.executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AdapterOrderformBinding binding;

        public ViewHolder(AdapterOrderformBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
