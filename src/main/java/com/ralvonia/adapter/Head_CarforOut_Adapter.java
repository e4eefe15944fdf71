/*
 * Backs a RecyclerView with a list of strings, one text row for each, in list order. The caller's
 * list is kept by reference, so its later changes show once the adapter is notified.
 */
package com.ralvonia.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonia.app.R;

import java.util.ArrayList;

/**
 * 选车头部横向的已选步骤(年份、排量……), 最后一项是下一步的提示
 */
public class Head_CarforOut_Adapter extends RecyclerView.Adapter<Head_CarforOut_Adapter.ViewHolder> {
    private ArrayList<String> outList;

    public Head_CarforOut_Adapter(ArrayList<String> outList) {
        this.outList = outList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_head_carforout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The row text is the string at that position, unchanged.
        holder.head_carforout_text.setText(outList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows instead of failing.
        return outList == null ? 0 : outList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView head_carforout_text;

        public ViewHolder(View itemView) {
            super(itemView);
            head_carforout_text = (TextView) itemView.findViewById(R.id.head_carforout_text);
        }
    }
}
