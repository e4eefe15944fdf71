/*
 * Shows a list of FunctionBean entries as rows with a label and a checkbox, and records which rows
 * are ticked. onBindViewHolder fills each row and installs a listener that writes into
 * selectFunctions. getSelectFunctions hands that same map to the caller so it can read the current
 * selection.
 */
package com.ralvonia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.entity.JsonBean.FunctionBean;
import com.socks.library.KLog;

import java.util.ArrayList;

public class CallinfoListFragmentAdapter extends RecyclerView.Adapter<CallinfoListFragmentAdapter.ViewHolder> {

    private Context context;
    private ArrayList<FunctionBean> serviceList;
    /**
     * Holds the ticked rows, keyed by the adapter position each was bound at and mapped to that
     * item's C_Call_Parameters_code. A row that is not ticked has no entry.
     */
    private SparseArray<String> selectFunctions = new SparseArray<>();

    public CallinfoListFragmentAdapter(ArrayList<FunctionBean> serviceList, Context context) {

        this.serviceList = serviceList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return serviceList == null ? 0 : serviceList.size();
    }

    /**
     * Returns the live map rather than a snapshot, so ticks made after the call still show up in
     * it.
     */
    public SparseArray<String> getSelectFunctions() {
        return selectFunctions;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {



        View view = LayoutInflater.from(context).inflate(R.layout.adapter_callinfolist, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.publish_class_text.setText(serviceList.get(position).getC_Call_Parameters_name());
        // Restore this position's checked state on a recycled view without triggering the old listener
        holder.publish_class_radio.setOnCheckedChangeListener(null);
        // A row counts as checked exactly when its position has an entry, so the checkbox follows
        // the map and not whatever state the recycled view carried.
        holder.publish_class_radio.setChecked(selectFunctions.get(position) != null);
        holder.publish_class_radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                KLog.d(isChecked);
                // Ticking stores the code under the row's position and unticking removes that
                // entry, so repeated ticks just overwrite the same key.
                if(isChecked)
                    selectFunctions.put(position, serviceList.get(position).getC_Call_Parameters_code());
                else
                    selectFunctions.remove(position);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView publish_class_text;
        private CheckBox publish_class_radio;

        public ViewHolder(View itemView) {
            super(itemView);
            publish_class_text = (TextView) itemView.findViewById(R.id.publish_class_text);
            publish_class_radio = (CheckBox) itemView.findViewById(R.id.publish_class_radio);
        }
    }


}
